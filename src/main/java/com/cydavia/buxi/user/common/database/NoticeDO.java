/*
 * Stores notices from the server in an ActiveAndroid table keyed by noticeSeq. save copies every
 * field of a Notice onto the row found by getBySeq, or onto a new one, and clears its isDeleting
 * flag. A mark made earlier by AbstractDO.markDeleteAll is therefore undone for each notice that
 * is saved again. list, count and countOfMain read the table back, and clear empties it.
 */
package com.cydavia.buxi.user.common.database;

import android.provider.BaseColumns;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.cydavia.buxi.core.model.Notice;

import java.util.Date;
import java.util.List;

@Table(name = "NoticeDO", id = BaseColumns._ID)
public class NoticeDO extends AbstractDO {

    @Column(notNull = true, unique = true)
    public Long noticeSeq;

    @Column
    public Integer noticeTarget;

    @Column
    public String languageCode;

    @Column
    public String title;

    @Column
    public Boolean isMainNotice;

    @Column
    public String imagePath;

    @Column
    public String contents;

    @Column
    public Integer orderNo;

    @Column
    public Boolean isHtml;

    @Column
    public Date startdt;

    @Column
    public Date enddt;

    @Column
    public String register;

    @Column
    public String modifier;

    @Column
    public Date regdt;

    @Column
    public Date moddt;

    @Column
    public String mktCampaign;

    @Column
    public String linkUrl;

    @Column
    public Integer noticeType;

    @Column
    public Integer targetCouponSeq;


    /**
     * A null seq skips the lookup and returns a new empty object; an unknown seq returns a new
     * object already carrying that seq, so save inserts it.
     */
    private static NoticeDO getBySeq(Long noticeSeq) {
        if (noticeSeq == null) {
            return new NoticeDO();
        }
        NoticeDO noticeDO = new Select()
                .from(NoticeDO.class)
                .where("noticeSeq = ?", noticeSeq)
                .executeSingle();
        if (noticeDO == null) {
            noticeDO = new NoticeDO();
            noticeDO.noticeSeq = noticeSeq;
        }
        return noticeDO;
    }

    public static void clear() {
        new Delete().from(NoticeDO.class).execute();
    }

    public static void save(Notice notice) {
        NoticeDO noticeDO = getBySeq(notice.getNoticeSeq());

        noticeDO.noticeSeq = notice.getNoticeSeq();
        noticeDO.noticeTarget = notice.getNoticeTarget();
        noticeDO.languageCode = notice.getLanguageCode();
        noticeDO.title = notice.getTitle();
        noticeDO.isMainNotice = notice.isIsMainNotice();
        noticeDO.imagePath = notice.getImagePath();
        noticeDO.contents = notice.getContents();
        noticeDO.orderNo = notice.getOrderNo();
        noticeDO.isHtml = notice.isIsHtml();
        noticeDO.startdt = notice.getStartdt();
        noticeDO.enddt = notice.getEnddt();
        noticeDO.regdt = notice.getRegdt();
        noticeDO.moddt = notice.getModdt();
        noticeDO.register = notice.getRegister();
        noticeDO.modifier = notice.getModifier();
        noticeDO.mktCampaign = notice.getMktCampaign();
        // Resetting the flag keeps this notice from being removed by a later deleteCheckMark after
        // the table was marked.
        noticeDO.isDeleting = false;
        noticeDO.linkUrl = notice.getLinkUrl();
        noticeDO.noticeType = notice.getNoticeType();
        noticeDO.targetCouponSeq = notice.getTargetCouponSeq();


        noticeDO.save();
    }

    /**
     * Main notices come first, since true is stored as 1 and sorts above 0 in DESC order; each
     * group is then ordered by orderNo ascending.
     */
    public static List<NoticeDO> list() {
        return new Select()
                .from(NoticeDO.class)
                .orderBy("isMainNotice DESC, orderNo ASC")
                .execute();
    }

    /**
     * Counts every row, including rows still flagged isDeleting.
     */
    public static int count() {
        return new Select().from(NoticeDO.class).count();
    }

    public static int countOfMain() {
        return new Select().from(NoticeDO.class).where("isMainNotice = ?", true).count();
    }

}
