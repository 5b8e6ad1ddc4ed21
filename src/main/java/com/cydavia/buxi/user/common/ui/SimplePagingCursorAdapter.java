/*
 * Loads a cursor-backed list in 1-based pages as the user scrolls. Each page is requested through
 * requestDataAndSaveToDB, whose emitted Integer is taken as the total item count; the rows
 * themselves come from the adapter's cursor. Two maps keyed by page number track requests still in
 * flight and pages already ended. totalPage stays at -1 until the first count arrives, so
 * refresh() has to start the first load.
 */
package com.cydavia.buxi.user.common.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.cydavia.buxi.common.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public abstract class SimplePagingCursorAdapter<T, Holder extends ViewGroup & SimpleHolder<T>> extends SimpleCursorAdapter<T, Holder> implements AbsListView.OnScrollListener {

    private final String tag;
    private final int triggerItemCnt;
    private final int pageCount;

    /**
     * Requests still in flight, by page number; a page with an entry here is not requested again.
     */
    Map<Integer, Subscription> subscriptions = new HashMap<>();
    /**
     * Pages whose request ended or was cancelled; getPage skips them until refresh clears this
     * map.
     */
    Map<Integer, Boolean> pageRefreshed = new HashMap<>();
    int totalPage = -1;

    public SimplePagingCursorAdapter(Context context, int triggerItemCnt, int pageCount) {
        this(context, triggerItemCnt, pageCount, "SimplePagingCursorAdapter");
    }

    public SimplePagingCursorAdapter(Context context, int triggerItemCnt, int pageCount, String tag) {
        super(context);
        this.triggerItemCnt = triggerItemCnt;
        this.pageCount = pageCount;
        this.tag = tag;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        LogUtil.v(tag, "scroll-> firstVisibleItem: " + firstVisibleItem + ", visibleItemCount: " + visibleItemCount + ", totalItemCount: " + totalItemCount + ", totalPage:" + totalPage);
        if (totalPage == -1) return;

        int pageStart, pageEnd;
        // Maps the visible range to pages. With pageCount 20, firstVisibleItem 35 and
        // visibleItemCount 10, pageStart = 35/20+1 = 2 and pageEnd = 45/20+1 = 3, so pages 2 and 3
        // are tried; getPage drops any page beyond totalPage.
        pageStart = (firstVisibleItem / pageCount) + 1;
        pageEnd = ((firstVisibleItem + visibleItemCount) / pageCount) + 1;
        int page = pageStart;
        while (page < pageEnd + 1) {
            LogUtil.d(tag, "try getPage: " + page);
            getPage(page);
            page++;
        }
    }

    private void getPage(int page) {
        LogUtil.d(tag, "check totalPage : " + totalPage + ", page -> " + page);
        // Three guards run in order: the page is beyond the known total, the page is already done,
        // or the page is still loading. Only a page that passes all three starts a request.
        if (totalPage != -1 && totalPage < page) {
            LogUtil.d(tag, "skip -> totalPage != -1 && totalPage < page");
            return;
        }
        LogUtil.d(tag, "check finished");
        Boolean isFinished = pageRefreshed.get(page);
        if (isFinished != null && isFinished) {
            LogUtil.d(tag, "skip -> isFinished != null && isFinished");
            return;
        }
        LogUtil.d(tag, "check subscription");
        if (subscriptions.get(page) != null) {
            LogUtil.d(tag, "skip -> subscriptions.get(page) != null");
            return;
        }
        LogUtil.d(tag, "getPages: " + page);
        onLoadStateChanged(true);
        // The offset is (page-1)*pageCount, so page 1 reads from 0 and page 3 with pageCount 20
        // reads from 40.
        subscriptions.put(page, requestDataAndSaveToDB((page - 1) * pageCount, pageCount)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe(() -> {
                    // Runs on every end of the subscription: completion, error, or a cancel from
                    // refresh. A failed page is therefore also marked done and is not requested
                    // again until refresh.
                    pageRefreshed.put(page, true);
                    subscriptions.remove(page);
                    // Loading is reported as finished only once no page request remains.
                    if (subscriptions.size() <= 0) {
                        onLoadStateChanged(false);
                    }
                })
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.d(tag, "subscribe - onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d(tag, "subscribe - onError");
                        LogUtil.e(tag, e);
                        SimplePagingCursorAdapter.this.onError(e);
                    }

                    @Override
                    public void onNext(Integer count) {
                        LogUtil.d(tag, "subscribe - onNext");
                        // A zero count reports an empty list and leaves totalPage unchanged, so
                        // later scrolls load nothing.
                        if (count == 0) {
                            onListUpdated(true);
                            return;
                        } else {
                            onListUpdated(false);
                            // Ceiling division: a count of 45 with pageCount 20 gives 2 + 1 = 3
                            // pages, and a count of 40 gives exactly 2.
                            totalPage = count / pageCount + (count % pageCount == 0 ? 0 : 1);
                        }
                        LogUtil.d(tag, "totalPage: " + totalPage);
                    }
                }));
    }

    public void refresh() {
        LogUtil.d(tag, "refresh");
        // Unsubscribing runs doOnUnsubscribe, which removes entries from subscriptions. The values
        // are copied first so the loop does not iterate the map while it changes.
        List<Subscription> values = new ArrayList<>(subscriptions.values());
        for (int i = values.size() - 1; i >= 0; i-- ) {
            values.get(i).unsubscribe();

        }
        subscriptions.clear();
        // Cleared after the cancels, whose doOnUnsubscribe marks their pages done: cleared before,
        // a refresh during a load cancelled it and then skipped page 1 as done.
        pageRefreshed.clear();
        totalPage = -1;
        // Page 1 is requested directly because onScroll ignores scrolls while totalPage is -1.
        getPage(1);
    }

    protected abstract void onListUpdated(boolean isEmpty);

    protected abstract Observable<Integer> requestDataAndSaveToDB(int offset, int limit);

    protected abstract void onError(Throwable e);

    protected abstract void onLoadStateChanged(boolean isLoading);

}
