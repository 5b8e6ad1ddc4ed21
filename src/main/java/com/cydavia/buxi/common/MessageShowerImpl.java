/*
 * Shows messages as custom-layout toasts at the top of the screen, keeping at most one: each new
 * message cancels the previous toast before showing its own. cancelAll stops further messages
 * until onStart is called again.
 */
package com.cydavia.buxi.common;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cydavia.buxi.user.R;

/**
 * 消息显示
 */
public class MessageShowerImpl implements MessageShower {
    private Toast lastMessage;
    private AppCompatActivity activity;
    private boolean stoped;

    MessageShowerImpl(AppCompatActivity activity) {
        this.activity = activity;
    }

    public void onStart() {
        stoped = false;
    }

    @Override
    public void showMessage(int resId) {
        // Resolves the resource against the activity, then follows the same path as plain text,
        // including the stopped check.
        showMessage(activity.getString(resId));
    }

    @Override
    public void showMessage(CharSequence string) {
        if (stoped) {
            return;
        }
        if (lastMessage != null) {
            lastMessage.cancel();
            lastMessage = null;
        }

        LayoutInflater inflater = activity.getLayoutInflater();
        // The content view is passed only for layout parameters; false keeps the view unattached
        // because the toast takes ownership of it.
        View layout = inflater.inflate(R.layout.customtoast
                , (ViewGroup) activity.findViewById(android.R.id.content),
                false);

        TextView textView = (TextView) layout.findViewById(R.id.custom_toast_message);
        textView.setText(string);

        // A new Toast per message, kept in lastMessage so the next call or cancelAll can cancel
        // it.
        lastMessage = new Toast(activity);
        lastMessage.setDuration(Toast.LENGTH_LONG);
        lastMessage.setGravity(Gravity.TOP, 0, 0);
        lastMessage.setView(layout);
        lastMessage.show();
    }

    public void cancelAll() {
        stoped = true;
        if (lastMessage != null) {
            lastMessage.cancel();
        }
    }
}
