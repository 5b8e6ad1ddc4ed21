/*
 * Assembles the link's parameters in a TreeMap, so they come out sorted by key both in the signed
 * text and in the link. The product's fields and the extra parameters are added to the key, uid
 * and widget. The text is signed with Config's secret key, and the link is built on an endpoint
 * chosen by Config's API type. Keys must be set in Config before build.
 */
package com.cydavia.buxi.user.support.paymentwall;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Builds the signed link of a payment widget from Config's public key, secret key and API type.
 * The signature is the hash of every "key=value" in key order followed by the secret key:
 * SHA-256 when the extra parameter sign_version is "3", MD5 otherwise.
 */
public class WidgetBuilder {
    private final String userId;
    private final String widgetCode;
    private Product product;
    /**
     * Empty by default. setExtraParams replaces the whole map rather than merging into it.
     */
    private Map<String, String> extraParams = new LinkedHashMap<>();

    public WidgetBuilder(String userId, String widgetCode) {
        this.userId = userId;
        this.widgetCode = widgetCode;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public void setExtraParams(Map<String, String> extraParams) {
        this.extraParams = extraParams;
    }

    public Widget build() {
        Config config = Config.getInstance();

        // Key order, e.g. ag_external_id, ag_name, ag_type, amount, currencyCode, key, uid,
        // widget.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("key", config.getPublicKey());
        params.put("uid", userId);
        params.put("widget", widgetCode);
        if (product != null) {
            params.put("amount", String.format(Locale.US, "%.2f", product.amount));
            params.put("currencyCode", product.currencyCode);
            params.put("ag_name", product.name);
            params.put("ag_external_id", product.productId);
            params.put("ag_type", product.productType);
        }
        // Added last, so an extra parameter with the same name overrides a standard one.
        params.putAll(extraParams);

        StringBuilder base = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // Pairs are joined with no separator and are not URL-encoded. For example, key=k and
            // uid=u give "key=kuid=u" before the secret is appended.
            base.append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue());
        }
        base.append(config.getPrivateKey());
        // sign is added after the text is hashed, so it is not part of its own signature.
        params.put("sign", hash(base.toString(), "3".equals(params.get("sign_version")) ? "SHA-256" : "MD5"));

        StringBuilder url = new StringBuilder(Config.API_BASE_URL).append('/').append(endpoint(config.getLocalApiType()));
        char separator = '?';
        for (Map.Entry<String, String> e : params.entrySet()) {
            // Only the link is URL-encoded. Null values become empty strings.
            url.append(separator).append(encode(e.getKey())).append('=').append(encode(e.getValue()));
            separator = '&';
        }
        return new Widget(url.toString());
    }

    /**
     * 1 maps to "ps" and 3 to "cart". Every other value, including 2 and 0, maps to
     * "subscription".
     */
    private static String endpoint(int apiType) {
        switch (apiType) {
            case 1:
                return "ps";
            case 3:
                return "cart";
            default:
                return "subscription";
        }
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hash(String text, String algorithm) {
        try {
            byte[] digest = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking gives 0–255, so a byte of -1 is written as "ff". Each byte becomes two
                // lowercase hex digits.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
