/*
 * Variant of the car seat notice whose body is an HTML string resource rendered into one TextView
 * with tappable links; the confirm button closes it.
 */
package com.cydavia.buxi.user.reserve;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.common.ui.BasePopupActivity;

public class CarSeatInfoZimZimZimPopup extends BasePopupActivity
{
    TextView html;

    @Override
    protected CharSequence getPopupTitle()
    {
        return getString(R.string.carSeatInfo);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        html = findViewById(R.id.html);
        findViewById(R.id.confirm).setOnClickListener(v -> confirm());

        html.setText(Html.fromHtml(getString(R.string.contentCarSeatDisabledZimZimZim)));
        // Without LinkMovementMethod the links produced by Html.fromHtml would display but not
        // respond to taps; the link colour is then set to blue.
        html.setMovementMethod(LinkMovementMethod.getInstance());
        html.setLinkTextColor(Color.BLUE);
    }

    public void confirm()
    {
        finish();
    }

    @Override
    protected int getLayoutResource()
    {
        return R.layout.popup_car_seat_zimzimzim;
    }

    @Override
    public String getScreenName()
    {
        return "카시트 안내 팝업(짐짐짐)";
    }
}
