/*
 * Stand-in written for this project (com.cydavia.buxi) for com.baoyz.actionsheet.ActionSheet, the
 * "ActionSheet" bottom-menu library. Here the sheet is a DialogFragment (tag "actionSheet") that
 * shows a plain android.app.AlertDialog list of the other-button titles, with the cancel title as
 * its negative button. Picking a row reports onOtherButtonClick(index) and then
 * onDismiss(isCancel = false); the cancel button, back, a touch outside (when allowed) or
 * dismiss() report onDismiss(isCancel = true). Each sheet reports onDismiss once. A sheet that
 * the system re-creates (after a configuration change) has lost its listener and removes itself.
 */
package com.baoyz.actionsheet;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

public class ActionSheet extends DialogFragment {

    public interface ActionSheetListener {

        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }

    private static final String FRAGMENT_TAG = "actionSheet";
    private static final String ARG_CANCEL_TITLE = "cancel_title";
    private static final String ARG_OTHER_TITLES = "other_titles";
    private static final String ARG_CANCELABLE_ON_TOUCH_OUTSIDE = "cancelable_on_touch_outside";

    private ActionSheetListener listener;
    private boolean picked;
    private boolean reported;

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(context, fragmentManager);
    }

    public static class Builder {

        private final Context context;
        private final FragmentManager fragmentManager;
        private String cancelTitle;
        private String[] otherTitles = new String[0];
        private boolean cancelableOnTouchOutside;
        private ActionSheetListener listener;

        Builder(Context context, FragmentManager fragmentManager) {
            this.context = context;
            this.fragmentManager = fragmentManager;
        }

        public Builder setCancelButtonTitle(String title) {
            this.cancelTitle = title;
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            this.otherTitles = titles == null ? new String[0] : titles.clone();
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            this.cancelableOnTouchOutside = cancelable;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            this.listener = listener;
            return this;
        }

        /** Adds the sheet to the fragment manager; the dialog appears once it runs. */
        public ActionSheet show() {
            Bundle args = new Bundle();
            args.putString(ARG_CANCEL_TITLE, cancelTitle);
            args.putStringArray(ARG_OTHER_TITLES, otherTitles);
            args.putBoolean(ARG_CANCELABLE_ON_TOUCH_OUTSIDE, cancelableOnTouchOutside);
            ActionSheet sheet = new ActionSheet();
            sheet.setArguments(args);
            sheet.listener = listener;
            sheet.show(fragmentManager, FRAGMENT_TAG);
            return sheet;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && listener == null) {
            reported = true;
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        String[] titles = args.getStringArray(ARG_OTHER_TITLES);
        String cancelTitle = args.getString(ARG_CANCEL_TITLE);

        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setItems(titles == null ? new String[0] : titles, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                picked = true;
                if (listener != null) {
                    listener.onOtherButtonClick(ActionSheet.this, which);
                }
            }
        });
        if (cancelTitle != null) {
            builder.setNegativeButton(cancelTitle, null);
        }
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(args.getBoolean(ARG_CANCELABLE_ON_TOUCH_OUTSIDE, false));
        return dialog;
    }

    /** Closes the sheet; allowed even after the activity saved its state. */
    @Override
    public void dismiss() {
        dismissAllowingStateLoss();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        report();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Covers a sheet dismissed before its dialog was ever created.
        report();
    }

    private void report() {
        if (reported) {
            return;
        }
        reported = true;
        if (listener != null) {
            listener.onDismiss(this, !picked);
        }
    }
}
