/*
 * Hosts the ticket list as two pager tabs, each a TicketListFragment: position 0 gets isNow true
 * and position 1 gets isNow false. The first intent and any later one both go through
 * handleExtraPayInfo. It either announces a finished extra payment, fetches a reservation that
 * still needs extra payment and opens ExtraPayPopup, or refreshes the visible tab. Refreshes reach
 * the fragments by rebuilding the tag that FragmentPagerAdapter gives them. Going back by either
 * back path also starts MainActivity.
 */
package com.cydavia.buxi.user.ticket;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.cydavia.buxi.common.util.BundleBuilder;
import com.cydavia.buxi.common.util.LogUtil;
import com.cydavia.buxi.common.util.Prefs;
import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.core.protocol.GetReservationRequest;
import com.cydavia.buxi.core.protocol.GetReservationResponse;
import com.cydavia.buxi.user.MainActivity;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.common.database.ReservationDO;
import com.cydavia.buxi.user.common.event.RefreshTicketListEvent;
import com.cydavia.buxi.user.common.ui.BaseActivity;
import com.cydavia.buxi.user.common.ui.SimplePopup;
import com.cydavia.buxi.user.common.util.DisplayUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

public class TicketListActivity extends BaseActivity {


	private static final String TAG = "TicketListActivity";

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ticket);

		tabs = Util.findView(this, R.id.tabs);
		pager = Util.findView(this, R.id.pager);
		// The refresh icon reloads only the tab currently shown.
		Util.onClick(this, R.id.ticketRefreshImageView, (v) -> {refresh();});
		init();

		handleExtraPayInfo(getIntent());
	}

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        handleExtraPayInfo(intent);
    }

    private void handleExtraPayInfo(Intent intent) {
		// The completion flag takes priority over a pending receipt number when both are present.
		boolean hasExtraPayCompleteInfo = intent.getBooleanExtra(ARG_EXTRA_PAY_COMPLETE, false);
		if (hasExtraPayCompleteInfo) {
			// The extra is removed and the trimmed intent is stored back, so a later read of
			// getIntent does not show the same popup again.
			intent.removeExtra(ARG_EXTRA_PAY_COMPLETE);
			setIntent(intent);
			Util.newActivity(getContext(), SimplePopup.class)
				.arg(new BundleBuilder()
					.put("title", getString(R.string.xml_payment_25))
					.put("content", getString(R.string.xml_payment_26))
				).start();
		} else {
			String receiptNo = intent.getStringExtra(ARG_EXTRA_PAY_NEED);
			if (receiptNo != null) {
				// 추가비용 결제 필요한 영수증이 있는 경우
				intent.removeExtra(ARG_EXTRA_PAY_NEED);
				setIntent(intent);

				final GetReservationRequest req = new GetReservationRequest();
				req.setReceiptNo(receiptNo);

				toForeground(getBuxiApi().getReservation(req))
					.subscribe(new Subscriber<GetReservationResponse>() {
						@Override
						public void onNext(GetReservationResponse getReservationResponse) {
							// The response is saved to the local database first, and the saved row
							// supplies the extra payment list for the popup; errors are only
							// logged.
							ReservationDO rda = ReservationDO.save(getReservationResponse);
							ExtraPayPopup.start(getContext(), rda.getExtraPayInfo());
						}

						@Override
						public void onCompleted() {}

						@Override
						public void onError(Throwable e) {
							LogUtil.e(TAG, e);
						}
					});
			} else {
				// With neither extra present, the intent just refreshes the current tab.
				refresh();
			}
		}
	}

	PagerSlidingTabStrip tabs;
	ViewPager pager;

	public void init() {
		// Clears the PREF_SHARE_POPUP_IN flag whenever the pager is set up.
		if( Prefs.contains("PREF_SHARE_POPUP_IN") ) Prefs.remove("PREF_SHARE_POPUP_IN");
		pager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
		tabs.setShouldExpand(true);
		tabs.setIndicatorColor(getResources().getColor(R.color.buxi_color_main));
		// The indicator height is 2 dp converted to pixels for this display.
		tabs.setIndicatorHeight((int) DisplayUtil.dipToPixels(getActivity(), 2));
		tabs.setViewPager(pager);
		tabs.setTextSize(getResources().getDimensionPixelSize(R.dimen.font_size_smaller));
	}

	/**
	 * Matches the tag FragmentPagerAdapter gives each page. It uses the position as the item id,
	 * since MyPagerAdapter does not override getItemId. For pager id 100 and index 1 this yields
	 * android:switcher:100:1.
	 */
	private static String makeFragmentName(int viewId, int index) {
		return "android:switcher:" + viewId + ":" + index;
	}

	public void refresh() {
		String tag = makeFragmentName(pager.getId(), pager.getCurrentItem());
		TicketListFragment ticketListFragment = (TicketListFragment)getSupportFragmentManager().findFragmentByTag(tag);
		// The fragment is null if that page has not been created yet, and then nothing is
		// refreshed.
		if (null != ticketListFragment) {
			ticketListFragment.onRefreshRequested();
		}
	}

	@Override
	protected void onBack() {
		super.onBack();
		// After the base back handling runs, MainActivity is started; onBackPressed below does the
		// same.
		MainActivity.start(getContext(), false);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		MainActivity.start(getContext(), false);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onRefreshTicketList(RefreshTicketListEvent ev) {
		// A history refresh jumps to the second tab and asks every page fragment that exists to
		// reload. Any other event reloads only the current tab.
		if (ev.isHistory && pager != null && pager.getAdapter() != null) {
			pager.setCurrentItem(1);
			for (int i = 0; i < pager.getAdapter().getCount(); ++i) {
				String tag = makeFragmentName(pager.getId(), i);
				TicketListFragment ticketListFragment = (TicketListFragment)getSupportFragmentManager().findFragmentByTag(tag);
				if (null != ticketListFragment) {
					ticketListFragment.onRefreshRequested();
				}
			}
		} else {
			refresh();
		}
	}

	private class MyPagerAdapter extends FragmentPagerAdapter {

		MyPagerAdapter(final FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(final int position) {
			// Positions other than 0 and 1 throw, so this switch must agree with getCount.
			switch (position) {
				case 0:
					return Util.newFragment(new TicketListFragment())
						.arg(new BundleBuilder().put("isNow", true))
						.build();
				case 1:
					return Util.newFragment(new TicketListFragment())
						.arg(new BundleBuilder().put("isNow", false))
						.build();
			}
			throw new UnsupportedOperationException();
		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public CharSequence getPageTitle(final int position) {
			switch (position) {
				case 0:
					return getString(R.string.xml_ticket_001);
				case 1:
					return getString(R.string.xml_ticket_002);
			}
			throw new UnsupportedOperationException();
		}
	}

    @Override public String getScreenName() {
		return "티켓리스트";
	}


	/**
	 * Intent extra keys read by handleExtraPayInfo: a boolean for a finished extra payment, and a
	 * receipt number that still needs one.
	 */
	public static final String ARG_EXTRA_PAY_COMPLETE = "ARG_EXTRA_PAY_COMPLETE";
	public static final String ARG_EXTRA_PAY_NEED = "ARG_EXTRA_PAY_NEED";
}
