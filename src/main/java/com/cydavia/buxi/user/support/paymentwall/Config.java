package com.cydavia.buxi.user.support.paymentwall;

import com.cydavia.buxi.user.App;
import com.cydavia.buxi.user.R;

/**
 * Keys and API type for the Paymentwall calls (Charge, Widget). One shared instance: whatever
 * was set last applies to every later call.
 */
public class Config {
    static final String API_BASE_URL = App.getContext().getString(R.string.paymentwall_api_url);

    private static final Config instance = new Config();

    private volatile String publicKey;
    private volatile String privateKey;
    private volatile int localApiType;

    protected Config() {
    }

    public static Config getInstance() {
        return instance;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    /**
     * The secret key: signs widget links and authenticates charges.
     */
    public String getPrivateKey() {
        return privateKey;
    }

    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }

    /**
     * 1 virtual currency, 2 digital goods, 3 cart.
     */
    public int getLocalApiType() {
        return localApiType;
    }

    public void setLocalApiType(int localApiType) {
        this.localApiType = localApiType;
    }
}
