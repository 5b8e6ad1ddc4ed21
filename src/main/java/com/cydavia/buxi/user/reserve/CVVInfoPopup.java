/*
 * Static information popup about the card CVV/CVC code; the body comes from its layout resource,
 * the title is fixed, and the confirm button closes the activity.
 */
package com.cydavia.buxi.user.reserve;

import android.view.View;

import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.common.ui.BasePopupActivity;

public class CVVInfoPopup extends BasePopupActivity
{
    @Override
    protected void initPopup()
    {
        super.initPopup();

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
        return R.layout.popup_cvv_info;
    }

    @Override
    protected CharSequence getPopupTitle()
    {
        // A literal rather than a string resource, so the title is the same in every app language.
        return "CVV/CVC";
    }

    @Override
    public String getScreenName()
    {
        return "CVV 안내";
    }
}
