package com.cydavia.buxi.common.util;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Fluent builder for a Bundle of activity or fragment arguments:
 * new BundleBuilder().put("ARG_TITLE", title).put("ARG_COUNT", 3).build().
 * Each put returns this builder, and a key put twice keeps its last value.
 */
public class BundleBuilder {

    private final Bundle bundle;

    public BundleBuilder() {
        this.bundle = new Bundle();
    }

    public BundleBuilder put(String key, String value) {
        bundle.putString(key, value);
        return this;
    }

    public BundleBuilder put(String key, boolean value) {
        bundle.putBoolean(key, value);
        return this;
    }

    public BundleBuilder put(String key, int value) {
        bundle.putInt(key, value);
        return this;
    }

    public BundleBuilder put(String key, long value) {
        bundle.putLong(key, value);
        return this;
    }

    public BundleBuilder put(String key, float value) {
        bundle.putFloat(key, value);
        return this;
    }

    public BundleBuilder put(String key, double value) {
        bundle.putDouble(key, value);
        return this;
    }

    public BundleBuilder put(String key, Bundle value) {
        bundle.putBundle(key, value);
        return this;
    }

    public BundleBuilder put(String key, Parcelable value) {
        bundle.putParcelable(key, value);
        return this;
    }

    /**
     * Boxed primitives (a Boolean, an Integer, ...) land here too and are stored under their
     * primitive type, so the matching Bundle getter reads them back. A null is stored as a
     * present key with a null value.
     */
    public BundleBuilder put(String key, Serializable value) {
        if (value instanceof Boolean) {
            bundle.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            bundle.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            bundle.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            bundle.putFloat(key, (Float) value);
        } else if (value instanceof Double) {
            bundle.putDouble(key, (Double) value);
        } else if (value instanceof String) {
            bundle.putString(key, (String) value);
        } else {
            bundle.putSerializable(key, value);
        }
        return this;
    }

    public Bundle build() {
        return bundle;
    }
}
