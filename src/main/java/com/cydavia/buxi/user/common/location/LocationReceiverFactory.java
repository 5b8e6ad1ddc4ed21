/*
 * Every call returns a new VanillaLocationReceiver for the given context, with no other choice.
 */
package com.cydavia.buxi.user.common.location;

import android.content.Context;

public class LocationReceiverFactory {
    public static LocationReceiver createLocationReceiver(Context context) {
        return new VanillaLocationReceiver(context);
    }
}
