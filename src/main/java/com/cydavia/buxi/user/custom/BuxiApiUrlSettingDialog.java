/*
 * Dialog for editing the API server URL kept in Prefs under "devURL". It is pre-filled with the
 * saved value or, if none is saved, the buxi_api_server_url string. On confirm it stores the URL
 * and the checkbox state ("devURLSettingNotQuest"), then runs finishListener and dismisses.
 */
package com.cydavia.buxi.user.custom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;

import com.cydavia.buxi.common.util.Prefs;
import com.cydavia.buxi.user.R;

public class BuxiApiUrlSettingDialog extends Dialog {
    /**
     * Runs after both preferences are written and before the dialog is dismissed, so the callback
     * can already read the new values.
     */
    Runnable finishListener;
    EditText serverUrl;
    CheckBox isNotQuest;

    public BuxiApiUrlSettingDialog(
            Context context, Runnable finishListener) {
        super(context);
        this.finishListener = finishListener;
    }

    @Override
    protected void onCreate(
            Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.2f;
        params.gravity = Gravity.CENTER;
        // Dims whatever is behind the dialog to 20% and centers the window.
        getWindow().setAttributes(params);
        //투명하게 만들기
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // requestWindowFeature has to come before setContentView; Android throws if a window
        // feature is requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_api_host_setting);

        serverUrl = (EditText) findViewById(R.id.serverApiUrl);
        isNotQuest = (CheckBox) findViewById(R.id.isNotQuest);
        String devURL = Prefs.getString("devURL", getContext().getString(R.string.buxi_api_server_url));
        serverUrl.setText(devURL);

        findViewById(R.id.apiUrlSetting).setOnClickListener(v -> {
            Prefs.putString("devURL", serverUrl.getText().toString());
            Prefs.putBoolean("devURLSettingNotQuest", isNotQuest.isChecked());
            // finishListener is called without a null check, so the constructor needs a non-null
            // Runnable.
            finishListener.run();
            dismiss();
        });
    }

}
