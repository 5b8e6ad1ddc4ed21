package com.cydavia.buxi.user.support.paymentwall;

/**
 *
 * Static shortcuts that set public/private keys and the API type on the Config instance
 *
 */

@Deprecated
public class Base extends Config {

    /**
     * Each shortcut writes to the shared Config instance, so it affects every later caller.
     */
    @Deprecated
    public static void setAppKey(String string) {
        getInstance().setPublicKey(string);
    }

    @Deprecated
    public static void setSecretKey(String string) {
        getInstance().setPrivateKey(string);
    }

    @Deprecated
    public static void setApiType(int integer) {
        getInstance().setLocalApiType(integer);
    }

}
