/*
 * Popup explaining car seat information. initPopup joins four string resources into one text block
 * for a single TextView and makes the confirm button close the popup.
 */
package com.cydavia.buxi.user.reserve;

import android.view.View;
import android.widget.TextView;

import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.common.ui.BasePopupActivity;

public class CarSeatInfoPopup extends BasePopupActivity
{
    TextView carSeatDesc;

    @Override
    protected CharSequence getPopupTitle()
    {
        // Same title resource as CarSeatInfoZimZimZimPopup.
        return getString(R.string.carSeatInfo);
    }

    @Override
    protected void initPopup()
    {
        super.initPopup();

        carSeatDesc = Util.findView(this, R.id.carSeatDesc);

        // A newline follows each of the first three parts but not the last, giving four lines with
        // no trailing blank line.
        String carSeatDesc01 = getString(R.string.carseat_desc_01) + "\n";
        String carSeatDesc02 = getString(R.string.carseat_desc_02) + "\n";
        String carSeatDesc03 = getString(R.string.carseat_desc_03) + "\n";
        String carSeatDesc04 = getString(R.string.carseat_desc_04);

        String carSeatDescText = carSeatDesc01 + carSeatDesc02 + carSeatDesc03 + carSeatDesc04;

        carSeatDesc.setText(carSeatDescText);

        Util.onClick(this, R.id.onConfirm, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }

    @Override
    protected int getLayoutResource()
    {
        return R.layout.popup_carseat_info;
    }

    @Override
    public String getScreenName()
    {
        return "카시트 안내";
    }
}
