/*
 * Card entry form built on AbstractCardVCO, with holder first name, last name and a CVV field; the
 * save-card option is hidden. The constructor finds the views, draws the card brand logos with
 * rounded corners and attaches a NextWatcher to the CVV field. checkValid reads the fields in
 * order, fills the Result and stops at the first bad field, optionally showing a message.
 */
package com.cydavia.buxi.user.common.controller;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.common.ui.BaseActivity;

public class PaymentWallCardVCO extends AbstractCardVCO {

    ImageView visa;
    ImageView master;
    ImageView amex;

    EditText firstNameEditText;
    EditText lastNameEditText;
    EditText cvvEditText;


    public PaymentWallCardVCO(BaseActivity activity, boolean isRegisterCard) {
        super(activity, isRegisterCard);

        visa = Util.findView(activity, R.id.visa);
        master = Util.findView(activity, R.id.master);
        firstNameEditText = Util.findView(activity, R.id.firstName);
        lastNameEditText = Util.findView(activity, R.id.lastName);
        cvvEditText = Util.findView(activity, R.id.cvvEditText);
        checkSaveLinearLayout.setVisibility(View.GONE);
        amex = Util.findView(activity, R.id.amex);

        visa.setImageBitmap(getRoundedCornerBitmap(R.drawable.visa_card));
        master.setImageBitmap(getRoundedCornerBitmap(R.drawable.master_card));
        amex.setImageBitmap(getRoundedCornerBitmap(R.drawable.amex_card));

        // The CVV field's watcher is built with 4 and given an extra length of 3, while checkValid
        // accepts any CVV of three or more characters.
        NextWatcher watcher = new NextWatcher(this, 4, null);
        watcher.setOtherLength(3);
        cvvEditText.addTextChangedListener(watcher);
    }

    /**
     * Finds the first name field if it is not yet bound, attaches a NextWatcher to it and returns
     * it as the view to focus next.
     */
    @Override
    public EditText getNextFocusView() {
        if (firstNameEditText == null) {
            firstNameEditText = Util.findView(activity, R.id.firstName);
        }

        NextWatcher watcher = new NextWatcher(this, 100, null);
        firstNameEditText.addTextChangedListener(watcher);

        return firstNameEditText;
    }

    /**
     * Checks first name, then last name, then CVV. The Result is filled as each check passes, so
     * on failure it may already hold the earlier values. A CVV shorter than three characters, such
     * as "12", fails.
     */
    @Override
    public boolean checkValid(Result result, boolean showToast) {
        String firstName = firstNameEditText.getText().toString();
        if (TextUtils.isEmpty(firstName)) {
            if (showToast) {
                activity.showMessage(R.string.toast_check_card_firstname);
            }
            return false;
        } else {
            result.firstname = firstName;
        }

        String lastName = lastNameEditText.getText().toString();
        if (TextUtils.isEmpty(lastName)) {
            if (showToast) {
                activity.showMessage(R.string.toast_check_card_lastname);
            }

            return false;
        } else {
            result.lastname = lastName;
        }

        result.cvv = cvvEditText.getText().toString();
        if (TextUtils.isEmpty(result.cvv) || result.cvv.length() < 3) {
            if (showToast) {
                activity.showMessage(R.string.pay_error_04);
            }
            return false;
        }

        return true;
    }

    /**
     * Masks the drawable to a rounded rectangle. An opaque rounded rect is drawn on a transparent
     * bitmap, then SRC_IN keeps the logo only where that rect is. The radius is 5 dp, for example
     * 10 px at density 2.
     */
    public Bitmap getRoundedCornerBitmap(int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), resId);

        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        // Only this colour's alpha matters, because SRC_IN replaces the colour with the logo's
        // pixels.
        final int color = 0xFF424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);

        final float roundPx = 5 * activity.getResources().getDisplayMetrics().density;

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    @Override
    public int getPGType() {
        return 1;
    }
}
