package com.cydavia.buxi.user.support.paymentwall;

/**
 * A payment widget: the signed link of its page.
 */
public class Widget {
    private final String url;

    Widget(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
