/*
 * Fetches notices in the API language and compares them with the stored ones. A difference in
 * count, IDs, contents, title or modification time replaces the whole stored list in one database
 * transaction and posts a NewNoticeExistEvent; otherwise the new list is saved again with no
 * event.
 */
package com.cydavia.buxi.user.common.sync;

import com.activeandroid.ActiveAndroid;
import com.cydavia.buxi.common.util.LogUtil;
import com.cydavia.buxi.core.model.Notice;
import com.cydavia.buxi.core.protocol.GetNoticeRequest;
import com.cydavia.buxi.core.protocol.GetNoticeResponse;
import com.cydavia.buxi.net.buxi.BuxiApi;
import com.cydavia.buxi.user.common.database.NoticeDO;
import com.cydavia.buxi.user.common.event.NewNoticeExistEvent;
import com.cydavia.buxi.user.common.util.LocalizationUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

public class NoticeUpdateHandler {

    private static final String TAG = "NoticeUpdateHandler";

    public static void execute(BuxiApi buxiApi) {
        new NoticeUpdateHandler().update(buxiApi);
    }

    public void update(BuxiApi buxiApi) {
        GetNoticeRequest request = new GetNoticeRequest();
        // Asks for notices in the language LocalizationUtil reports for the API.
        request.setLanguage(LocalizationUtil.getLanguageForApi());

        buxiApi.getNotice(request).subscribe(new Subscriber<GetNoticeResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A failed request is only logged; the stored notices stay as they were.
                LogUtil.e(TAG, e);
            }

            @Override
            public void onNext(GetNoticeResponse getNoticeResponse) {
                onResponse(getNoticeResponse);
            }
        });
    }

    private void onResponse(GetNoticeResponse response) {
        List<Notice> newNoticeList = response.getNotice();
        // Notices are matched by noticeSeq, not by position, so the same notices in another order
        // count as unchanged.
        List<NoticeDO> previousNoticeList = NoticeDO.list();

        // 예전 공지사항이 있는지 없는지 여부를 모르니까 일단 새로 생긴 공지사항이 있을거라고 판단
        if (previousNoticeList == null) {
            onNewNoticeDetected(newNoticeList);
            return;
        }

        // 예전에 가지고 있던 공지사항이랑 새로 받은거랑 개수가 틀리면 무조건 삭제 후 저장 하도록
        if (previousNoticeList.size() != newNoticeList.size()) {
            onNewNoticeDetected(newNoticeList);
            return;
        }

        for (NoticeDO previousNotice : previousNoticeList) {
            boolean isfound = false;
            for (Notice newNotice : newNoticeList) {
                // 이전 공지와 아이디가 같은 것이 존재 한다면
                if (previousNotice.noticeSeq.equals(newNotice.getNoticeSeq())) {
                    // A null stored field counts as matching, so only fields the stored notice has
                    // can flag a change; e.g. a stored title of null against a new title "A" is no
                    // change, and a set stored moddt needs a non-null new moddt.
                    isfound = true;
                    // 내용, 제목, 수정된 시간 중 하나라도 다르면 새 공지사항으로 판단
                    if (!((previousNotice.contents == null || previousNotice.contents.equals(newNotice.getContents()))
                            && (previousNotice.title == null || previousNotice.title.equals(newNotice.getTitle()))
                            && (previousNotice.moddt == null || previousNotice.moddt.getTime() == newNotice.getModdt().getTime()))) {
                        onNewNoticeDetected(newNoticeList);
                        return;
                    } else {
                        // Stops at the first new notice with this noticeSeq; later ones with the
                        // same seq are not compared.
                        break;
                    }
                }
            }
            // 해당 아이디가 존재 하지 않는다면
            if (!isfound) {
                onNewNoticeDetected(newNoticeList);
                return;
            }
        }

        // 변경사항이 없어도 다시 저장
        save(newNoticeList);
    }

    private void onNewNoticeDetected(List<Notice> noticeList) {
        // Clearing, saving and posting the event all happen between begin and end, so the clear is
        // committed together with the new notices.
        ActiveAndroid.beginTransaction();

        // 기존 공지사항을 모두 비우고 새로 저장
        NoticeDO.clear();
        save(noticeList);
        setNewNoticeExistFlag();

        ActiveAndroid.setTransactionSuccessful();
        ActiveAndroid.endTransaction();

    }

    private void setNewNoticeExistFlag() {
        // Posted on the default EventBus; the event carries no data, its arrival alone signals new
        // notices.
        EventBus.getDefault().post(new NewNoticeExistEvent());
    }

    private void save(List<Notice> noticeList) {
        for (Notice notice : noticeList) {
            // Saved one at a time; on the no-change path this runs without a surrounding
            // transaction.
            NoticeDO.save(notice);
        }
    }
}
