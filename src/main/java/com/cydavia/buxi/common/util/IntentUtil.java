package com.cydavia.buxi.common.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Launches intents to other apps (browser, store, mail, share sheet) and copies to the
 * clipboard. A context that is not an activity gets FLAG_ACTIVITY_NEW_TASK. When no app can
 * handle an intent, the failure is logged and nothing else happens.
 */
public class IntentUtil {

    private static final String TAG = "IntentUtil";

    /**
     * Opens the URL with whatever app handles it, usually the browser.
     */
    public static void startUrl(Context context, String url) {
        if (url == null) {
            LogUtil.w(TAG, "startUrl: null url");
            return;
        }
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Opens the store page of the package through a market: link.
     */
    public static void startMarket(Context context, String packageName) {
        startMarket(context, packageName, null);
    }

    /**
     * Opens the store page of the package. When no store app is installed, onNoMarket runs
     * instead (when it is not null).
     */
    public static void startMarket(Context context, String packageName, Runnable onNoMarket) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        if (!start(context, intent) && onNoMarket != null) {
            onNoMarket.run();
        }
    }

    /**
     * Puts the text on the clipboard as plain text under the given label.
     */
    public static void copy(Context context, String label, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) {
            LogUtil.w(TAG, "copy: no clipboard");
            return;
        }
        clipboard.setPrimaryClip(ClipData.newPlainText(label, text));
    }

    /**
     * Shows the system share sheet for a plain text.
     */
    public static void shareText(Context context, String text) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text);
        start(context, Intent.createChooser(send, null));
    }

    /**
     * Opens a mail app with a new message to the address.
     */
    public static void sendEmail(Context context, String address) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
        start(context, intent);
    }

    private static boolean start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            LogUtil.w(TAG, "no activity for " + intent, e);
            return false;
        }
    }
}
