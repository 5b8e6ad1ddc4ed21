/*
 * Shows the user's mileage history as a paged list with pull-to-refresh, along with the current
 * mileage balance in two text views. onRefreshRequested loads the first page and replaces the
 * adapter's data, and scrolling to the last row calls next, which asks for the following page and
 * appends it. The flags isLoading and isEnd gate the scroll listener. The generation counter makes
 * next drop replies that belong to an earlier refresh. Paging steps by 20, which is the same as
 * limit.
 */
package com.cydavia.buxi.user.mileage;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cydavia.buxi.core.model.MileageHistory;
import com.cydavia.buxi.core.protocol.GetMileageHistoryListRequest;
import com.cydavia.buxi.core.protocol.GetMileageHistoryListResponse;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.common.model.Currency;
import com.cydavia.buxi.user.common.model.MileageBO;
import com.cydavia.buxi.user.common.ui.BaseActivity;
import com.cydavia.buxi.user.common.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MileageActivity extends BaseActivity {
  SwipeRefreshLayout swipeRefreshLayout;
  SwipeRefreshLayout emptySwipeRefreshLayout;
  ListView listView;
  TextView emptyTextView;
  TextView totalMileage;
  TextView totalMileages;
  private MileageAdapter adapter;

  /**
   * Start index of the most recently requested page; next moves it forward by a hard-coded 20, so
   * it stays in step with limit only while limit is 20.
   */
  int offset = 0;
  int limit = 20;
  /**
   * Starts true so scrolling cannot page before the first refresh reply has set it from the
   * server's total.
   */
  boolean isEnd = true;
  boolean isLoading = false;
  /**
   * Bumped on each refresh; next captures it so a page reply that arrives after a newer refresh is
   * ignored instead of being appended to the new list.
   */
  int generation = 0;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_mileage);
    {
      swipeRefreshLayout = findViewById(R.id.swipe_refresh_wrapper);
      emptySwipeRefreshLayout = findViewById(R.id.swipeRefreshLayout_emptyView);
      listView = findViewById(R.id.listView);
      emptyTextView = findViewById(R.id.emptyTextView);
      totalMileage = findViewById(R.id.totalMileage);
      totalMileages = findViewById(R.id.totalMileages);
    }
    swipeRefreshLayout.setOnRefreshListener(() -> onRefreshRequested());
    // When the adapter has no rows, the ListView shows the empty-state layout instead of the list,
    // so that layout needs its own refresh handler.
    emptySwipeRefreshLayout.setOnRefreshListener(() -> onRefreshRequested());
    {
      adapter = new MileageAdapter(this);
      listView.setAdapter(adapter);
      listView.setOnScrollListener(new ListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
          if (isLoading)
            return;
          if (isEnd)
            return;
          // load the next page once the last row is visible
          if (firstVisibleItem + visibleItemCount == totalItemCount) {
            next();
          }
        }
      });
      listView.setEmptyView(emptySwipeRefreshLayout);
    }

    onRefreshRequested();
  }

  private void next() {
    // The offset moves before the request is sent, and onError steps it back. A reply that
    // succeeds keeps the new offset for the isEnd check.
    offset += 20;
    final int requestGeneration = generation;
    GetMileageHistoryListRequest request = new GetMileageHistoryListRequest();
    request.setOffset(offset);
    request.setLimit(limit);
    isLoading = true;
    getBuxiApi().getMileageHistoryList(request)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<GetMileageHistoryListResponse>() {
          @Override
          public void onCompleted() {
          }

          @Override
          public void onError(Throwable e) {
            // A refresh has started since this page was requested, so its offset and flags already
            // belong to the new list and must not be touched.
            if (requestGeneration != generation)
              return;
            isLoading = false;
            // Step back so the next scroll asks for this page again.
            offset -= 20;
          }

          @Override
          public void onNext(final GetMileageHistoryListResponse response) {
            if (requestGeneration != generation)
              return;
            isLoading = false;

            final List<MileageHistory> mileageHistory = response.getMileageHistory();
            totalMileage.setText(TextUtil.formatCost(response.getCurrentMileage(),
                Currency.KRW));
            totalMileages.setText(TextUtil.formatCost(response.getCurrentMileage(),
                Currency.KRW)+" P");

            // With a total of 45: at offset 20, 45 <= 40 is false, so paging goes on; at offset
            // 40, 45 <= 60 is true, so paging stops.
            isEnd = response.getTotalCnt() <= offset + limit;


            ArrayList<MileageBO> list = new ArrayList<>();
            for (MileageHistory history : mileageHistory) {
              list.add(new MileageBO(history));
            }
            // Appends to the list that refresh set. Because isEnd stays true until a refresh
            // succeeds, that list already exists when this runs.
            adapter.addData(list);
          }
        });
  }

  private void onRefreshRequested() {
    // Restarting from the first page. isLoading blocks scroll paging until this reply or error
    // arrives, and the generation bump orphans any page still in flight.
    offset = 0;
    generation++;
    GetMileageHistoryListRequest request = new GetMileageHistoryListRequest();
    request.setOffset(offset);
    request.setLimit(limit);
    isLoading = true;
    toForeground(getBuxiApi().getMileageHistoryList(request))
        .subscribe(new Observer<GetMileageHistoryListResponse>() {
          @Override
          public void onCompleted() {
          }

          @Override
          public void onError(Throwable e) {
            // On failure, the previous rows and isEnd stay as they were; only the spinners and the
            // loading flag are reset.
            swipeRefreshLayout.setRefreshing(false);
            emptySwipeRefreshLayout.setRefreshing(false);
            isLoading = false;
          }

          @Override
          public void onNext(final GetMileageHistoryListResponse response) {
            swipeRefreshLayout.setRefreshing(false);
            emptySwipeRefreshLayout.setRefreshing(false);
            isLoading = false;
            // Here offset is 0, so paging is disabled when the total is 20 or less.
            isEnd = response.getTotalCnt() <= offset + limit;


            final List<MileageHistory> mileageHistory = response.getMileageHistory();
            totalMileage.setText(TextUtil.formatCost(response.getCurrentMileage(),
                Currency.KRW));
            totalMileages.setText(TextUtil.formatCost(response.getCurrentMileage(),
                Currency.KRW)+" P");
            ArrayList<MileageBO> list = new ArrayList<>();
            for (MileageHistory history : mileageHistory) {
              list.add(new MileageBO(history));
            }
            // Replaces the whole list, unlike addData in next.
            adapter.setData(list);
          }
        });
  }

  @Override public String getScreenName() {
    return "마일리지 이력";
  }

  /**
   * data stays null until the first setData, so getCount returns 0 and the empty-state layout is
   * shown.
   */
  public class MileageAdapter extends BaseAdapter {
    Context mContext;
    private ArrayList<MileageBO> data;

    MileageAdapter(Context context) {
      mContext = context;
    }

    @Override public int getCount() {
      return data == null ? 0 : data.size();
    }

    @Override public Object getItem(int position) {
      return data.get(position);
    }

    @Override public long getItemId(int position) {
      // Ids are just positions, so they change when the list is replaced.
      return position;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
      MileageView view;
      // Every row this adapter creates is a MileageView, so a recycled view can be cast back and
      // rebound.
      if (convertView == null) {
        view = new MileageView(mContext);
      } else {
        view = (MileageView) convertView;
      }

      view.bind(position, data.get(position));

      return view;
    }

    public void setData(ArrayList<MileageBO> datas) {
      data = datas;
      notifyDataSetChanged();
    }

    /**
     * Pages that arrive before any list has been set are dropped.
     */
    void addData(ArrayList<MileageBO> datas) {
      if (data == null) {
        return;
      }
      data.addAll(datas);
      notifyDataSetChanged();
    }
  }
}
