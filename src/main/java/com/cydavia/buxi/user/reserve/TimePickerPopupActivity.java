/*
 * Shows a popup where the user picks a reservation date and a time slot, then returns the choice
 * to the calling activity. onCreate reads the date, the min/max bounds, the price policy and the
 * route endpoints from intent extras. It then waits for master data, because initTimeSlotList
 * needs its disabled ranges before any list exists. The screen shows either the description panel
 * or a slot list for one half of the day (slots 1–24 or 25–48), chosen with the AM/PM buttons.
 * Picking a new date fetches the price master for the route and rebuilds both halves. Tapping a
 * real slot sets RESULT_OK with the RESULT_ extras and finishes.
 */
package com.cydavia.buxi.user.reserve;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydavia.buxi.common.OneClickListener;
import com.cydavia.buxi.common.util.TimeUtil;
import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.core.model.CoordinateType;
import com.cydavia.buxi.core.protocol.GetPriceMasterRequest;
import com.cydavia.buxi.core.protocol.GetPriceMasterResponse;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.common.controller.AddressWaypointVCO;
import com.cydavia.buxi.user.common.database.MasterDO;
import com.cydavia.buxi.user.common.logic.DateTimeHelperBO;
import com.cydavia.buxi.user.common.sync.MasterUpdateHandler;
import com.cydavia.buxi.user.common.ui.BasePopupActivity;
import com.cydavia.buxi.user.common.ui.SimpleHolder;
import com.cydavia.buxi.user.common.ui.SimpleListAdapter;
import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;
import com.codetroopers.betterpickers.calendardatepicker.MonthAdapter;

import org.greenrobot.eventbus.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import rx.Observer;

public class TimePickerPopupActivity extends BasePopupActivity {

	/**
	 * Extra keys read in onCreate; when absent, ARG_IS_SHOW_DESC counts as false and ARG_IS_NOW as
	 * true.
	 */
	public static final String ARG_YEAR = "ARG_YEAR";
	public static final String ARG_DAY = "ARG_DAY";
	public static final String ARG_MONTH = "ARG_MONTH";
	public static final String ARG_CALENDAR_MIN = "ARG_CALENDAR_MIN";
	public static final String ARG_CALENDAR_MAX = "ARG_CALENDAR_MAX";
	public static final String ARG_IS_NOW = "ARG_IS_NOW";
	public static final String ARG_IS_FROM_AIRPORT = "ARG_IS_FROM_AIRPORT";
	public static final String ARG_IS_SHOW_DESC = "ARG_IS_SHOW_DESC";
	public static final String ARG_DISABLE_TIMESLOT_RANGE = "ARG_DISABLE_TIMESLOT_RANGE";
	public static final String ARG_PRICE_POLICY = "ARG_PRICE_POLICY";
	public static final String ARG_START_WAYPOINT_LOCATION = "ARG_START_WAYPOINT_LOCATION";
	public static final String ARG_END_WAYPOINT_LOCATION = "ARG_END_WAYPOINT_LOCATION";

	/**
	 * Extra keys written by ViewHolder.onClick; RESULT_CALL_NOW is always false from this screen.
	 */
	public static final String RESULT_TIME_SLOT = "timeSlot";
	public static final String RESULT_YEAR = "year";
	public static final String RESULT_MONTH = "month";
	public static final String RESULT_DAY = "day";
	public static final String RESULT_CALL_NOW = "RESULT_CALL_NOW";

