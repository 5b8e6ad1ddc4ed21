/*
 * Base screen for main activities that host one fragment plus a side navigation drawer whose
 * header shows the signed-in user's details. onCreate binds the drawer views, adds the subclass
 * fragment once, locks the drawer closed and starts a cursor loader over the user-info table. Each
 * load result passes through onLoadFinished into updateViews. Swipes cannot open the drawer;
 * openDrawer does, reached from the menu button. A menu tap first closes the drawer, and a
 * one-shot drawer listener starts the chosen screen once the close has finished.
 */
package com.cydavia.buxi.user.common.ui;

import android.app.AlertDialog;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.activeandroid.content.ContentProvider;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.cydavia.buxi.common.util.LogUtil;
import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.core.model.UserSocial;
import com.cydavia.buxi.net.ApiFactory;
import com.cydavia.buxi.net.ApiInfo;
import com.cydavia.buxi.net.buxi.ErrorHandledBuxiApi;
import com.cydavia.buxi.net.buxi.JacksonFactory;
import com.cydavia.buxi.user.App;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.account.BuxiAccount;
import com.cydavia.buxi.user.card.CardListActivity;
import com.cydavia.buxi.user.common.database.UserInfoDO;
import com.cydavia.buxi.user.common.event.MainActivityToastRequestEvent;
import com.cydavia.buxi.user.common.model.Currency;
import com.cydavia.buxi.user.common.sync.UserInfoSyncHelper;
import com.cydavia.buxi.user.common.util.TextUtil;
import com.cydavia.buxi.user.coupon.CouponListActivity;
import com.cydavia.buxi.user.mileage.MileageActivity;
import com.cydavia.buxi.user.notice.NoticeActivity;
import com.cydavia.buxi.user.recommend.RecommendActivity;
import com.cydavia.buxi.user.support.SupportActivity;
import com.cydavia.buxi.user.ticket.TicketListActivity;
import com.cydavia.buxi.user.userinfo.UserInfoActivity;
import com.cydavia.buxi.user.userinfo.setting.SelectLanguagePopup;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.google.android.material.navigation.NavigationView;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

