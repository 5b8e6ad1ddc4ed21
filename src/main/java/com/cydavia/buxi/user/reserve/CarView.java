/*
 * Row view for one vehicle model in a vehicle list. The constructor inflates the row layout once
 * and wires the click handlers, and bind fills the row for a given model, so the same view can
 * show different models over time. The constructor's click handlers read the vehicleModel field at
 * click time, so they use whichever model was bound last. Prices come from the injected
 * PriceCalculator for the time slot given at construction and are formatted in the currency chosen
 * by CurrencyStrategy.
 */
package com.cydavia.buxi.user.reserve;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydavia.buxi.common.util.BundleBuilder;
import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.chat.ImageUtils;
import com.cydavia.buxi.user.common.database.MasterDO;
import com.cydavia.buxi.user.common.logic.CurrencyStrategy;
import com.cydavia.buxi.user.common.model.Currency;
import com.cydavia.buxi.user.common.ui.BaseActivity;
import com.cydavia.buxi.user.common.ui.SimpleHolder;
import com.cydavia.buxi.user.common.util.CurrencyUtil;
import com.cydavia.buxi.user.common.util.LocalizationUtil;
import com.cydavia.buxi.user.common.util.TextUtil;

public class CarView extends RelativeLayout implements SimpleHolder<MasterDO.VehicleModel>
{
    View carInfo;
    ImageView imageView;
    private ProgressBar progressBar;
    TextView name;
    TextView price;
    TextView currency;
    TextView maxPerson;
    TextView maxPersonMax;
    TextView maxLuggage;
    ViewGroup layoutVehicleInfo;
    MasterDO.VehicleModel vehicleModel;

    private BaseActivity activity;
    private final PriceCalculator priceCalculator;
    private CurrencyStrategy currencyStrategy;
    private int timeSlot;

    public CarView(Context context, CurrencyStrategy currencyStrategy, PriceCalculator priceCalculator, int timeSlot, OnCarClick click)
    {
        super(context);
        // The context must be a BaseActivity, or this cast throws; the activity is used later to
        // show descriptions and load images.
        activity = (BaseActivity)context;

        this.timeSlot = timeSlot;
        this.currencyStrategy = currencyStrategy;
        this.priceCalculator = priceCalculator;

        // Inflates row_car into this RelativeLayout itself; the returned view is this, so the
        // lookups below search the row.
        View view = inflate(context, R.layout.row_car, this);

        imageView = Util.findView(view, R.id.imageView);
        progressBar = Util.findView(view, R.id.progressBar);
        layoutVehicleInfo = Util.findView(view, R.id.layoutVehicleInfo);
        name = Util.findView(view, R.id.name);
        price = Util.findView(view, R.id.price);
        maxPerson = Util.findView(view, R.id.maxPerson);
        maxPersonMax = Util.findView(view, R.id.maxPersonMax);
        maxLuggage = Util.findView(view, R.id.maxLuggage);
        currency = Util.findView(view, R.id.currency);

        carInfo = Util.findView(view, R.id.carInfo);
        // Opens CarInfoPopup with the model from the most recent bind; before any bind the extra
        // would be null.
        carInfo.setOnClickListener(v -> Util.newActivity(getContext(), CarInfoPopup.class).arg(new BundleBuilder().put(CarInfoPopup.ARG_VEHICLE_INFO, vehicleModel)).start());

        // The whole row forwards its current model to the OnCarClick callback.
        view.setOnClickListener(v -> click.onClick(vehicleModel));
    }