	private static final String TAG = "TimePicker";
	/**
	 * Raw int that DISABLE_TIMESLOT_RANGE_TYPE converts both in the info-panel switch and on every
	 * getTimes iteration.
	 */
	private int disableTimeslotRangeType;
	View description;
	ListView listView;
	TextView am, pm;
	TextView mDate;
	TextView time_select_info_to_title, time_select_info_to_content, time_select_info_from_title, time_select_info_from_content;
	/**
	 * Bounds used twice: as the date picker's range and by getTimes to drop slots outside them.
	 */
	Calendar min;
	Calendar max;
	/**
	 * Currently chosen date; changed by the date picker and by showTimeSlots' day advance, and
	 * echoed back in the result extras.
	 */
	int year;
	int month;
	int day;
	/**
	 * Drawable ids assigned in onCreate after the listeners and update runnable are created but
	 * before any of them can run.
	 */
	int not_selected;
	private int selected;
	private boolean isShowDesc;
	private TextView moreFreeContent, moreFreeContent2;
	private MasterDO masterDO;
	/**
	 * Which half is listed; NONE means the description panel is shown instead of a list.
	 */
	State state = State.NONE;
	private SimpleListAdapter<TimeSlot, ViewHolder> adapter;
	DateTimeHelperBO helper;
	public DisableTimeSlotHelper disabledTimeSlotHelper;
	boolean isNow;
	private TextView txt_time_desc;
	View layout_now;
	/**
	 * True when getTimes returned an empty list for that half; such a button shows the disabled
	 * look and only answers with a message.
	 */
	boolean isAmDisabled, isPmDisabled;
	/**
	 * May be null; when present, bind() uses its per-slot rates and hideDescription uses it to
	 * reveal the extra-charge notes. It is replaced after each price master fetch.
	 */
	PriceCalculator calculator;
	SimpleDateFormat dateFormat;
	/**
	 * Date shown in mDate and preselected when the picker opens.
	 */
	Calendar calendar;

	private AddressWaypointVCO.Location startLocation, endLocation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Extras are read before super.onCreate, so the fields are already set when the base class
		// starts.
		isShowDesc = Util.hasArg(this, ARG_IS_SHOW_DESC) ? Util.getBooleanArg(this,ARG_IS_SHOW_DESC) : false;
		year = Util.getIntegerArg(this, ARG_YEAR);
		month = Util.getIntegerArg(this, ARG_MONTH);
		day = Util.getIntegerArg(this, ARG_DAY);
		min = (Calendar) Util.getSerializableArg(this, ARG_CALENDAR_MIN);
		max = (Calendar) Util.getSerializableArg(this, ARG_CALENDAR_MAX);
		isNow = Util.hasArg(this, ARG_IS_NOW) ? Util.getBooleanArg(this,ARG_IS_NOW) : true;
		disableTimeslotRangeType = Util.getIntegerArg(this, ARG_DISABLE_TIMESLOT_RANGE);
		calculator = (PriceCalculator) Util.getSerializableArg(this, ARG_PRICE_POLICY);
		startLocation = (AddressWaypointVCO.Location) Util.getSerializableArg(this, ARG_START_WAYPOINT_LOCATION);
		endLocation = (AddressWaypointVCO.Location) Util.getSerializableArg(this, ARG_END_WAYPOINT_LOCATION);
		super.onCreate(savedInstanceState);
		// The doubled quote yields a literal apostrophe, so the label reads as an apostrophe, a
		// two-digit year, month, day, then the weekday in parentheses.
		dateFormat = new SimpleDateFormat("''yy-MM-dd(E)", TimeUtil.getDefaultLocale());
		listView = (ListView) Util.findView(this, R.id.listView);
		moreFreeContent = (TextView) Util.findView(this, R.id.moreFreeContent);
		moreFreeContent2 = (TextView) Util.findView(this, R.id.moreFreeContent2);
		txt_time_desc = (TextView) Util.findView(this, R.id.txt_time_desc);

