/*
 * Matches the page's answers to pending script calls by call id. Each answer emits one item into
 * the waiting ReplaySubject and completes it.
 */
package com.cydavia.buxi.map.googlemapweb;

import com.cydavia.buxi.common.util.LogUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.subjects.ReplaySubject;

class ResponseWaitor {
    private static final String TAG = "ResponseWaitor";
    Map<Integer, ReplaySubject<Object>> map = new ConcurrentHashMap<>();
    /**
     * Emitted for answers that carry no payload.
     */
    Object nullItem = new Object();


    public void registerWaitor(int id, ReplaySubject<Object> ids) {
        map.put(id, ids);
    }


    void notifyId(int id) {
        notifyId(id, nullItem);
    }

    void notifyId(int id, Object item) {
        // Removing the entry means each id is answered at most once; a second answer, or one for
        // an unknown id, is only logged.
        final ReplaySubject<Object> replaySubject = map.remove(id);
        if (replaySubject != null) {
            replaySubject.onNext(item);
            replaySubject.onCompleted();
        } else {
            LogUtil.e(TAG, "unexpected response");
        }
    }
}
