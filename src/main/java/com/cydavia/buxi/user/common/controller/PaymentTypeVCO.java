/*
 * Builds the list of payment methods and tracks which one is selected. The constructor keeps the
 * methods enabled in MasterDO's payment settings, in PGType declaration order, renders one row per
 * method and preselects a default chosen by locale. Every selection change goes through
 * setSelectedPGType, which redraws the check icons and pushes the choice to the PayTypeListener
 * and to the model from getModelImpl, each only once it has been set. forcePayType can narrow the
 * list to one method and later restore the full list.
 */
package com.cydavia.buxi.user.common.controller;

import android.content.Context;
import android.os.Build;
import android.transition.ChangeBounds;
import android.transition.TransitionManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydavia.buxi.common.util.TimeUtil;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.common.database.MasterDO;
import com.cydavia.buxi.user.common.model.PGType;
import com.cydavia.buxi.user.common.util.LocalizationUtil;
import com.cydavia.buxi.user.common.view.HorizontalDivider;
import com.cydavia.buxi.user.reserve.additional.pay.model.PayInfoModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PaymentTypeVCO {
    private PayTypeListener listener;
    private LinearLayout payment_type_container;
    private final Context context;
    /**
     * Maps each rendered method to its row; invalidatePayType only adds or replaces entries.
     */
    private Map<PGType, PaymentView> paymentViewMap = new HashMap<>();
    private PGType selectedPGType;
    /**
     * The full filtered list, fixed after construction and used to restore the rows when forcing
     * is lifted.
     */
    private final List<PGType> PGTypes;
    private PayInfoModel.GetModelImpl getModelImpl;
    private MasterDO masterDO;

    public PaymentTypeVCO(View container) {
        this.context = container.getContext();
        payment_type_container = (LinearLayout) container.findViewById(R.id.payment_type_container);
        masterDO = MasterDO.get();


        Set<Integer> enabledSet = masterDO.getPaymentMethod().getEnabledSet();
        Log.d("paimaessod",enabledSet.toString());
        PGTypes = new ArrayList<>();
        // A method is kept only if its methodCode is in the enabled set. NAVER_PAY and TOSS_PAY
        // also require the default locale's language to be "ko", so under any other language both
        // are dropped even when enabled.
        for (PGType pgType : PGType.values()) {
            Log.d("paimaessod2", String.valueOf(pgType));
            Log.d("paimaessod3", String.valueOf(pgType.methodCode));
            if (enabledSet.contains(pgType.methodCode)) {
                if (pgType == PGType.NAVER_PAY) {
                    if ("ko".equals(TimeUtil.getDefaultLocale().getLanguage())) {
                        PGTypes.add(pgType);
                    }
                } else if (pgType == PGType.TOSS_PAY) {
                    if ("ko".equals(TimeUtil.getDefaultLocale().getLanguage())) {
                        PGTypes.add(pgType);
                    }
                } else {
                    PGTypes.add(pgType);
                }
            }
        }

        invalidatePayType(PGTypes);
        setDefaultCard();
    }

    public Context getContext() {
        return context;
    }

    /**
     * Korean localization takes the code from getHighestWon and any other takes it from
     * getHighestDollar. If that type has no row, no row shows as checked, though selectedPGType is
     * still set.
     */
    private void setDefaultCard() {

        if(LocalizationUtil.isKorean()){
            setSelectedPGType(PGType.fromCode(masterDO.getPaymentMethod().getHighestWon()));
        }else{
            setSelectedPGType(PGType.fromCode(masterDO.getPaymentMethod().getHighestDollar()));
        }

    }

    /**
     * Null restores the full list and the default selection; otherwise only that method's row is
     * shown and it is selected. On KitKat and later the change in the rows' bounds is animated.
     */
    public void forcePayType(PGType pgType) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            TransitionManager.beginDelayedTransition(payment_type_container, new ChangeBounds());
        }

        if (pgType == null) {
            invalidatePayType(PGTypes);
            setDefaultCard();
        } else {
            ArrayList<PGType> pgTypes = new ArrayList<>();
            pgTypes.add(pgType);
            invalidatePayType(pgTypes);

            setSelectedPGType(pgType);
        }
    }

    /**
     * Rebuilds the rows with a divider before every row but the first, so three methods give three
     * rows and two dividers.
     */
    private void invalidatePayType(List<PGType> pgTypes) {
        payment_type_container.removeAllViews();

        boolean init = false;

        for (PGType type : pgTypes) {
            if (init) {
                payment_type_container.addView(new HorizontalDivider(getContext()));
            }
            init = true;

            PaymentView paymentView = new PaymentView(getContext(), type);
            payment_type_container.addView(paymentView);

            paymentViewMap.put(type, paymentView);
        }
    }

    /**
     * Fires at once with the current selection so a listener attached late starts in sync, then
     * pushes the same value to the model.
     */
    public void setPayTypeListener(PayTypeListener listener) {
        this.listener = listener;
        if (listener != null) {
            listener.onPayTypeChanged(selectedPGType);
        }

        if (getModelImpl != null) {
            getModelImpl.getModel().setPGType(selectedPGType);
        }
    }

    /**
     * Clears every row's check before marking the chosen one, so at most one row shows as
     * selected.
     */
    private void setSelectedPGType(PGType pgType) {
        selectedPGType = pgType;
        PaymentView paymentView = paymentViewMap.get(pgType);
        for (PaymentView view : paymentViewMap.values()) {
            view.renderSelected(false);
        }

        if (paymentView != null) {
            paymentView.renderSelected(true);
        }

        if (listener != null) {
            listener.onPayTypeChanged(pgType);
        }
        if (getModelImpl != null) {
            getModelImpl.getModel().setPGType(selectedPGType);
        }
    }

    public void setGetModelImpl(PayInfoModel.GetModelImpl getModelImpl) {
        this.getModelImpl = getModelImpl;
        if (getModelImpl != null) {
            getModelImpl.getModel().setPGType(selectedPGType);
        }
    }

    public interface PayTypeListener {
        void onPayTypeChanged(PGType pgType);
    }

    /**
     * Row for one method: a label, a check icon and, for ETC, extra logos. Tapping the row selects
     * its type.
     */
    class PaymentView extends LinearLayout implements View.OnClickListener {

        private PGType type;

        TextView textView;
        ImageView imageView;
        LinearLayout imgs;

        public PaymentView(Context context, PGType type) {
            super(context);

            this.type = type;

            inflate(context, R.layout.row_payment_type, this);

            textView = (TextView) findViewById(R.id.textView);
            imageView = (ImageView) findViewById(R.id.imageView);
            imgs = (LinearLayout) findViewById(R.id.imgs);

            textView.setText(type.stringResId);

            if (type == PGType.ETC) {
                imgs.removeAllViews();

                // Sizes are dp scaled by density; at density 3 each logo is 60 by 60 px with 7 px
                // side margins, because the int cast truncates 7.5.
                float density = context.getResources().getDisplayMetrics().density;

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (20 * density), (int) (20 * density));
                params.setMargins((int) (2.5 * density), 0, (int) (2.5 * density), 0);

                int[] logos = new int[]{
                        R.drawable.wechat,
                        R.drawable.alibaba,
                };

                for (int logo : logos) {
                    ImageView img = new ImageView(context);
                    img.setLayoutParams(params);
                    img.setImageResource(logo);
                    imgs.addView(img);
                }
            }

            setOnClickListener(this);
        }

        public void renderSelected(boolean selected) {
            if (selected) {
                imageView.setImageResource(R.drawable.check_on_icon_payment);
            } else {
                imageView.setImageResource(R.drawable.check_off_icon_payment);
            }
        }

        @Override
        public void onClick(View v) {
            setSelectedPGType(type);
        }
    }
}
