package com.cydavia.buxi.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class BitmapUtil {

    private static final String TAG = "BitmapUtil";

    /**
     * Decodes an image from the app's assets, e.g. "image/bus.png". Returns null when the asset
     * is missing or cannot be decoded.
     */
    public static Bitmap getBitmapFromAsset(Context context, String filePath) {
        InputStream stream = null;
        try {
            stream = context.getAssets().open(filePath);
            return BitmapFactory.decodeStream(stream);
        } catch (IOException e) {
            LogUtil.e(TAG, "cannot read asset " + filePath, e);
            return null;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
