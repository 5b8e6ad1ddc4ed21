package com.cydavia.buxi.user.support.paymentwall;

/**
 * The card a charge was paid with: its reusable token and its brand (e.g. "Visa").
 */
public class Card {
    private final String token;
    private final String type;

    public Card(String token, String type) {
        this.token = token;
        this.type = type;
    }

    public String getToken() {
        return token;
    }

    public String getType() {
        return type;
    }
}
