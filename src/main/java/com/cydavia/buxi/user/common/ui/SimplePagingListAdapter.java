/*
 * Appends pages of items to the adapter's in-memory list as the user nears its end, with at most
 * one request running at a time. requestData takes an offset and a limit and emits a DataInfo.
 * Each result with items advances currentPage, recomputes totalPage and is added to the adapter's
 * data. totalPage starts at 0, so scrolling loads nothing until refresh() clears the list and
 * requests the first page.
 */
package com.cydavia.buxi.user.common.ui;

import android.view.View;
import android.widget.AbsListView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

public abstract class SimplePagingListAdapter<T, Holder extends View & SimpleHolder<T>> extends SimpleListAdapter<T, Holder> implements AbsListView.OnScrollListener {

    /**
     * How many items may remain below the visible ones before the next page is fetched.
     */
    final int sparseItemCount;
    final int pageCount;

    private Subscription subscription;
    int currentPage = 0;
    int totalPage = 0;

    public SimplePagingListAdapter(int sparseItemCount, int pageCount) {
        this.sparseItemCount = sparseItemCount;
        this.pageCount = pageCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        System.out.println("scroll-> firstVisibleItem: " + firstVisibleItem + ", visibleItemCount: " + visibleItemCount + ", totalItemCount: " + totalItemCount);
        // Loads only when few items remain and pages are left. With 40 items, firstVisibleItem 25,
        // visibleItemCount 10 and sparseItemCount 5, 40-35 = 5 is not above 5, so the next page is
        // requested if currentPage < totalPage.
        if (totalItemCount - (firstVisibleItem + visibleItemCount) > sparseItemCount || currentPage >= totalPage) {
            return;
        }

        System.out.println("getNextPage");
        getNextPage();
    }

    private void getNextPage() {
        // check is running
        if (subscription != null) return;
        onLoadStateChanged(true);
        System.out.println("currentPage: " + currentPage + ", pageCount: " + pageCount + ", totalPage: " + totalPage);

        // currentPage counts the pages already loaded, starting at 0, so the next offset is
        // currentPage*pageCount, e.g. 2*20 = 40.
        subscription = requestData(currentPage * pageCount, pageCount)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Clearing the field on every end of the request (success, error or
                        // cancel) is what lets getNextPage start another one.
                        subscription = null;
                        onLoadStateChanged(false);
                    }
                })
                .subscribe(new Subscriber<DataInfo<T>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        SimplePagingListAdapter.this.onError(e);
                    }

                    @Override
                    public void onNext(DataInfo<T> tDataInfo) {
                        // An empty result reports an empty list without advancing currentPage.
                        if (tDataInfo.totalItems == 0) {
                            onListUpdated(true);
                            return;
                        }
                        onListUpdated(false);
                        currentPage += 1;
                        // Ceiling division: 45 items in pages of 20 give 3 pages.
                        totalPage = tDataInfo.totalItems / pageCount + (tDataInfo.totalItems % pageCount == 0 ? 0 : 1);
                        System.out.println("totalPage: " + totalPage + " -> " + tDataInfo.totalItems / pageCount + " + " + (tDataInfo.totalItems % pageCount == 0 ? 0 : 1));
                        List<T> list = getData();
                        list.addAll(tDataInfo.list);
                        setData(list);
                    }
                });
    }

    public void refresh() {
        // The running request is cancelled so that a late page is not appended to the fresh list.
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
        setData(new ArrayList<T>());
        currentPage = 0;
        totalPage = 0;
        getNextPage();
    }

    protected abstract void onListUpdated(boolean isEmpty);

    protected abstract Observable<DataInfo<T>> requestData(int offset, int limit);

    protected abstract void onError(Throwable e);

    protected abstract void onLoadStateChanged(boolean isLoading);

    /**
     * One response: totalItems counts the whole result set, and list holds only the requested
     * page.
     */
    public static class DataInfo<T> {
        int totalItems;
        List<T> list;

        public DataInfo(int totalItems, List<T> list) {
            this.totalItems = totalItems;
            this.list = list;
        }
    }
}
