package com.cydavia.buxi.user;

import android.app.Activity;
import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The program's start (README): `mvn -B test -Dtest=Start`. Boots the app under Robolectric against
 * the local API server and prints the screen it reaches; where native graphics load (x86) it also
 * writes a PNG of it to target/start-screen.png. It asserts nothing.
 */
@RunWith(Start.Runner.class)
@Config(shadows = SystemAccountManager.class)
public class Start {
    private static final boolean NATIVE_GRAPHICS = System.getProperty("os.arch").matches("x86_64|amd64");

    /** Robolectric, drawing with native graphics where they load. */
    public static class Runner extends RobolectricTestRunner {
        static {
            if (NATIVE_GRAPHICS) {
                System.setProperty("robolectric.graphicsMode", "NATIVE");
            }
        }

        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }
    }

    @Test
    public void start() throws Exception {
        Launcher launcher = new Launcher();
        launcher.startServer();
        try {
            Activity screen = launcher.launch();
            System.out.println(Launcher.describe(screen));
            if (NATIVE_GRAPHICS) {
                try (OutputStream out = new FileOutputStream("target/start-screen.png")) {
                    launcher.drawFrame().compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("picture: target/start-screen.png");
            }
        } finally {
            launcher.stop();
        }
    }
}
