// Stand-in written for this project: replaces Paymentwall Brick's BrickToken
// (com.paymentwall.sdk.brick.BrickToken): the one-time token made locally by Brick.createToken.
package com.paymentwall.sdk.brick;

public class BrickToken {
    private final String token;
    private final int active;

    BrickToken(String token, int active) {
        this.token = token;
        this.active = active;
    }

    public String getToken() {
        return token;
    }

    /** 1 for a usable token. */
    public int getActive() {
        return active;
    }
}
