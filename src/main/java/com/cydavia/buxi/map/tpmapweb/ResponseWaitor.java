/*
 * Matches replies from the page to pending script calls by callId. ScriptExecutor registers one
 * subject per call, and WebInterface reports each reply here from the JavaScript bridge thread,
 * which is why the map is concurrent.
 */
package com.cydavia.buxi.map.tpmapweb;

import com.cydavia.buxi.common.util.LogUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.subjects.ReplaySubject;

class ResponseWaitor {
    private static final String TAG = "ResponseWaitor";

    Map<Integer, ReplaySubject<Object>> map = new ConcurrentHashMap<>();

    /**
     * Sent for replies without a payload, so waiting subscribers still get an onNext.
     */
    Object nullItem = new Object();

    public void registerWaitor(int id, ReplaySubject<Object> subject) {
        map.put(id, subject);
    }

    void notifyId(int callId, Object response) {
        // Removing the entry means each callId completes at most once; a duplicate or unknown id
        // only logs.
        ReplaySubject<Object> subject = map.remove(callId);
        if (subject != null) {
            subject.onNext(response);
            subject.onCompleted();
        } else {
            LogUtil.e(TAG, "unexpected response");
        }
    }

    void notifyId(int callId) {
        notifyId(callId, nullItem);
    }
}
