/*
 * Shows the signed-in user's referral code and the point rewards for recommending, and lets the
 * user copy or share that code. onCreate binds the views and restarts a cursor loader over the
 * user-info table for the current user id. That loader's onLoadFinished sends the first row to
 * updateUserInfo, which fills both code views. The reward text comes from the cached MasterDO when
 * it already has mileage info, and otherwise from a getMaster request whose result is saved before
 * initContent formats it.
 */
package com.cydavia.buxi.user.recommend;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.activeandroid.content.ContentProvider;
import com.cydavia.buxi.common.util.BundleBuilder;
import com.cydavia.buxi.common.util.IntentUtil;
import com.cydavia.buxi.core.protocol.GetMasterRequest;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.account.BuxiAccount;
import com.cydavia.buxi.user.common.constant.LoaderId;
import com.cydavia.buxi.user.common.database.MasterDO;
import com.cydavia.buxi.user.common.database.UserInfoDO;
import com.cydavia.buxi.user.common.model.Currency;
import com.cydavia.buxi.user.common.ui.BaseActivity;
import com.cydavia.buxi.user.common.util.TextUtil;

import rx.Subscriber;

public class RecommendActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor> {
    TextView activity_recommend_point_info;
    TextView activity_recommend_mileage_info;
    /**
     * userCode and myUserCode always get the same formatted code, but only userCode is read back
     * for copying and sharing.
     */
    TextView userCode;
    TextView copyCode;
    TextView recommendCodes;
    TextView myUserCode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend);

        userCode = (TextView) findViewById(R.id.userCode);
        activity_recommend_point_info = (TextView) findViewById(R.id.activity_recommend_point_info);
        activity_recommend_mileage_info = (TextView) findViewById(R.id.activity_recommend_mileage_info);
        findViewById(R.id.userCode).setOnClickListener(this::onCopy);
        copyCode = (TextView) findViewById(R.id.copyCode);
        recommendCodes = (TextView) findViewById(R.id.recommendCodes);
        myUserCode = (TextView) findViewById(R.id.myUserCode);
        findViewById(R.id.copyCode).setOnClickListener(this::onCopy);
        findViewById(R.id.recommendCodes).setOnClickListener(this::onRecommend);

        String userId = BuxiAccount.getUserId(getContext());
        // restartLoader drops any loader already kept under this id, so every onCreate queries the
        // table again. The id is the ordinal of LoaderId.USER_INFO.
        LoaderManager.getInstance(this).restartLoader(LoaderId.USER_INFO.ordinal(), new BundleBuilder().put("userId", userId).build(), this);

        MasterDO mdo = MasterDO.get();
        // The cached master data is used only if it carries mileage info. Otherwise it is fetched,
        // stored by MasterDO::save in the map step and shown from onNext. onCompleted and onError
        // do nothing, so after a failure the two info views keep their initial text.
        if (mdo != null && mdo.getMileageInfo() != null)
            initContent(mdo);
        else {
            toForeground(getBuxiApi().getMaster(new GetMasterRequest()))
                    .map(MasterDO::save)
                    .subscribe(new Subscriber<MasterDO>() {
                        @Override
                        public void onNext(MasterDO mdo) {
                            initContent(mdo);
                        }

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }
                    });
        }
    }

    private void initContent(MasterDO mdo) {
        MasterDO.MileageInfo mileageInfo = mdo.getMileageInfo();
        // This check matters on the network path, where the fetched object arrives without an
        // earlier mileage check. The screen closes instead of formatting missing data.
        if (mileageInfo == null) {
            finish();
            return;
        }

        // The first template takes two values: the points to the inviter and the points to this
        // user when recommending someone. The second template takes the inviter payback.
        activity_recommend_point_info.setText(getString(R.string.activity_recommend_title2_sub_title1_content
                , formatPoint(mileageInfo.getRegisterPointToInvitor()), formatPoint(mileageInfo.getRegisterPointToMeIfRecommendSomeOne())));
        activity_recommend_mileage_info.setText(getString(R.string.activity_recommend_title2_sub_title2_content
                , formatPoint(mileageInfo.getInvitorPayback())));
    }

    private String formatPoint(MasterDO.MileageInfo.PointInfo info) {
        // PERCENT values are truncated toward zero by intValue, so 5.7 becomes "5%". Every other
        // type is formatted as a KRW cost followed by the point label.
        switch (info.getType()) {
            case PERCENT:
                return Double.valueOf(info.getValue()).intValue() + "%";
            default:
                return TextUtil.formatCost(info.getValue(), Currency.KRW) + " " + getString(R.string.point);
        }
    }

    @Override
    public String getScreenName() {
        return "추천하기";
    }

    public void onCopy(View view) {
        // This copies whatever text the view shows at the moment, so it holds the formatted code
        // only after the loader has delivered a row.
        IntentUtil.copy(getContext(), "recommend", userCode.getText().toString());
        showMessage(R.string.copied);
    }

    public void onRecommend(View view) {
        String code = userCode.getText().toString();
        IntentUtil.shareText(getContext(), getString(R.string.recommend_share_template,
                TextUtil.getUserName(UserInfoDO.findByUserId(BuxiAccount.getUserId(getContext()))), code));
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        String userId = BuxiAccount.getUserId(getActivity());
        // Queries the UserInfoDO table through the ActiveAndroid content provider, with userId as
        // the only selection argument.
        return new CursorLoader(getContext(), ContentProvider.createUri(UserInfoDO.class, null), null,
                "userId = ?", new String[]{String.valueOf(userId)}, null);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
        // Only the first matching row is used. When there are no rows, the code views keep their
        // current text.
        if (cursor.moveToFirst()) {
            UserInfoDO uido = new UserInfoDO();
            uido.loadFromCursor(cursor);
            updateUserInfo(uido);
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {

    }

    private void updateUserInfo(UserInfoDO uido) {
        // A null code clears both views rather than leaving an earlier value in them.
        if (uido.userCode != null) {
            userCode.setText(TextUtil.formatUserCode(uido.userCode));
            myUserCode.setText(TextUtil.formatUserCode(uido.userCode));
        } else {
            userCode.setText("");
            myUserCode.setText("");
        }
    }
}
