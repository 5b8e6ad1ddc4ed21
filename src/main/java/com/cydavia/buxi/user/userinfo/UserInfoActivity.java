/*
 * Account-management screen: a menu activity whose main content is a new ChangeUserInfoFragment
 * each time the base class asks for one.
 */
package com.cydavia.buxi.user.userinfo;

import com.cydavia.buxi.user.common.ui.BaseMainFragment;
import com.cydavia.buxi.user.common.ui.BaseMenuActivity;

public class UserInfoActivity extends BaseMenuActivity {
	@Override
	protected BaseMainFragment getFragment() {
		return new ChangeUserInfoFragment();
	}

	@Override
	public String getScreenName() {
		return "계정관리";
	}
}
