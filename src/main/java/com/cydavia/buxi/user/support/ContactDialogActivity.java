/*
 * Shows a bottom sheet with four contact rows (Kakao, email, Line, Facebook) and reports which one
 * the user tapped. The caller supplies a BottomSheetDialogListner at construction. onCreate
 * inflates the layout, stretches the window to the device width and wires each row. A tap on a row
 * first dismisses the sheet, then calls the matching callback if a listener was given. The row
 * views exist only after onCreate has run.
 */
package com.cydavia.buxi.user.support;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.cydavia.buxi.user.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class ContactDialogActivity extends BottomSheetDialog {

    /**
     * May be null; every row still dismisses the sheet but then skips the callback.
     */
    private BottomSheetDialogListner listener;

    protected LinearLayout kakaoView, emailView, lineView, facebookView;

    /**
     * One callback per contact row, each called only after the sheet has been dismissed.
     */
    public interface BottomSheetDialogListner {
        void clickEmail();

        void clickLine();

        void clickKakao();

        void clickFacebook();
    }

    public ContactDialogActivity(Context context, BottomSheetDialogListner listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bottom_dialog_popup);

        // Uses the system display metrics, the full screen width in pixels, rather than this
        // dialog's own context; the height is then set to fill the parent.
        int width = Resources.getSystem().getDisplayMetrics().widthPixels;

        getWindow().setLayout(width, WindowManager.LayoutParams.MATCH_PARENT);

        kakaoView = findViewById(R.id.kakaoView);
        kakaoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing before the callback means the sheet is already closing when the
                // listener opens another screen or intent; the same order holds for all four rows.
                dismiss();
                if (listener != null)
                    listener.clickKakao();
            }
        });

        emailView = findViewById(R.id.emailView);
        emailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (listener != null)
                    listener.clickEmail();
            }
        });

        lineView = findViewById(R.id.lineView);
        lineView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (listener != null)
                    listener.clickLine();
            }
        });

        facebookView = findViewById(R.id.facebookView);
        facebookView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (listener != null)
                    listener.clickFacebook();
            }
        });
    }
}