    @Override
    public void bind(int position, MasterDO.VehicleModel vehicleModel)
    {
        this.vehicleModel = vehicleModel;

        String title;
        String language = LocalizationUtil.getLanguageForApi();
        // "en" and any other language code fall through to the English name.
        switch (language)
        {
            case "ko":
                title = vehicleModel.getVehicleName().getKo();
                break;
            case "ja":
                title = vehicleModel.getVehicleName().getJa();
                break;
            case "zh-rtw":
                title = vehicleModel.getVehicleName().getZhRtw();
                break;
            case "zh-rcn":
                title = vehicleModel.getVehicleName().getZhRcn();
                break;
            case "en":
            default:
                title = vehicleModel.getVehicleName().getEn();
                break;
        }

        name.setText(title);

        // Replaced on every bind; the language is resolved on tap rather than at bind time, and
        // the description is passed to activity.showMessage.
        layoutVehicleInfo.setOnClickListener(view ->
        {
            String vehicleDescription;
            switch (LocalizationUtil.getLanguageForApi())
            {
                case "ko":
                    vehicleDescription = vehicleModel.getVehicleDescription().getKo();
                    break;
                case "ja":
                    vehicleDescription = vehicleModel.getVehicleDescription().getJa();
                    break;
                case "zh-rtw":
                    vehicleDescription = vehicleModel.getVehicleDescription().getZhRtw();
                    break;
                case "zh-rcn":
                    vehicleDescription = vehicleModel.getVehicleDescription().getZhRcn();
                    break;
                case "en":
                default:
                    vehicleDescription = vehicleModel.getVehicleDescription().getEn();
                    break;
            }
            activity.showMessage(vehicleDescription);
        });

        // Non-selectable models show placeholder text instead of a price and hide the currency
        // label.
        if(vehicleModel.getSelectable())
        {
            double carPrice;

            // Uses the discounted value of the charter price for this vehicle type and the time
            // slot given at construction.
            carPrice = priceCalculator.getCharterPriceFromType(vehicleModel.getType(), timeSlot).getDiscount();

            price.setText(TextUtil.formatCost(carPrice, currencyStrategy.getCurrency()));

            String currencyUnit;
            // Only KRW and USD have unit labels; any other currency throws
            // UnsupportedOperationException during bind.
            switch (currencyStrategy.getCurrency())
            {
                case KRW:
                    currencyUnit = CurrencyUtil.getUnit(getContext(), Currency.KRW);
                    break;

                case USD:
                    currencyUnit = CurrencyUtil.getUnit(getContext(), Currency.USD);
                    break;

                default:
                    throw new UnsupportedOperationException("invalid currency unit");
            }

            // Visibility is set explicitly in both branches so a reused row does not keep the
            // previous model's state.
            currency.setVisibility(VISIBLE);
            currency.setText(currencyUnit);
        }
        else
        {
            currency.setVisibility(GONE);
            price.setText(R.string.selectcarpopup_nonselected);
        }

        // Each label is the max prefix, a space, the count and a unit string; maxPersonMax wraps
        // its text in parentheses instead of adding a unit.
        maxPerson.setText(getContext().getString(R.string.limit_max_string) + " " + vehicleModel.getLimitPerson() + getContext().getString(R.string.people_unit));
        maxPersonMax.setText("(" + getContext().getString(R.string.limit_max_string) + " " + vehicleModel.getLimitMaxPerson() + ")");
        maxLuggage.setText(getContext().getString(R.string.limit_max_string) + " " + vehicleModel.getLimitLuggageCnt() + getContext().getString(R.string.luggage_unit));

        // The image loads only when the first URL exists and is non-null. Otherwise the image view
        // is cleared.
        if(vehicleModel.getImageUrls() != null && vehicleModel.getImageUrls().size() > 0 && vehicleModel.getImageUrls().get(0) != null)
        {
            ImageUtils.displayImageFitCenter(activity, ImageUtils.getImageUrl(activity, vehicleModel.getImageUrls().get(0), ImageUtils.IMAGE_SIZE_ORIGIN), imageView, progressBar);
        }
        else
        {
            // Clears the image so a reused row does not keep showing the previous vehicle's
            // picture.
            imageView.setImageDrawable(null);
        }
    }

    /**
     * Callback for a tap on the whole row; it receives the bound model.
     */
    public interface OnCarClick
    {
        void onClick(MasterDO.VehicleModel vehicleModel);
    }
}
