/*
 * Shows details of one vehicle model passed in as a serializable launch argument. The popup title
 * is its localized name, the body shows passenger and luggage limits, and a vertical list of extra
 * images is loaded with Glide. onCreate stores the model before calling the base onCreate and then
 * fills the views, while initPopup adjusts the content margins. A shared progress bar is hidden
 * once any one image finishes loading.
 */
package com.cydavia.buxi.user.reserve;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.cydavia.buxi.common.util.LogUtil;
import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.chat.ImageUtils;
import com.cydavia.buxi.user.common.database.MasterDO;
import com.cydavia.buxi.user.common.ui.BasePopupActivity;
import com.cydavia.buxi.user.common.util.DisplayUtil;
import com.cydavia.buxi.user.common.util.LocalizationUtil;

import java.util.List;

public class CarInfoPopup extends BasePopupActivity
{
    /**
     * Intent extra key holding a MasterDO.VehicleModel.
     */
    public static final String ARG_VEHICLE_INFO = "ARG_VEHICLE_INFO";
    TextView maxPerson;
    TextView maxLuggage;
    MasterDO.VehicleModel vehicleModel;
    ViewGroup layoutImage;
    ProgressBar progressBar;

    @Override
    protected CharSequence getPopupTitle()
    {
        CharSequence title;

        // Picks the name variant matching the API language code; "en" and any unrecognized code
        // both fall back to English.
        switch (LocalizationUtil.getLanguageForApi())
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
        }

        return title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Assigned before super.onCreate so the model is available if the base setup calls
        // getPopupTitle.
        vehicleModel = Util.getSerializableArg(this, ARG_VEHICLE_INFO);

        super.onCreate(savedInstanceState);

        maxPerson = Util.findView(this, R.id.maxPerson);
        maxLuggage = Util.findView(this, R.id.maxLuggage);
        layoutImage = Util.findView(this, R.id.layoutImage);
        progressBar = Util.findView(this, R.id.progressBar);

        maxPerson.setText(String.valueOf(vehicleModel.getLimitPerson()));
        maxLuggage.setText(String.valueOf(vehicleModel.getLimitLuggageCnt()));

        // Clears any child views in the image container before the images are added.
        layoutImage.removeAllViews();

        // 맨 첫번째 이미지는 차량 이미지라서 표시 안함
        List<String> imageUrls = vehicleModel.getImageUrls();
        if(imageUrls != null && !imageUrls.isEmpty())
        {
            // A list holding only one URL is left empty here, so no images are added.
            imageUrls.remove(0);

            for(String imageURL : imageUrls)
            {
                LogUtil.e("JHC_DEBUG", "imageURL : " + imageURL);
                // Null entries are skipped and get no ImageView.
                if(imageURL != null)
                {
                    String url = ImageUtils.getImageUrl(getContext(), imageURL, ImageUtils.IMAGE_SIZE_ORIGIN);

                    LogUtil.e("JHC_DEBUG", ">>> url String : " + url);

                    ImageView imageView = new ImageView(CarInfoPopup.this);
                    // Full width and natural height, with 5dp above and below, converted to pixels
                    // by DisplayUtil and truncated to int.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, (int) DisplayUtil.dipToPixels(CarInfoPopup.this, 5), 0, (int) DisplayUtil.dipToPixels(CarInfoPopup.this, 5));
                    imageView.setLayoutParams(params);
                    layoutImage.addView(imageView);

                    Glide.with(getContext()).load(url).listener(new RequestListener<String, GlideDrawable>()
                    {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource)
                        {
                            // Returning false lets Glide carry on with its default failure
                            // handling for the target; the progress bar is not hidden on failure.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource)
                        {
                            // Hides the one shared progress bar on the first successful load;
                            // later loads set GONE again with no further effect.
                            progressBar.setVisibility(View.GONE);
                            return false;
                        }
                    }).into(imageView);
                }
            }
        }
    }

    @Override
    protected void initPopup()
    {
        super.initPopup();

        // 10dp expressed in pixels: with density 2.0 this gives 20f, which becomes 20 px;
        // fractions are dropped by the int casts below.
        final float popupMargin = getResources().getDisplayMetrics().density * 10f;

        // The first three margins get the 10dp value and the last one is zero.
        setContentsMargin((int)popupMargin, (int)popupMargin, (int)popupMargin, 0);
    }

    @Override
    protected int getLayoutResource()
    {
        return R.layout.popup_car_info;
    }

    @Override
    public String getScreenName()
    {
        return "전세 차량상세정보 팝업";
    }
}
