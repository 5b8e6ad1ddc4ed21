/*
 * Shows a popup describing one luggage size class, medium or big, chosen by an integer launch
 * argument. initPopup reads that argument first. It then builds both size records from fixed
 * measurements and text assembled from string resources, and copies the chosen record's values
 * into the layout's text views. Any type other than LUGGAGE_TYPE_MID, including LUGGAGE_TYPE_BIG
 * or an unexpected value, falls through to the big record, both in the body and in the title. The
 * confirm button closes the popup.
 */
package com.cydavia.buxi.user.reserve;

import android.view.View;
import android.widget.TextView;

import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.common.ui.BasePopupActivity;
import com.cydavia.buxi.user.custom.IndentTextView;

public class BagInfoPopup extends BasePopupActivity
{
    /**
     * Intent extra key whose integer value selects the luggage type; it is compared only against
     * LUGGAGE_TYPE_MID.
     */
    public static final String ARG_BAG_TYPE = "ARG_BAG_TYPE";
    public static final int LUGGAGE_TYPE_MID = 1;
    public static final int LUGGAGE_TYPE_BIG = 2;

    private TextView common_luggage_02;
    private TextView common_luggage_04;
    private IndentTextView textDesc01;
    private IndentTextView textCaution;
    private IndentTextView textDesc02;

    /**
     * Both records are built on every initPopup, though only the one matching luggageType is
     * displayed.
     */
    private LUGGAGE midLuggage;
    private LUGGAGE bigLuggage;

    private int luggageType;

    @Override
    protected CharSequence getPopupTitle()
    {
        if (luggageType == LUGGAGE_TYPE_MID)
        {
            return getString(R.string.middleBag);
        }
        else
        {
            return getString(R.string.bigBag);
        }
    }