abstract public class BaseMenuActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Counter shared by all instances. Each onCreate takes the next value, so the first activity
     * created uses loader id 101, the next 102, and so on.
     */
    static AtomicInteger LoaderId = new AtomicInteger(100);
    private static final String TAG = "BaseMenuActivity";
    private NavigationView navigationView;
    protected DrawerLayout drawerLayout;
    protected ImageView profileImage;
    protected TextView name;
    protected TextView email;
    protected TextView mileage;
    protected TextView textView;
    boolean isExpandAccount;
    private int loaderId;

    private View recommendView;
    private View cardView;
    private View languageView;
    View mileageContainer;
    private View guestLogoutView;
    private View guestLogoutLine;
    private View recommendLine;
    private View languageLine;
    private View cardLine;

    private ImageView expandArrow;
    private View expandBody;
    private View couponView;
    private TextView recommendCode;

    /**
     * True from a menu tap until the drawer has finished closing. It is set in onMenu and cleared
     * in the close listener.
     */
    boolean inTransaction = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Zero animation resources turn off the enter transition; finish does the same for the
        // exit.
        overridePendingTransition(0, 0);

        // The simple class name tags the hosted fragment so that a restored instance can be found
        // again under the same tag.
        String tag = getClass().getSimpleName();

        setContentView(R.layout.activity_main);
        navigationView = Util.findView(this, R.id.navigationView);
        // Looks up the platform status-bar height by resource name. When the lookup returns 0, no
        // padding is added; otherwise the drawer content starts below the status bar.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusHeight = resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 0;
        navigationView.setPadding(0, statusHeight, 0, 0);
        drawerLayout = Util.findView(this, R.id.activity_main);
        profileImage = Util.findView(this, R.id.profileImageView);
        name = Util.findView(this, R.id.txt_name);
        email = Util.findView(this, R.id.txt_email);
        textView = Util.findView(this, R.id.appVersionTextView);
        mileageContainer = Util.findView(this, R.id.mileageContainer);
        mileage = Util.findView(this, R.id.mileage);

        guestLogoutView = Util.findView(this, R.id.guestLogoutView);
        recommendView = Util.findView(this, R.id.layout_recommend);
        recommendLine = Util.findView(this, R.id.recommendLine);
        languageView = Util.findView(this, R.id.layout_language);
        languageLine = Util.findView(this, R.id.languageLine);
        guestLogoutLine = Util.findView(this, R.id.guestLogoutLine);
        recommendCode = Util.findView(this, R.id.recommendCode);
        cardView = Util.findView(this, R.id.layout_card);
        cardLine = Util.findView(this, R.id.cardLine);
        couponView = Util.findView(this, R.id.layout_coupon2);

        // Each listed drawer row sends its taps through onMenu.
        Util.onClick(this, new int[]{R.id.layout_card, R.id.layout_profile, R.id.layout_home, R.id.layout_ticket,
                R.id.layout_customersupport, R.id.layout_companyinfo, R.id.layout_notice, R.id.layout_terms, R.id.layout_setting, R.id.layout_recommend, R.id.layout_language, R.id.guestLogoutView, R.id.layout_coupon2, R.id.layout_mileage, R.id.layout_userInfo}, false, this::onMenu);

        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag(tag);
        // After recreation the fragment manager restores the fragment under the same tag, so
        // adding one only when none is found keeps a single copy.
        if (fragment == null) {
            fragment = getFragment();
            fm.beginTransaction().add(androidx.navigation.ui.R.id.container, fragment, tag).commit();
        }

        // Locked closed means a swipe cannot open the drawer, while openDrawer can still open it
        // from code.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        textView.setText(getString(R.string.app_version_info, App.getAppVersion(), App.getAppVersionCode()));

        // The id must be taken before restartLoader, and onDestroy destroys the loader under this
        // same id.
        loaderId = LoaderId.incrementAndGet();
        restartLoader();
    }

    private void enableDebugMenu() {
        Util.onClick(this, R.id.debug, v -> {
            boolean enableLog = ApiFactory.isEnableLog(this);
            boolean enableEncrypt = ApiFactory.isEnableEncrypt();
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Api URL");

            LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater.inflate(R.layout.alert_debug, null);
            TextView currentApiUrl = view.findViewById(R.id.currentApiUrl);
            EditText host = view.findViewById(R.id.host);
            EditText port = view.findViewById(R.id.port);
            currentApiUrl.setText(getBuxiApi().getBaseUrl());

            builder.setView(view);
            builder.setPositiveButton("OK", (dialog, which) -> {
                ApiInfo apiInfo = new ApiInfo(this, BuxiAccount.getCurrentAccount(this));

                String baseurl = host.getText() + ":" + port.getText();
                if (!baseurl.startsWith("http")) {
                    baseurl = "http://" + baseurl;
                }
                if (!baseurl.endsWith("/")) {
                    baseurl += "/";
                }
                apiInfo.setOverrideUrl(baseurl);
                ApiFactory.setBuxiApi(new ErrorHandledBuxiApi(apiInfo, enableLog, enableEncrypt));

                AlertDialog.Builder a_builder = new AlertDialog.Builder(this);
                a_builder.setTitle("Server API URL 변경");
                a_builder.setMessage("서버 baseUrl이  " + baseurl + "으로 변경되었습니다.");
                a_builder.show();
                dialog.dismiss();
            });
            builder.setNeutralButton("RESET", (dialog, which) -> {
                ApiFactory.setBuxiApi(null);
                dialog.dismiss();
            });
            builder.setNegativeButton("CANCEL", (dialog, which) -> dialog.cancel());
            builder.show();
        });
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        // Stops the loader that feeds updateViews before the activity goes away.
        LoaderManager.getInstance(this).destroyLoader(loaderId);
        super.onDestroy();
    }

    public void closeDrawer() {
        drawerLayout.closeDrawers();
    }

    protected abstract BaseMainFragment getFragment();

    /**
     * restartLoader drops any existing loader with this id and builds a new one through
     * onCreateLoader, so the query uses the account id current at that moment.
     */
    private void restartLoader() {
        LoaderManager.getInstance(this).restartLoader(loaderId, null, this);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only when the drawer is closed does the activity
        // handle back the normal way.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawers();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * EventBus delivers this on the main thread, so showMessage can touch the UI directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainActivityToastRequest(MainActivityToastRequestEvent event) {
        showMessage(event.message);
    }

    /**
     * Refreshes the drawer header from one user-info row: the name, the email (blank when null)
     * and the mileage formatted in KRW. It also fixes which menu rows show: the recommend, card
     * and language rows are shown, while guest logout and the separator lines are hidden.
     */
    private void updateViews(UserInfoDO uido) {
        isExpandAccount = false;
        mileageContainer.setVisibility(View.VISIBLE);

        name.setText(TextUtil.getUserName2(uido));

        email.setText(uido.getEmail() != null ? uido.getEmail() : "");

        recommendView.setVisibility(View.VISIBLE);
        recommendLine.setVisibility(View.GONE);
        cardView.setVisibility(View.VISIBLE);
        cardLine.setVisibility(View.GONE);
        languageView.setVisibility(View.VISIBLE);
        guestLogoutView.setVisibility(View.GONE);
        languageLine.setVisibility(View.GONE);
        guestLogoutLine.setVisibility(View.GONE);

        recommendCode.setText(TextUtil.formatUserCode(uido.userCode));
        recommendCode.setVisibility(View.GONE);
        mileage.setText(TextUtil.formatCost(uido.getMileage(), Currency.KRW));

        // user_social holds a JSON array of UserSocial objects, and only the first entry with
        // social code 1 sets the photo. When the field is non-null but has no such entry, the
        // image view keeps whatever it showed before.
        if (uido.user_social != null) {
            List<UserSocial> userSocials = JacksonFactory.create().fromJson(uido.user_social, TypeFactory.defaultInstance().constructCollectionType(List.class, UserSocial.class));

            for (UserSocial userSocial : userSocials) {
                if (userSocial.getSocialCode() == 1) { // 페이스북 사진
                    // Devices on API 26 or newer request the picture over HTTPS, and older ones
                    // over plain HTTP.
                    String protocol = Build.VERSION.SDK_INT >= 26 ? "https://" : "http://";
                    Glide.with(this).load(protocol + "graph.facebook.com/" + userSocial.getSocialId() + "/picture?type=large").asBitmap().centerCrop().into(new BitmapImageViewTarget(profileImage) {
                        @Override
                        protected void setResource(Bitmap bitmap) {
                            // Wraps the loaded bitmap in a circular drawable so the photo shows as
                            // a round avatar.
                            RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(),
                                    bitmap);
                            circularBitmapDrawable.setCircular(true);
                            profileImage.setImageDrawable(circularBitmapDrawable);
                        }
                    });
                    break;
                }
            }
        } else {
            profileImage.setImageResource(R.drawable.icon_buxi_photo);
        }
    }

    /**
     * For any account whose id is not guestId, starts a user-info sync with the current API, then
     * opens the drawer from the start edge. The header itself changes only when the loader
     * delivers a new cursor.
     */
    public void openDrawer() {
        if (!BuxiAccount.getUserId(getContext()).equals("guestId"))
            UserInfoSyncHelper.execute(getBuxiApi());

        drawerLayout.openDrawer(Gravity.START);
        drawerLayout.invalidate();
    }

    /**
     * Hands a drawer-row tap to oneClickListener along with the work to run. That work marks
     * inTransaction, starts closing the drawer and registers a listener that removes itself on the
     * first close, so each tap adds exactly one listener. Only after the close finishes is the
     * lock on the view released and handleClick called, so the next screen opens over a closed
     * drawer.
     */
    public void onMenu(View view) {
        oneClickListener.onClick(view, new Runnable() {
            @Override
            public void run() {
                inTransaction = true;
                drawerLayout.closeDrawers();
                drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
                    @Override
                    public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
                    }

                    @Override
                    public void onDrawerOpened(@NonNull View drawerView) {
                    }

                    @Override
                    public void onDrawerClosed(@NonNull View drawerView) {
                        inTransaction = false;
                        drawerLayout.removeDrawerListener(this);
                        oneClickListener.releaseLock(view);
                        handleClick(view);
                    }

                    @Override
                    public void onDrawerStateChanged(int newState) {

                    }
                });
                // The click lock is released when the drawer has closed, just before the screen
                // starts.
            }
        });

    }

    /**
     * Maps the tapped row id to the activity it starts. Ids without a case here, such as
     * layout_home, layout_terms or guestLogoutView, lead only to the drawer closing.
     */
    private void handleClick(View view) {
        switch (view.getId()) {
            case R.id.layout_userInfo:
                Util.newActivity(getContext(), UserInfoActivity.class).start();
                break;
            case R.id.layout_card:
                Util.newActivity(getContext(), CardListActivity.class).start();
                break;
            case R.id.layout_mileage:
                Util.newActivity(getContext(), MileageActivity.class).start();
                break;
            case R.id.layout_coupon2:
                Util.newActivity(getContext(), CouponListActivity.class).start();
                break;
            case R.id.layout_profile:
                Util.newActivity(getContext(), NoticeActivity.class).start();
                break;
            case R.id.layout_ticket:
                Util.newActivity(getContext(), TicketListActivity.class).start();
                break;
            case R.id.layout_notice:
                Util.newActivity(getContext(), NoticeActivity.class).start();
                break;
            case R.id.layout_customersupport:
                Util.newActivity(getContext(), SupportActivity.class).start();
                break;
            case R.id.layout_recommend:
                Util.newActivity(getContext(), RecommendActivity.class).start();
                break;
            case R.id.layout_language:
                Util.newActivity(getContext(), SelectLanguagePopup.class).start();
                break;
        }
    }

    /**
     * Handles only the menu button id, which opens the drawer; any other view id is ignored.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.menu: {
                openDrawer();
                break;
            }
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String userId = BuxiAccount.getUserId(this);
        return new CursorLoader(this, ContentProvider.createUri(UserInfoDO.class, null), null, "userId = ?", new String[]{userId}, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor c) {
        // When no row exists for this user yet, the header keeps its current content.
        if (c.getCount() == 0) {
            return;
        }
        // A new cursor sits before its first row, so isLast is false and moveToNext lands on row
        // 0. For a one-row cursor already on that row, isLast is true and the row is read where it
        // stands.
        if (!c.isLast()) {
            c.moveToNext();
        }

        UserInfoDO uido = new UserInfoDO();
        uido.loadFromCursor(c);

        // Logs the user id, or an empty string when the id is null or empty.
        LogUtil.d(TAG, TextUtils.isEmpty(uido.getUserId()) ? "" : uido.getUserId());

        updateViews(uido);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }
}
