package com.cydavia.buxi.user;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.JobIntentService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.firebase.dynamiclinks.internal.DynamicLinkData;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;
import java.util.function.Predicate;

import io.reactivex.plugins.RxJavaPlugins;
import rx.plugins.RxJavaHooks;

import buxi.server.BuxiApiServer;
import buxi.server.Pushes;
import com.cydavia.buxi.net.ApiFactory;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Plays the phone's part for the app under Robolectric: starts the local API server, launches the
 * manifest's LAUNCHER activity and, like the system, starts and ends each activity the app asks for
 * (with the task flags it sets) and runs the work it enqueues for its job services, until the app
 * settles.
 */
public class Launcher {
    /** How long {@link #follow} waits at most for the app to settle: a guard against a hang only. */
    private static final long CAP_MILLIS = 60_000;
    /** Scheduled work not begun after this long is delayed (a timer) or was cancelled, and is not waited for. */
    private static final long SCHEDULED_MILLIS = 2_000;
    /** Messages due within this are waited for; a longer delay is a timer the app sets. */
    private static final long SHORT_DELAY_MILLIS = 200;
    /** Display frames asked for without a break for longer than this are an animation without end. */
    private static final long ENDLESS_ANIMATION_MILLIS = 2_000;
    private static final Map<Object, Long> SCHEDULED = new ConcurrentHashMap<>();
    private static final AtomicInteger RUNNING = new AtomicInteger();
    private static final String FRAMES = "android.view.Choreographer$FrameHandler";
    private static final Field QUEUE_HEAD = accessible(MessageQueue.class, "mMessages");
    private static final Field MESSAGE_NEXT = accessible(Message.class, "next");
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** Activities started for a result: who asked, and with which request code. */
    private final Map<ActivityController<?>, IntentForResult> requests = new HashMap<>();
    private final Map<ActivityController<?>, ActivityController<?>> callers = new HashMap<>();
    /** The instance each record last held: a recreated activity is a new instance in the same record. */
    private final Map<ActivityController<?>, Activity> instances = new HashMap<>();
    private Activity first;
    private Bitmap frame;
    /** Since when display frames have been asked for without a break (MAX_VALUE: none now). */
    private long framesSince = Long.MAX_VALUE;
    private BuxiApiServer server;
    /** The push token the system gave this install (null before the first launch). */
    private String token;
    /** Whether the user left the app for the home screen: its process is in the background. */
    private boolean background;
    /** The last permission request the system's dialog answered. */
    private PermissionsRequest answered;

    public Launcher() {
        // Both Rx versions the app uses hand every scheduled piece of work through these hooks.
        RxJavaHooks.setOnScheduleAction(action -> tracked(action::call)::run);
        RxJavaPlugins.setScheduleHandler(Launcher::tracked);
    }

    private static Field accessible(Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The stand-in API server, at the address and with the keys of the app's resources. */
    public BuxiApiServer startServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = BuxiApiServer.start(URI.create(app.getString(R.string.buxi_api_server_url)).getPort(),
                app.getString(R.string.hexKey), app.getString(R.string.hexLv), Paths.get("stubs/buxi-server-seed.json"));
        // The outside sites the app's pages open (payment, the company's pages) are played by the stand-in server, each under its own path.
        SystemWebView.HOSTS.put("service.iamport.kr", server.getBaseUrl() + "/iamport");
        SystemWebView.HOSTS.put("buxi-npay.web.app", server.getBaseUrl() + "/npay");
        SystemWebView.HOSTS.put("checkout.example", server.getBaseUrl() + "/tosspay");
        SystemWebView.HOSTS.put("paygate.example", server.getBaseUrl() + "/paygate");
        SystemWebView.HOSTS.put("www.company.example", server.getBaseUrl() + "/company");
        return server;
    }

