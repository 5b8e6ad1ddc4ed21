/*
 * Renders one mileage history row. It binds a MileageBO to a type label, a signed point amount, a
 * logo, and a date and time shown in Korea time. Non-negative amounts are colored red and negative
 * amounts blue.
 */
package com.cydavia.buxi.user.mileage;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydavia.buxi.common.util.TimeUtil;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.common.model.Currency;
import com.cydavia.buxi.user.common.model.MileageBO;
import com.cydavia.buxi.user.common.ui.SimpleHolder;
import com.cydavia.buxi.user.common.util.TextUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class MileageView extends LinearLayout implements SimpleHolder<MileageBO> {
  View container;
  TextView date;
  TextView time;
  TextView value;
  TextView type;

  ImageView logoImageView;

  /**
   * Each view keeps its own formatters and reuses them on every bind; bind sets their time zone
   * each time before formatting.
   */
  private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", TimeUtil.getDefaultLocale());
  private final SimpleDateFormat timeFormat = new SimpleDateFormat("a hh:mm", TimeUtil.getDefaultLocale());

  public MileageView(Context context) {
    super(context);
    inflate(context, R.layout.row_mileage2, this);

    container = findViewById(androidx.navigation.ui.R.id.container);
    date = findViewById(R.id.date);
    time = findViewById(R.id.time);
    value = findViewById(R.id.value);
    type = findViewById(R.id.type);
    logoImageView=findViewById(R.id.logoImageView);
  }

  @Override
  public void bind(int position, MileageBO bo) {
    type.setText(bo.type.name);
    // Only zero or positive amounts get an explicit "+"; for example, 500 is shown as "+", then
    // the formatted cost, then " P".
    value.setText((bo.point >= 0 ? "+" : "")+TextUtil.formatCost(bo.point,Currency.KRW)+" P");

    // type.name is a string resource id, so comparing with == compares the int ids.
    if(bo.type.name==R.string.mileageCancelPayment){
      logoImageView.setBackgroundResource(R.drawable.cancel_buxi_logo);
    }else {
      logoImageView.setBackgroundResource(R.drawable.on_buxi_logo);
    }
    if(bo.point>=0) {
      type.setTextColor(getResources().getColor(R.color.md_red_700));
      value.setTextColor(getResources().getColor(R.color.md_red_700));
    }else {
      type.setTextColor(getResources().getColor(R.color.md_blue_light));
      value.setTextColor(getResources().getColor(R.color.md_blue_light));
      // Negative amounts always get the cancel logo, overriding the choice made above.
      logoImageView.setBackgroundResource(R.drawable.cancel_buxi_logo);
    }

    // A fixed GMT+9 zone, which is why the time text is labelled KST whatever the device's own
    // zone is.
    Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+9"));
    calendar.setTime(bo.regdt);
    dateFormat.setTimeZone(calendar.getTimeZone());
    timeFormat.setTimeZone(calendar.getTimeZone());

    date.setText(dateFormat.format(calendar.getTime()));
    time.setText(timeFormat.format(calendar.getTime()) + " KST");
  }
}