    @Override
    protected void initPopup()
    {
        // Read before super.initPopup so luggageType is already set in case the base setup calls
        // getPopupTitle.
        luggageType = Util.getIntegerArg(this, ARG_BAG_TYPE);

        super.initPopup();

        // All four content margins are zero for this popup, whereas CarInfoPopup uses 10dp on
        // three of them.
        setContentsMargin(0, 0, 0, 0);

        // Must run before the text views are filled below, since both branches read bigLuggage or
        // midLuggage.
        initLuggage();

        common_luggage_02 = Util.findView(this, R.id.common_luggage_02);
        common_luggage_04 = Util.findView(this, R.id.common_luggage_04);

        textDesc01 = Util.findView(this, R.id.textDesc01);
        textCaution = Util.findView(this, R.id.textCaution);
        textDesc02 = Util.findView(this, R.id.textDesc02);

        if (luggageType != LUGGAGE_TYPE_MID)
        {
            // Each format string takes two arguments, metric then imperial; for the big class this
            // passes "300" and "118" for size and "45" and "100" for weight.
            common_luggage_02.setText(getString(R.string.common_luggage_02, String.valueOf(bigLuggage.getCmSize()), String.valueOf(bigLuggage.getInchSize())));
            common_luggage_04.setText(getString(R.string.common_luggage_04, String.valueOf(bigLuggage.getKgWeight()), String.valueOf(bigLuggage.getLbsWeight())));

            textDesc01.setText(bigLuggage.getLuggageDescriptions());
            textCaution.setText(bigLuggage.getLuggageCaution());
            textDesc02.setText(bigLuggage.getLuggageCommon());
        }
        else
        {
            common_luggage_02.setText(getString(R.string.common_luggage_02, String.valueOf(midLuggage.getCmSize()), String.valueOf(midLuggage.getInchSize())));
            common_luggage_04.setText(getString(R.string.common_luggage_04, String.valueOf(midLuggage.getKgWeight()), String.valueOf(midLuggage.getLbsWeight())));

            textDesc01.setText(midLuggage.getLuggageDescriptions());
            textCaution.setText(midLuggage.getLuggageCaution());
            textDesc02.setText(midLuggage.getLuggageCommon());
        }

        Util.onClick(this, R.id.onConfirm, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }

    private void initLuggage()
    {
        initBigLuggage();
        initMidLuggage();
    }

    private void initBigLuggage()
    {
        bigLuggage = new LUGGAGE();
        // Fixed limits for the big class: 300 cm / 118 in and 45 kg / 100 lb.
        bigLuggage.setCmSize(300);
        bigLuggage.setInchSize(118);
        bigLuggage.setKgWeight(45);
        bigLuggage.setLbsWeight(100);

        // Entries are joined with a newline between them but none after the last, so the text ends
        // without a blank line.
        StringBuilder stringBuilder = new StringBuilder()
                .append(getString(R.string.big_luggage_01)+ "\n")
                .append(getString(R.string.big_luggage_02));
        bigLuggage.setLuggageDescriptions(stringBuilder);

        stringBuilder = new StringBuilder()
                .append(getString(R.string.big_luggage_03));
        bigLuggage.setLuggageCaution(stringBuilder);

        // The common footer text is identical for both classes and is built the same way in
        // initMidLuggage.
        stringBuilder = new StringBuilder()
                .append(getString(R.string.common_luggage_06)+"\n")
                .append(getString(R.string.common_luggage_07));
        bigLuggage.setLuggageCommon(stringBuilder);
    }

    private void initMidLuggage()
    {
        midLuggage = new LUGGAGE();
        // Fixed limits for the medium class: 158 cm / 62 in and 32 kg / 70 lb.
        midLuggage.setCmSize(158);
        midLuggage.setInchSize(62);
        midLuggage.setKgWeight(32);
        midLuggage.setLbsWeight(70);

        // Three description lines here, against two for the big class.
        StringBuilder stringBuilder = new StringBuilder()
                .append(getString(R.string.normal_luggage_01)+ "\n")
                .append(getString(R.string.normal_luggage_02)+ "\n")
                .append(getString(R.string.normal_luggage_03));
        midLuggage.setLuggageDescriptions(stringBuilder);

        stringBuilder = new StringBuilder()
                .append(getString(R.string.normal_luggage_04));
        midLuggage.setLuggageCaution(stringBuilder);

        stringBuilder = new StringBuilder()
                .append(getString(R.string.common_luggage_06)+"\n")
                .append(getString(R.string.common_luggage_07));
        midLuggage.setLuggageCommon(stringBuilder);
    }

    @Override
    protected int getLayoutResource()
    {
        return R.layout.popup_bag_info;
    }

    @Override
    public String getScreenName()
    {
        return "카시트 안내";
    }

    /**
     * Holder for one luggage class: integer size and weight in two unit systems, plus three text
     * blocks kept as StringBuilders and passed straight to setText as CharSequences. It is a
     * non-static inner class, so each instance keeps a reference to the enclosing popup.
     */
    public class LUGGAGE
    {
        int cmSize;
        int inchSize;
        int kgWeight;
        int lbsWeight;
        StringBuilder luggageDescriptions;
        StringBuilder luggageCaution;
        StringBuilder luggageCommon;

        public int getCmSize()
        {
            return cmSize;
        }

        public void setCmSize(int cmSize)
        {
            this.cmSize = cmSize;
        }

        public int getInchSize()
        {
            return inchSize;
        }

        public void setInchSize(int inchSize)
        {
            this.inchSize = inchSize;
        }

        public int getKgWeight()
        {
            return kgWeight;
        }

        public void setKgWeight(int kgWeight)
        {
            this.kgWeight = kgWeight;
        }

        public int getLbsWeight()
        {
            return lbsWeight;
        }

        public void setLbsWeight(int lbsWeight)
        {
            this.lbsWeight = lbsWeight;
        }

        public StringBuilder getLuggageDescriptions()
        {
            return luggageDescriptions;
        }

        public void setLuggageDescriptions(StringBuilder luggageDescriptions)
        {
            this.luggageDescriptions = luggageDescriptions;
        }

        public StringBuilder getLuggageCaution()
        {
            return luggageCaution;
        }

        public void setLuggageCaution(StringBuilder luggageCaution)
        {
            this.luggageCaution = luggageCaution;
        }

        public StringBuilder getLuggageCommon()
        {
            return luggageCommon;
        }

        public void setLuggageCommon(StringBuilder luggageCommon)
        {
            this.luggageCommon = luggageCommon;
        }
    }
}
