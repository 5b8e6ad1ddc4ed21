package com.cydavia.buxi.common.event;

import java.util.Arrays;
import java.util.List;

/**
 * Asks every open activity to finish; the one in the foreground then starts the app again when
 * restartApp is set. Activities of the excepted classes stay open.
 */
public class FinishAllEvent {
    private final boolean restartApp;
    private final List<Class<?>> exceptions;

    public FinishAllEvent(boolean restartApp, Class<?>... exceptions) {
        this.restartApp = restartApp;
        this.exceptions = Arrays.asList(exceptions);
    }

    public boolean isRestartApp() {
        return restartApp;
    }

    public boolean isException(Class<?> activityClass) {
        return exceptions.contains(activityClass);
    }
}
