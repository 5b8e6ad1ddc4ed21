/*
 * Popup base that loads the current account's user-info row before the subclass uses it. A cursor
 * loader queries by user id, and onLoadFinished passes the row, or null, to onUserInfoLoaded. When
 * the popup needs the data and none exists, it instead shows an error toast and closes.
 */
package com.cydavia.buxi.user.common.ui;

import android.database.Cursor;
import android.os.Bundle;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.activeandroid.content.ContentProvider;
import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.account.BuxiAccount;
import com.cydavia.buxi.user.common.constant.LoaderId;
import com.cydavia.buxi.user.common.database.UserInfoDO;

abstract public class BaseUserInfoPopupActivity extends BasePopupActivity implements LoaderManager.LoaderCallbacks<Cursor> {
    public static final String ARG_IS_NECESSARY_USERINFO = "ARG_IS_NECESSARY_USERINFO";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initLoader reuses an existing loader under this id instead of starting a new query.
        getSupportLoaderManager().initLoader(LoaderId.USER_INFO.ordinal(), null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new CursorLoader(getContext(), ContentProvider.createUri(UserInfoDO.class, null), null, "userId = ?", new String[]{BuxiAccount.getUserId(this)}, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (cursor.moveToFirst()) {
            UserInfoDO uido = new UserInfoDO();
            uido.loadFromCursor(cursor);
            onUserInfoLoaded(uido);
        } else if(!Util.hasArg(this, ARG_IS_NECESSARY_USERINFO) || Util.getBooleanArg(this, ARG_IS_NECESSARY_USERINFO)) {
            showMessage(R.string.toast_invalid_usage);
            finish();
        } else{
            onUserInfoLoaded(null);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    protected abstract void onUserInfoLoaded(UserInfoDO userInfo);
}
