/*
 * Shows the user's registered payment cards in a pull-to-refresh list backed by CardListAdapter.
 * Every reload goes through refreshCardList, which fetches user info from the API, saves it
 * through UserInfoDO and passes its card list to the adapter. Reloads are triggered on creation,
 * on a swipe, on a RefreshCardListEvent from EventBus, and on each change reported by the Firebase
 * listener that check() installs. check() must run before onDestroy, because onDestroy disconnects
 * the Firebase model it creates; onCreate calls it before the first load.
 */
package com.cydavia.buxi.user.card;

import android.os.Bundle;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cydavia.buxi.common.util.LogUtil;
import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.core.model.UserCardInfo;
import com.cydavia.buxi.core.protocol.GetUserInfoRequest;
import com.cydavia.buxi.core.protocol.GetUserInfoResponse;
import com.cydavia.buxi.net.firebase.FirebaseController;
import com.cydavia.buxi.net.firebase.model.FBUserData;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.common.database.UserInfoDO;
import com.cydavia.buxi.user.common.event.RefreshCardListEvent;
import com.cydavia.buxi.user.common.ui.BaseActivity;
import com.google.firebase.database.DataSnapshot;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

public class CardListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Boolean launch argument; when it is missing or false, the screen stays open after a card is
     * added.
     */
    public static final String ARG_IS_REALTIME = "ARG_IS_REALTIME";

    ListView cardList;
    CardListAdapter mAdapter;
    SwipeRefreshLayout mSwipeRefreshLayout;

    private boolean isRealtime = false;
    /**
     * The Firebase model registered in check(); it is disconnected at destroy.
     */
    private FBUserData model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_list);

        // Requiring hasArg first means a missing argument gives false rather than a looked-up
        // value.
        isRealtime = Util.hasArg(this, ARG_IS_REALTIME) && Util.getBooleanArg(this, ARG_IS_REALTIME);

        cardList = (ListView) Util.findView(this, R.id.cardList);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mAdapter = (new CardListAdapter(this));
        cardList.setAdapter(mAdapter);

        // Sets up the Firebase listener and the model field before the first fetch; onDestroy
        // relies on that field.
        check();

        refreshCardList();
    }

    /**
     * Delivered on the main thread, so the adapter update and finish run on the UI thread. In
     * realtime mode, an event reporting an added card also closes the screen once the reload has
     * been started.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddCard(RefreshCardListEvent event) {
        refreshCardList();

        if (isRealtime && event.isAddedCard()) {
            finish();
        }
    }

    @Override
    public String getScreenName() {
        return "결제카드 리스트";
    }

    public void refreshCardList() {
        // Only onNext acts on the response; when the request fails, the adapter keeps the rows it
        // already shows.
        toForeground(getBuxiApi()
                .getUserInfo(new GetUserInfoRequest())
        ).subscribe(new Subscriber<GetUserInfoResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(GetUserInfoResponse rsp) {
                onResult(rsp);
            }
        });
    }

    private void onResult(GetUserInfoResponse rsp) {
        // Saves the fetched user info locally, then takes the card list from the saved object
        // rather than from the raw response.
        UserInfoDO result = UserInfoDO.save(rsp.getUserInfo());
        List<UserCardInfo> list = result.getUserCardInfo();

        mAdapter.setItem(list);
    }

    @Override
    public void onRefresh() {
        refreshCardList();

        // The refresh spinner is cleared as soon as the request starts, not when its response
        // arrives.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    protected void onDestroy() {
        model.disconnect();
        super.onDestroy();
    }

    public void check() {
        LogUtil.d(TAG, "onResume end");

        model = new FBUserData();
        model.setBuxiApi(getBuxiApi());

        FirebaseController.get()
                .setModel(model)
                .setOnModifyListener(userData -> {
                    DataSnapshot snapshot = userData.getModel();

                    // Treats the snapshot value as a map of string keys to string values, logs
                    // each pair, and then refetches the whole card list.
                    Map<String, String> map = (Map<String, String>) snapshot.getValue();

                    Set<String> key = map.keySet();
                    for (String s : key) {
                        String value = map.get(s);
                        LogUtil.e("JHC_DEBUG", "keyName : " + s);
                        LogUtil.e("JHC_DEBUG", "value : " + value);
                    }
                    refreshCardList();
                });

    }
}
