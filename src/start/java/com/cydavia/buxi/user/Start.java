package com.cydavia.buxi.user;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The program's start (README): `mvn -B test -Dtest=Start`. Boots the app under Robolectric against
 * the local API server and prints the screen it reaches. It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SystemAccountManager.class)
public class Start {
    @Test
    public void start() throws Exception {
        Launcher launcher = new Launcher();
        launcher.startServer();
        try {
            Activity screen = launcher.launch(Long.getLong("start.millis", 8000));
            System.out.println(Launcher.describe(screen));
        } finally {
            launcher.stop();
        }
    }
}