    /** Ends the app as its process would end: its screens (and their subscriptions) go, then the server. */
    public void stop() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            stack.remove(i).pause().stop().destroy();
        }
        if (server != null) {
            server.stop();
        }
    }

    /** Starts the LAUNCHER activity and follows the app past its splash screen until it settles. */
    public Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A new process builds its API client afresh (runs in one JVM share the static one).
        ApiFactory.setBuxiApi(null);
        // Nor is it signed in to the chat yet.
        App.basicClient = null;
        // Likewise its job services' enqueuers: JobIntentService keeps each, with the scheduler of the first run, in a static map.
        Field enqueuers = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        enqueuers.setAccessible(true);
        ((Map<?, ?>) enqueuers.get(null)).clear();
        // And Firebase Analytics' static state (its instances, the choice of implementation): kept, it would serve the first run's app.
        for (String name : new String[]{"com.google.firebase.analytics.FirebaseAnalytics", "com.google.android.gms.measurement.AppMeasurement",
                "com.google.firebase.analytics.connector.AnalyticsConnectorImpl", "com.google.android.gms.measurement.internal.zzfw",
                "com.google.android.gms.internal.measurement.zzz"}) {
            for (Field field : Class.forName(name).getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(null, field.getType() == boolean.class ? (Object) false : null);
                }
            }
        }
        // The system creates the manifest's content providers when the process starts.
        for (ProviderInfo provider : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
        }
        // The manifest's normal permissions are granted at install; dangerous ones wait for the user.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        // On install the push service gives the app its token (the app's messaging service hears of it).
        if (token == null) {
            token = UUID.randomUUID().toString();
            toMessagingService(service -> service.onNewToken(token));
        }
        // The device knows where it is (setting device.location "latitude,longitude"), as a phone's network fix would.
        String[] at = System.getProperty("device.location", "37.5560,126.9723").split(",");
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(Double.parseDouble(at[0].trim()));
        fix.setLongitude(Double.parseDouble(at[1].trim()));
        fix.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        start(intent);
        return follow(screen -> !(screen instanceof SplashActivity));
    }

    /**
     * A person taps a Firebase Dynamic Link: the link service (not reachable here) opens the app's
     * LAUNCHER screen with the link in the SDK's data extra, from which the SDK answers
     * getDynamicLink. Follows the app past its splash screen.
     */
    public Activity openLink(String link) {
        start(linkIntent(link));
        return follow(screen -> !(screen instanceof SplashActivity));
    }

    /** The LAUNCHER intent the link service sends for this link. */
    public static Intent linkIntent(String link) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SafeParcelableSerializer.serializeToIntentExtra(new DynamicLinkData(null, link, 0, System.currentTimeMillis(), new Bundle(), null),
                intent, "com.google.firebase.dynamiclinks.DYNAMIC_LINK_DATA");
        return intent;
    }

    /** The store's broadcast after an install from a link: the referrer goes to the app's receivers. */
    public void installReferrer(String referrer) {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName()).putExtra("referrer", referrer));
        follow();
    }

    /** Follows the app until it settles with this screen on top (see {@link #follow(Predicate)}). */
    public Activity follow(Class<? extends Activity> screen) {
        return follow(screen::isInstance);
    }

    /** Follows the app until it settles, whichever screen is on top. */
    public Activity follow() {
        return follow(screen -> true);
    }

    /**
     * Runs the main looper on real time and starts and ends what the app asks for, until the app has
     * settled (nothing left to start or finish, the main looper idle, no background work scheduled
     * or running) with a top screen that passes the test (null when no screen is left); returns the
     * top screen. Only a hang runs into the cap.
     */
    public Activity follow(Predicate<Activity> until) {
        long begin = System.currentTimeMillis();
        long last = begin;
        int settled = 0;
        // What the caller just did may have started an animation: frames count from here.
        framesSince = Long.MAX_VALUE;
        while (System.currentTimeMillis() - begin < CAP_MILLIS) {
            // The main looper's clock moves with real time, so delayed messages come due.
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
            drawFrame();
            if (startNext() || endFinished() || runJobs() || deliverPushes() || answerPermissions()) {
                settled = 0;
                continue;
            }
            // Settled twice in a row, a moment apart, so that work handed between threads is seen.
            boolean quiet = mainLooperIdle() && !busy();
            settled = quiet && until.test(top()) ? settled + 1 : 0;
            if (settled == 2) {
                return top();
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        System.out.println("[launcher] still waiting after " + CAP_MILLIS + " ms on " + top() + " (main looper idle: "
                + mainLooperIdle() + ", background work: " + busy() + ")");
        return top();
    }

    /** Starts the next activity the app asked for; false when there is none. */
    private boolean startNext() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) {
            return false;
        }
        IntentForResult request = shadowOf(first).getNextStartedActivityForResult();
        if (next.getComponent() == null) {
            // Another app's job (browser, mail, sharing): none is installed here, so it is only told.
            System.out.println("[system] to another app: " + next + " " + next.getExtras());
            return true;
        }
        // Who asked: the top screen not finishing (a finishing one would get no result anyway).
        ActivityController<?> caller = stack.stream().filter(c -> !c.get().isFinishing()).reduce((a, b) -> b).orElse(null);
        boolean forResult = request != null && request.requestCode >= 0 && caller != null;
        ActivityController<?> started = start(next, forResult ? caller.get() : null);
        if (forResult && started != null) {
            requests.put(started, request);
            callers.put(started, caller);
        }
        return true;
    }

    /**
     * Runs the work the app enqueued for its job services (JobIntentService), as the system does:
     * the service is created, handles each piece of work on a thread of its own, and is destroyed;
     * false when no job waits.
     */
    private boolean runJobs() {
        JobScheduler scheduler = RuntimeEnvironment.getApplication().getSystemService(JobScheduler.class);
        List<JobInfo> jobs = scheduler.getAllPendingJobs();
        for (JobInfo job : jobs) {
            scheduler.cancel(job.getId());
            List<Intent> work = SystemJobScheduler.WORK.remove(job.getId());
            try {
                ServiceController<? extends Service> service = Robolectric.buildService(
                        Class.forName(job.getService().getClassName()).asSubclass(Service.class)).create();
                Method handle = JobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
                handle.setAccessible(true);
                new Thread(tracked(() -> {
                    for (Intent intent : work) {
                        try {
                            handle.invoke(service.get(), intent);
                        } catch (IllegalAccessException | InvocationTargetException e) {
                            System.out.println("[system] job " + job.getService().getShortClassName() + " failed: " + e.getCause());
                        }
                    }
                    new Handler(Looper.getMainLooper()).post(service::destroy);
                })).start();
            } catch (ClassNotFoundException | NoSuchMethodException e) {
                throw new IllegalStateException(e);
            }
        }
        return !jobs.isEmpty();
    }

    /**
     * Hands the pushes the server sent to this install's token to the app's messaging service, as
     * the system does for a data message; false when none waits.
     */
    private boolean deliverPushes() {
        if (server == null || token == null) {
            return false;
        }
        List<Map<String, String>> pushes = Pushes.take(server, token);
        for (Map<String, String> data : pushes) {
            Bundle message = new Bundle();
            data.forEach(message::putString);
            message.putString("from", RuntimeEnvironment.getApplication().getString(R.string.gcm_defaultSenderId));
            message.putString("google.message_id", UUID.randomUUID().toString());
            System.out.println("[system] push: " + data);
            toMessagingService(service -> service.onMessageReceived(new RemoteMessage(message)));
        }
        return !pushes.isEmpty();
    }

    /**
     * Calls the app's messaging service (the manifest's MESSAGING_EVENT service) as the system does:
     * the service is created, called on a thread of its own, and destroyed.
     */
    private void toMessagingService(Consumer<FirebaseMessagingService> call) {
        Application app = RuntimeEnvironment.getApplication();
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        try {
            ServiceController<? extends FirebaseMessagingService> service = Robolectric.buildService(Class.forName(
                    app.getPackageManager().resolveService(event, 0).serviceInfo.name).asSubclass(FirebaseMessagingService.class)).create();
            new Thread(tracked(() -> {
                try {
                    call.accept(service.get());
                } catch (RuntimeException e) {
                    System.out.println("[system] messaging service failed: " + e);
                }
                new Handler(Looper.getMainLooper()).post(service::destroy);
            })).start();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The notifications the app shows, latest first. */
    public List<Notification> notifications() {
        List<Notification> shown = new ArrayList<>(shadowOf(RuntimeEnvironment.getApplication()
                .getSystemService(NotificationManager.class)).getAllNotifications());
        shown.sort((a, b) -> Long.compare(b.when, a.when));
        return shown;
    }

    /** The user taps this notification: its intent is sent, and it goes when it cancels itself on a tap. */
    public void tap(Notification notification) throws Exception {
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        if ((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0) {
            for (android.service.notification.StatusBarNotification shown : manager.getActiveNotifications()) {
                if (shown.getNotification() == notification) {
                    manager.cancel(shown.getTag(), shown.getId());
                }
            }
        }
        notification.contentIntent.send();
    }

    /**
     * The user leaves the app for the home screen: its top screen stops and its process is in the
     * background until one of its screens starts again.
     */
    public void home() {
        stack.get(stack.size() - 1).pause().stop();
        background = true;
        importance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
    }

    /** The app's process as the system ranks it (what getRunningAppProcesses answers). */
    private static void importance(int importance) {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), android.os.Process.myPid(), null);
        process.importance = importance;
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(List.of(process));
    }

    /**
     * Plays the system's permission dialog for the top screen's latest request: the person grants
     * or denies (setting permission.answer, "grant" or "deny"; default grant) and the screen gets the
     * result. False when no request waits.
     */
    private boolean answerPermissions() {
        Activity top = top();
        PermissionsRequest request = top == null ? null : shadowOf(top).getLastRequestedPermission();
        if (request == null || request == answered) {
            return false;
        }
        answered = request;
        boolean grant = !"deny".equals(System.getProperty("permission.answer", "grant"));
        if (grant) {
            shadowOf(top.getApplication()).grantPermissions(request.requestedPermissions);
        }
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // As the system hands it back: through the activity's dispatch, which also ends its pending request.
        Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        try {
            Method dispatch = Activity.class.getDeclaredMethod("dispatchActivityResult",
                    String.class, int.class, int.class, Intent.class, String.class);
            dispatch.setAccessible(true);
            dispatch.invoke(top, "@android:requestPermissions:", request.requestCode, Activity.RESULT_OK, answer, "permissions");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }

    /** Destroys the finished activities and resumes the one left on top; false when none had finished. */
    private boolean endFinished() {
        for (ActivityController<?> c : stack) {
            Activity known = instances.put(c, c.get());
            if (known != null && known != c.get() && known.isFinishing()) {
                // recreate() rebuilt an activity that had finished: for the system its record still ends.
                c.get().finish();
            }
        }
        boolean topGone = !stack.isEmpty() && top().isFinishing();
        if (!stack.removeIf(c -> c.get().isFinishing() && destroy(c))) {
            return false;
        }
        if (topGone && !stack.isEmpty()) {
            stack.get(stack.size() - 1).resume();
        }
        return true;
    }

    /**
     * Whether nothing is due on the main looper within a short delay (the app's own short waits,
     * such as a 100 ms debounce, are part of what it is doing). Display frames count while an
     * animation runs its course (a drawer sliding shut starts the next screen at its end); frames
     * that go on for longer are an endless animation (a pulsing dot), and the app has settled.
     */
    private boolean mainLooperIdle() {
        try {
            long now = SystemClock.uptimeMillis();
            boolean frames = false;
            Message message = (Message) QUEUE_HEAD.get(Looper.getMainLooper().getQueue());
            for (; message != null && message.getWhen() <= now + SHORT_DELAY_MILLIS; message = (Message) MESSAGE_NEXT.get(message)) {
                // A message without a target is the barrier that holds other messages until the frame is drawn.
                if (message.getTarget() != null && FRAMES.equals(message.getTarget().getClass().getName())) {
                    frames = true;
                } else if (message.getTarget() != null) {
                    return false;
                }
            }
            framesSince = frames ? Math.min(framesSince, now) : Long.MAX_VALUE;
            return !frames || now - framesSince > ENDLESS_ANIMATION_MILLIS;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Whether work handed to the Rx schedulers (API calls among it) is running or has just been
     * scheduled, or an HTTP call enqueued to this machine (Retrofit's enqueue) is in flight: OkHttp's
     * dispatcher thread takes the call's URL as its name while it runs it (and is busy before).
     */
    private static boolean busy() {
        long now = System.currentTimeMillis();
        return RUNNING.get() > 0 || SCHEDULED.values().stream().anyMatch(at -> now - at < SCHEDULED_MILLIS)
                || Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().matches("OkHttp https?://(127\\.|localhost)[:/].*")
                        || t.getName().equals("OkHttp Dispatcher") && t.getState() == Thread.State.RUNNABLE);
    }

    /** Wraps each piece of scheduled work so that {@link #busy()} sees it from its scheduling to its end. */
    private static Runnable tracked(Runnable work) {
        Object key = new Object();
        SCHEDULED.put(key, System.currentTimeMillis());
        return () -> {
            SCHEDULED.remove(key);
            RUNNING.incrementAndGet();
            try {
                work.run();
            } finally {
                RUNNING.decrementAndGet();
            }
        };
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

    /**
     * Starts the activity as the system would for the intent's flags; one started for a result learns
     * who asked (getCallingActivity). Returns the new activity's record, or null when an existing one took the intent.
     */
    private ActivityController<?> start(Intent intent, Activity caller) {
        String name = intent.getComponent().getClassName();
        int flags = intent.getFlags();
        // A screen started from the background (a notification's tap) brings the app to the front; the stopped one stays below.
        boolean fromBackground = background;
        if (background) {
            background = false;
            importance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        }
        int existing = -1;
        for (int i = stack.size() - 1; i >= 0; i--) {
            boolean clearTop = (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || i == stack.size() - 1;
            if (clearTop && !stack.get(i).get().isFinishing() && stack.get(i).get().getClass().getName().equals(name)) {
                existing = i;
                break;
            }
        }
        boolean singleTop = (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
        if (existing >= 0 && ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || singleTop)) {
            // CLEAR_TOP ends the screens above the existing one; SINGLE_TOP hands it the intent, else it starts anew.
            for (int i = stack.size() - 1; i > existing || (i == existing && !singleTop); i--) {
                stack.get(i).get().finish();
            }
            if (singleTop) {
                // The stopped top screen (the user went home) starts again, takes the intent and resumes.
                boolean stopped = fromBackground && existing == stack.size() - 1;
                if (stopped) {
                    stack.get(existing).restart();
                }
                stack.get(existing).newIntent(intent);
                if (stopped) {
                    stack.get(existing).resume();
                }
                return null;
            }
        }
        if ((flags & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK))
                == (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)) {
            // The task's screens end before the new one starts it again.
            stack.forEach(c -> c.get().finish());
        }
        try {
            if (!fromBackground && !stack.isEmpty() && !top().isFinishing()) {
                stack.get(stack.size() - 1).pause();
            }
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            if (caller != null) {
                shadowOf(controller.get()).setCallingActivity(caller.getComponentName());
            }
            stack.add(controller.setup());
            instances.put(controller, controller.get());
            // Facebook's sign-in page can't be reached: the person signs in there, or cancels (setting facebook.account).
            com.facebook.login.FacebookSignIn.answer(controller.get());
            if (first == null) {
                first = top();
            }
            return controller;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private boolean destroy(ActivityController<? extends Activity> controller) {
        Activity done = controller.get();
        controller.pause().stop().destroy();
        instances.remove(controller);
        IntentForResult request = requests.remove(controller);
        ActivityController<?> caller = callers.remove(controller);
        if (request != null && stack.contains(caller) && !caller.get().isFinishing()) {
            // The system hands the result to the activity that asked for it.
            shadowOf(caller.get()).receiveResult(request.intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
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
