/*
 * Event that carries one Android Intent, set at construction and exposed only through a getter.
 */
package com.cydavia.buxi.user.common.event;

import android.content.Intent;

public class ExecuteIntentEvent {

    private Intent intent;

    public ExecuteIntentEvent(Intent intent) {
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }
}