		if(calculator != null && calculator.isTimeRateExist()) {
			moreFreeContent2.setText(getString(R.string.moreFreeContent3));
		}
		description = Util.findView(this, R.id.description);
		am = (TextView) Util.findView(this, R.id.am);
		pm = (TextView) Util.findView(this, R.id.pm);
		time_select_info_to_title = (TextView) Util.findView(this, R.id.time_select_info_to_title);
		time_select_info_to_content = (TextView) Util.findView(this, R.id.time_select_info_to_content);
		time_select_info_from_title = (TextView) Util.findView(this, R.id.time_select_info_from_title);
		time_select_info_from_content = (TextView) Util.findView(this, R.id.time_select_info_from_content);
		mDate = (TextView) Util.findView(this, R.id.mDate);
		calendar = com.cydavia.buxi.user.common.util.TimeUtil.getCalendar(year, month, day, 25);
		mDate.setText(dateFormat.format(calendar.getTime()));
		am.setOnClickListener(v -> {
			am();
		});
		pm.setOnClickListener(v -> {
			pm();
		});
		// Recomputes both halves for the current date and restyles the buttons, then refills the
		// list only when a half is selected. In NONE the description panel stays as it is.
		Runnable update = new Runnable() {
			@Override
			public void run() {
				mDate.setText(dateFormat.format(calendar.getTime()));
				ArrayList<TimeSlot> amTimes = getTimes(1, 24);
				isAmDisabled = amTimes.size() == 0;
				ArrayList<TimeSlot> pmTimes = getTimes(25, 48);
				isPmDisabled = pmTimes.size() == 0;
				if (isAmDisabled) {
					setAmDisabled();
				} else {
					am.setBackgroundResource(not_selected);
					am.setTextColor(Color.BLACK);

				}
				if (isPmDisabled) {
					setPmDisabled();
				} else {
					pm.setBackgroundResource(not_selected);
					pm.setTextColor(Color.BLACK);
				}
				if(state == State.AM) {
					if(!isAmDisabled) {
						setStateAm();
					}
					hideDescription(1, 24);
				} else if(state == State.PM) {
					if(!isPmDisabled) {
						setStatePm();
					}
					hideDescription(25, 48);
				}
			}
		};
		View selectMDate = Util.findView(this, R.id.layout_date);
		// Opens a calendar limited to min..max; choosing a day updates the date, asks the server
		// for the price master of that date and route, and rebuilds the lists in either callback.
		selectMDate.setOnClickListener(v -> {
			CalendarDatePickerDialogFragment cdp =new CalendarDatePickerDialogFragment()
					.setOnDateSetListener((dialog, year1, monthOfYear, dayOfMonth) -> {
				year = year1;
				month = monthOfYear;
				day = dayOfMonth;
				calendar = com.cydavia.buxi.user.common.util.TimeUtil.getCalendar(year1, monthOfYear, dayOfMonth, 25);
				GetPriceMasterRequest request = new GetPriceMasterRequest();
				// Formatting and then parsing with a date-only pattern drops the time of day, so
				// the request carries midnight of the chosen date.
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				try {
					request.setDepartureYmd(formatter.parse(formatter.format(calendar.getTime())));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				CoordinateType departure = new CoordinateType();
				departure.setLatitude(startLocation.getPoint().getLatitude());
				departure.setLongitude(startLocation.getPoint().getLongitude());
				// Endpoint names are trimmed, and a null name becomes an empty string, through
				// getAddressName.
				departure.setName(getAddressName(startLocation.getName()));
				request.setDeparture(departure);

                CoordinateType destination = new CoordinateType();
				destination.setLatitude(endLocation.getPoint().getLatitude());
				destination.setLongitude(endLocation.getPoint().getLongitude());
				destination.setName(getAddressName(endLocation.getName()));
                request.setDestination(destination);

				request.setPriceMasterVersion(masterDO.getPriceMasterVersion());

				toForeground(getBuxiApi().getPriceMaster(request)).subscribe(new Observer<GetPriceMasterResponse>() {

					@Override
					public void onCompleted() { }

					@Override
					public void onError(Throwable e) {
						e.printStackTrace();
						update.run();
					}

					@Override
					public void onNext(GetPriceMasterResponse getPriceMasterResponse) {
						// The new policy is posted to EventBus subscribers before the local
						// calculator is replaced and the lists are rebuilt. On error the trace is
						// printed and the lists are rebuilt for the new date with the old policy.
						EventBus.getDefault().post(getPriceMasterResponse.getPricePolicy());
						calculator = new PriceCalculator(getPriceMasterResponse.getPricePolicy());
						update.run();
					}

				});

			})
			.setFirstDayOfWeek(Calendar.SUNDAY)
			.setPreselectedDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
			.setDateRange(new MonthAdapter.CalendarDay(min), new MonthAdapter.CalendarDay(max))
			.setThemeCustom(R.style.MyCustomBetterPickersDialogs);

			cdp.show(getSupportFragmentManager(), "date_select");
		});
		not_selected = R.drawable.btn_r_white;
		selected = R.drawable.btn_rf_theme;
		int noneColor = getResources().getColor(R.color.gray);
		int appBlackColor = getResources().getColor(R.color.app_black);
		// FromAirport shows both info blocks with the "from" block in black and "to" in gray,
		// ToAirport does the reverse, and any other type hides both. The description itself is
		// visible in every case.
		switch (DateTimeHelperBO.DISABLE_TIMESLOT_RANGE_TYPE.getDisableTimeslotRangeType(disableTimeslotRangeType)) {
			case FromAirport:
				description.setVisibility(View.VISIBLE);
				time_select_info_to_title.setVisibility(View.VISIBLE);
				time_select_info_to_content.setVisibility(View.VISIBLE);
				time_select_info_from_title.setVisibility(View.VISIBLE);
				time_select_info_from_content.setVisibility(View.VISIBLE);
				time_select_info_to_title.setTextColor(noneColor);
				time_select_info_to_content.setTextColor(noneColor);
				time_select_info_from_title.setTextColor(appBlackColor);
				time_select_info_from_content.setTextColor(appBlackColor);
				break;
			case ToAirport:
				description.setVisibility(View.VISIBLE);
				time_select_info_to_title.setVisibility(View.VISIBLE);
				time_select_info_to_content.setVisibility(View.VISIBLE);
				time_select_info_from_title.setVisibility(View.VISIBLE);
				time_select_info_from_content.setVisibility(View.VISIBLE);
				time_select_info_to_title.setTextColor(appBlackColor);
				time_select_info_to_content.setTextColor(appBlackColor);
				time_select_info_from_title.setTextColor(noneColor);
				time_select_info_from_content.setTextColor(noneColor);
				break;
			default:
				description.setVisibility(View.VISIBLE);
				time_select_info_to_title.setVisibility(View.GONE);
				time_select_info_to_content.setVisibility(View.GONE);
				time_select_info_from_title.setVisibility(View.GONE);
				time_select_info_from_content.setVisibility(View.GONE);
		}
		// With no cached master data a loading indicator is shown and the list is built only once
		// the update finishes.
		masterDO = MasterDO.getAbleNull();
		if (masterDO == null) {
			showLoading();
			MasterUpdateHandler.execute(getBuxiApi(), true, new Runnable() {
				@Override
				public void run() {
					// The completion is moved to the UI thread because it touches views and the
					// adapter.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							hideLoading();
							masterDO = MasterDO.get();
							initTimeSlotList();
							if (!isShowDesc) {
								showTimeSlots();
							}
						}
					});
				}
			});
		} else {
			initTimeSlotList();
		}
		// The adapter is non-null here only when master data was cached; otherwise showTimeSlots
		// runs from the update callback instead.
		if (isShowDesc) {
			showDescription();
		} else if (adapter != null) {
			showTimeSlots();
		}
	}

	/**
	 * If both halves are empty, moves to the next day once and rebuilds. Either way it then
	 * selects PM, which shows the no-time message if PM is still empty.
	 */
	private void showTimeSlots() {
		if (isAmDisabled && isPmDisabled) {
			// The pre-increment changes the day field itself, so the result extras report the
			// advanced day.
			calendar = com.cydavia.buxi.user.common.util.TimeUtil.getCalendar(year, month, ++day, 25);
			mDate.setText(dateFormat.format(calendar.getTime()));
			initTimeSlotList();
		}
		pm();
	}


	private String getAddressName(String address) {
		if (address == null) {
			return "";
		}
		return address.trim();
	}

	/**
	 * Requires masterDO to be set, because the disabled ranges come from it. It flags and greys
	 * the empty halves but does not select either one.
	 */
	private void initTimeSlotList() {
		helper = new DateTimeHelperBO();
		disabledTimeSlotHelper = new DisableTimeSlotHelper(masterDO.getDisableTimeslotRange());
		adapter = new SimpleListAdapter<TimeSlot, ViewHolder>() {
			@Override
			public ViewHolder newInstance(Context context) {
				ViewHolder view = new ViewHolder(TimePickerPopupActivity.this.getContext());
				view.setMasterDO(TimePickerPopupActivity.this.masterDO);
				view.setActivity(TimePickerPopupActivity.this);
				return view;
			}
		};
		// An empty list means no selectable slot in that half; getTimes already turned a lone
		// placeholder into an empty list.
		isAmDisabled = getTimes(1, 24).size() == 0;
		if (isAmDisabled) {
			setAmDisabled();
		}
		isPmDisabled = getTimes(25, 48).size() == 0;
		if (isPmDisabled) {
			setPmDisabled();
		}
		listView.setAdapter(adapter);
	}

	final void setAmDisabled() {
		am.setBackgroundResource(R.drawable.btn_r_white_disabled);
		am.setTextColor(getResources().getColor(R.color.button_outline_gray));
	}

	final void setPmDisabled() {
		pm.setBackgroundResource(R.drawable.btn_r_white_disabled);
		pm.setTextColor(getResources().getColor(R.color.button_outline_gray));
	}

	@Override
	protected CharSequence getPopupTitle() {
		return getString(R.string.xml_popup_time_title);
	}

    @Override
    public String getScreenName() {
        return "시간선택팝업";
    }

	/**
	 * Selects AM and lists slots 1–24 from NONE or PM. Tapping it while AM is selected returns to
	 * the description only when the popup was opened in description mode. pm() mirrors this for
	 * slots 25–48.
	 */
	public void am() {
		if (isAmDisabled) {
			setAmDisabled();
			showMessage(R.string.no_available_time);
		} else {
			if (state == State.NONE || state == State.PM) {
				setStateAm();
				hideDescription(1, 24);
			} else if (state == State.AM) {
				if (isShowDesc) {
					showDescription();
				}
			}
		}
	}

	public void pm() {
		if (isPmDisabled) {
			setPmDisabled();
			showMessage(R.string.no_available_time);
		} else {
			if (state == State.NONE || state == State.AM) {
				setStatePm();
				hideDescription(25, 48);
			} else if (state == State.PM) {
				if (isShowDesc) {
					showDescription();
				}
			}
		}
	}

	/**
	 * Hides the list and the extra-charge notes, shows the description, and clears the selection
	 * through setStateNone.
	 */
	private void showDescription() {
		listView.setVisibility(View.GONE);
		moreFreeContent.setVisibility(View.GONE);
		moreFreeContent2.setVisibility(View.GONE);
		description.setVisibility(View.VISIBLE);
		setStateNone();
	}

	/**
	 * Keeps AM's disabled look when AM has no slots. PM is always restyled as unselected.
	 */
	private void setStateNone() {
		state = State.NONE;
		if (!isAmDisabled) {
			am.setBackgroundResource(not_selected);
			am.setTextColor(Color.BLACK);
		}
		pm.setBackgroundResource(not_selected);
		pm.setTextColor(Color.BLACK);
	}

	final void setStateAm() {
		state = State.AM;
		am.setBackgroundResource(selected);
		am.setTextColor(Color.WHITE);
		pm.setBackgroundResource(not_selected);
		pm.setTextColor(Color.BLACK);
	}
	
	final void setStatePm() {
		state = State.PM;
		if (!isAmDisabled) {
			am.setBackgroundResource(not_selected);
			am.setTextColor(Color.BLACK);
		}
		pm.setBackgroundResource(selected);
		pm.setTextColor(Color.WHITE);
	}
	
	/**
	 * The extra-charge notes appear only when the price policy has time rates. The adapter then
	 * receives a freshly built list for the given slot range.
	 */
	final void hideDescription(int from, int to) {
		listView.setVisibility(View.VISIBLE);
		if (calculator != null && calculator.isTimeRateExist()) {
			moreFreeContent.setVisibility(View.VISIBLE);
			moreFreeContent2.setVisibility(View.VISIBLE);
		}
		description.setVisibility(View.GONE);
		ArrayList<TimeSlot> ret = getTimes(from, to);
		adapter.setData(ret);
	}

	// A slot of -1 stands for a run of unavailable slots and is shown as "..."
	final ArrayList<TimeSlot> getTimes(int from, int to) {
		// One Calendar on the chosen date is reused, and its hour and minute are overwritten from
		// each slot index.
		Calendar now = com.cydavia.buxi.user.common.util.TimeUtil.getCalendar(year, month, day, 1);
		ArrayList<TimeSlot> ret = new ArrayList<>();
		boolean prefixDotBefore = false;
		for (int i = from; i <= to; i++) {
			now.set(Calendar.HOUR_OF_DAY, com.cydavia.buxi.user.common.util.TimeUtil.getHour(i));
			now.set(Calendar.MINUTE, com.cydavia.buxi.user.common.util.TimeUtil.getMinute(i));
			// prefixDotBefore ensures a run of consecutive excluded slots yields one placeholder,
			// not one per slot.
			if (!disabledTimeSlotHelper.isTimeSlotEnabled(DateTimeHelperBO.DISABLE_TIMESLOT_RANGE_TYPE.getDisableTimeslotRangeType(disableTimeslotRangeType), i)) {
				if (!prefixDotBefore) {
					TimeSlot slot = new TimeSlot();
					slot.timeSlot = -1;
					ret.add(slot);
					prefixDotBefore = true;
				}
				continue;
			}
			// Slots earlier than min are skipped, leaving one placeholder for the run. For
			// example, if the first four AM slots fall before min, the list becomes a placeholder
			// followed by slots 5–24.
			if (now.before(min)) {
				if (!prefixDotBefore) {
					TimeSlot slot = new TimeSlot();
					slot.timeSlot = -1;
					ret.add(slot);
					prefixDotBefore = true;
					continue;
				}
				continue;
			}
			// The first slot after max ends the loop, adding a placeholder only if the previous
			// entry was not already one.
			if (now.after(max)) {
				if (!prefixDotBefore) {
					TimeSlot slot = new TimeSlot();
					slot.timeSlot = -1;
					ret.add(slot);
				}
				break;
			}
			TimeSlot slot = new TimeSlot();
			slot.timeSlot = i;
			ret.add(slot);
			prefixDotBefore = false;
		}
		// A list holding just one placeholder has nothing selectable, so it is emptied; callers
		// treat empty as a disabled half.
		if (ret.size() == 1 && ret.get(0).timeSlot == -1)
			ret.clear();
		return ret;
	}



	/**
	 * Slot index from 1 to 48, or -1 for the placeholder row.
	 */
	class TimeSlot {
		int timeSlot;
	}

	enum State {AM, PM, NONE}

	@Override
	protected int getLayoutResource() {
		return R.layout.popup_time_picker;
	}

	@Override
	protected boolean isLayoutInScrollView() {
		return false;
	}

	/**
	 * Row view created for each adapter item. It keeps the bound TimeSlot so that a click can
	 * report it, and it reads the activity's current calculator at bind time.
	 */
	public class ViewHolder extends RelativeLayout implements SimpleHolder<TimeSlot>, View.OnClickListener {
		OneClickListener oneClickListener = new OneClickListener();
		TextView textView;
		MasterDO masterDO;
		TimePickerPopupActivity activity;
		private TimeSlot timeSlot;

		public void setActivity(TimePickerPopupActivity activity) {
			this.activity = activity;
		}

		public ViewHolder(Context context) {
			super(context);
			inflate(context, R.layout.row_timeslot, this);
			textView = (TextView) Util.findView(this, R.id.textView);
			textView.setOnClickListener(this);
		}

		public void setMasterDO(MasterDO masterDO) {
			this.masterDO = masterDO;
		}

		@Override
		public void bind(int position, TimeSlot model) {
			this.timeSlot = model;
			// Placeholder rows show "..." and drop their click listener, so they cannot be chosen.
			if (model.timeSlot == -1) {
				textView.setText("...");
				textView.setTextColor(Color.BLACK);
				textView.setOnClickListener(null);
				return;
			}
			// Rows can be rebound from placeholder to a real slot, so the listener is attached
			// again here.
			textView.setOnClickListener(this);
			String timeRange = com.cydavia.buxi.user.common.util.TimeUtil.getTimeRange(getContext(), model.timeSlot);
			Double rate = 0d;
			if(calculator != null) {
				rate = calculator.getTimeSlotRate(model.timeSlot);
			}
			// A positive rate is a surcharge shown in red, a negative one a discount shown in
			// blue. For example, 0.5 gives "(+50%)" and -0.25 gives "(-25%)", because the rate is
			// scaled by 100, truncated to int and shown without its sign.
			if(rate != 0) {
				if(rate > 0) {
					textView.setTextColor(Color.RED);
				} else {
					textView.setTextColor(Color.BLUE);
				}
				textView.setText(timeRange + " (" + ( rate > 0 ? "+" : "-" ) + Math.abs((int)(rate*100)) + "%)");
			} else {
				textView.setTextColor(Color.BLACK);
				textView.setText(timeRange);
			}
		}

		@Override
		public void onClick(View v) {
			// Returns the bound slot index with the activity's current year, month and day, so a
			// date picked or advanced earlier is what the caller receives.
			Intent intent = new Intent();
			intent.putExtra(RESULT_TIME_SLOT, this.timeSlot.timeSlot);
			intent.putExtra(RESULT_YEAR, year);
			intent.putExtra(RESULT_MONTH, month);
			intent.putExtra(RESULT_DAY, day);
			intent.putExtra(RESULT_CALL_NOW, false);
			activity.setResult(RESULT_OK, intent);
			activity.finish();
		}
	}
}
