package com.cydavia.buxi.user;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.net.URI;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import buxi.server.BuxiApiServer;
import com.cydavia.buxi.net.ApiFactory;

/**
 * Plays the phone's part for the app under Robolectric: starts the local API server, launches the
 * manifest's LAUNCHER activity and, like the system, starts each activity the app asks for, until
 * the screens stop changing.
 */
public class Launcher {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** Activities started for a result: who asked, and with which request code. */
    private final Map<Activity, IntentForResult> requests = new HashMap<>();
    private final Map<Activity, Activity> callers = new HashMap<>();
    private Activity first;
    private Bitmap frame;
    private BuxiApiServer server;

    /** The stand-in API server, at the address and with the keys of the app's resources. */
    public BuxiApiServer startServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = BuxiApiServer.start(URI.create(app.getString(R.string.buxi_api_server_url)).getPort(),
                app.getString(R.string.hexKey), app.getString(R.string.hexLv), Paths.get("stubs/buxi-server-seed.json"));
        return server;
    }

    public void stop() {
        if (server != null) {
            server.stop();
        }
    }

    /** Starts the LAUNCHER activity and follows the app until it settles or the time is up. */
    public Activity launch(long millis) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A new process builds its API client afresh (runs in one JVM share the static one).
        ApiFactory.setBuxiApi(null);
        // The system creates the manifest's content providers when the process starts.
        for (ProviderInfo provider : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
        }
        // The manifest's normal permissions are granted at install; dangerous ones wait for the user.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        start(intent);
        return follow(millis);
    }

    /** Runs the main looper and starts what the app asks for, for the given time; returns the top screen. */
    public Activity follow(long millis) {
        long end = System.currentTimeMillis() + millis;
        long last = System.currentTimeMillis();
        while (System.currentTimeMillis() < end) {
            // The main looper's clock moves with real time, so delayed messages come due.
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
            drawFrame();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                IntentForResult request = shadowOf(first).getNextStartedActivityForResult();
                if (next.getComponent() == null) {
                    // Another app's job (browser, mail, sharing): none is installed here, so it is only told.
                    System.out.println("[system] to another app: " + next + " " + next.getExtras());
                    continue;
                }
                Activity caller = top();
                boolean forResult = request != null && request.requestCode >= 0 && caller != null;
                start(next, forResult ? caller : null);
                if (forResult) {
                    requests.put(top(), request);
                    callers.put(top(), caller);
                }
                continue;
            }
            if (stack.removeIf(c -> c.get().isFinishing() && destroy(c)) && !stack.isEmpty()) {
                stack.get(stack.size() - 1).resume();
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        return top();
    }

    /**
     * Draws the top screen as the display would each frame (scrolls and drawer slides move while
     * drawing); returns the frame, or null while there is no laid-out screen.
     */
    public Bitmap drawFrame() {
        View screen = stack.isEmpty() ? null : top().getWindow().getDecorView();
        if (screen == null || screen.getWidth() == 0 || screen.getHeight() == 0) {
            return null;
        }
        if (frame == null || frame.getWidth() != screen.getWidth() || frame.getHeight() != screen.getHeight()) {
            frame = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        }
        frame.eraseColor(0);
        screen.draw(new Canvas(frame));
        return frame;
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    private void start(Intent intent) {
        start(intent, null);
    }

    /** Starts the activity; one started for a result learns who asked (getCallingActivity). */
    private void start(Intent intent, Activity caller) {
        try {
            if (!stack.isEmpty() && !top().isFinishing()) {
                stack.get(stack.size() - 1).pause();
            }
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            if (caller != null) {
                shadowOf(controller.get()).setCallingActivity(caller.getComponentName());
            }
            stack.add(controller.setup());
            if (first == null) {
                first = top();
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private boolean destroy(ActivityController<? extends Activity> controller) {
        Activity done = controller.get();
        controller.pause().stop().destroy();
        IntentForResult request = requests.remove(done);
        Activity caller = callers.remove(done);
        if (request != null && !caller.isDestroyed()) {
            // The system hands the result to the activity that asked for it.
            shadowOf(caller).receiveResult(request.intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        }
        return true;
    }

    /** The screen as a person sees it: the activity, then each visible text; [button] marks what takes a tap. */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder("screen: ").append(activity.getClass().getSimpleName()).append('\n');
        describe(activity.getWindow().getDecorView(), false, out);
        return out.toString();
    }

    private static void describe(View view, boolean inButton, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        boolean button = inButton || view.hasOnClickListeners();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(button ? "  [button] " : "  ").append(((TextView) view).getText()).append('\n');
        } else if (view.hasOnClickListeners() && view.getContentDescription() != null) {
            out.append("  [button] ").append(view.getContentDescription()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), button, out);
            }
        }
    }
}
