package com.cydavia.buxi.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowContextImpl;

import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Map;

/**
 * The system's part for the services the app starts, which Robolectric only records: a started
 * service of the app is created and started on the main thread, a binding to it gets its binder,
 * and stopService ends it.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class SystemServices extends ShadowContextImpl {
    private static final Map<ComponentName, ServiceController<? extends Service>> RUNNING = new HashMap<>();

    @Implementation
    @Override
    protected ComponentName startService(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo found = app.getPackageManager().resolveService(intent, 0);
        if (found != null && app.getPackageName().equals(found.serviceInfo.packageName)) {
            ComponentName name = new ComponentName(found.serviceInfo.packageName, found.serviceInfo.name);
            Intent start = new Intent(intent);
            new Handler(Looper.getMainLooper()).post(() -> RUNNING.computeIfAbsent(name, n -> {
                try {
                    ServiceController<? extends Service> service = Robolectric.buildService(
                            Class.forName(n.getClassName()).asSubclass(Service.class), start).create();
                    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(n), n, service.get().onBind(start));
                    return service;
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }).withIntent(start).startCommand(0, 1));
        }
        return super.startService(intent);
    }

    @Implementation
    @Override
    protected boolean stopService(Intent intent) {
        ServiceController<? extends Service> service = intent.getComponent() == null ? null : RUNNING.remove(intent.getComponent());
        if (service != null) {
            try {
                service.destroy();
            } catch (ConcurrentModificationException e) {
                // A loop that removes each element of a list it iterates ends after one element on
                // Android's ArrayList and throws after that removal on the JVM's: run onDestroy again.
                service.get().onDestroy();
            }
        }
        return super.stopService(intent);
    }

    @Resetter
    public static void reset() {
        RUNNING.clear();
    }
}
