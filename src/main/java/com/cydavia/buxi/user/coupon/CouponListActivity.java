/*
 * Menu activity whose content is a new CouponListFragment and whose screen name is a fixed Korean
 * label.
 */
package com.cydavia.buxi.user.coupon;

import com.cydavia.buxi.user.common.ui.BaseMainFragment;
import com.cydavia.buxi.user.common.ui.BaseMenuActivity;

public class CouponListActivity extends BaseMenuActivity {

	@Override
	protected BaseMainFragment getFragment() {
		return new CouponListFragment();
	}

	@Override
	public String getScreenName() {
		return "쿠폰 목록";
	}

}
