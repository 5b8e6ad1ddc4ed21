/*
 * Base row type for ActiveAndroid tables that adds two persisted flags and static helpers for a
 * mark-and-sweep refresh. markDeleteAll flags every row of a table with isDeleting, callers then
 * re-save the rows they still want with the flag cleared, and deleteCheckMark removes whatever is
 * still flagged. unmarkDelete undoes the marking instead. The bulk update helpers load every
 * matching row and save each one inside a single transaction.
 */
package com.cydavia.buxi.user.common.database;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.query.Delete;
import com.activeandroid.query.From;
import com.activeandroid.query.Select;

public class AbstractDO extends Model {
    
    @Column
    public boolean isUpdating = true;
    
    @Column
    public boolean isDeleting = false;
    
    public static <T extends AbstractDO> void deleteCheckMark(Class<T> cls, String whereCause) {
        // A non-null condition is appended with AND, so "languageCode = 'en'" yields "isDeleting =
        // 1 AND languageCode = 'en'"; null limits the delete to the flag alone.
        whereCause = whereCause == null ? "" : "AND " + whereCause;
        new Delete().from(cls).where("isDeleting = 1 " + whereCause).execute();
    }
    
    public static <T extends AbstractDO> void deleteCheckMark(Class<T> cls) {
        new Delete().from(cls).where("isDeleting = 1").execute();
    }
    
    public static <T extends AbstractDO> void unmarkDelete(Class<T> cls) {
        ActiveAndroid.beginTransaction();
        for (AbstractDO abstractDO : new Select().from(cls).execute()) {
            abstractDO.setDeleting(false);
            abstractDO.save();
        }
        // Marking the transaction successful before ending it commits all the saves together
        // rather than writing once per row.
        ActiveAndroid.setTransactionSuccessful();
        ActiveAndroid.endTransaction();
    }
    
    public static <T extends AbstractDO> void unmarkDelete(Class<T> cls, String whereCause) {
        ActiveAndroid.beginTransaction();
        From<T> from = new Select().from(cls);
        // A null condition selects every row, the same as the one-argument overload.
        from = whereCause != null ? from.where(whereCause) : from;
        for (AbstractDO abstractDO : from.execute()) {
            abstractDO.setDeleting(false);
            abstractDO.save();
        }
        ActiveAndroid.setTransactionSuccessful();
        ActiveAndroid.endTransaction();
    }
    
    public static <T extends AbstractDO> void deleteAll(Class<T> cls) {
        new Delete().from(cls).execute();
    }
    
    public static <T extends AbstractDO> void markDeleteAll(Class<T> cls) {
        ActiveAndroid.beginTransaction();
        for (AbstractDO abstractDO : new Select().from(cls).execute()) {
            abstractDO.setDeleting(true);
            abstractDO.save();
        }
        ActiveAndroid.setTransactionSuccessful();
        ActiveAndroid.endTransaction();
    }

    public boolean isUpdating() {
        return isUpdating;
    }

    public void setUpdating(boolean updating) {
        isUpdating = updating;
    }
    
    public boolean isDeleting() {
        return isDeleting;
    }
    
    public void setDeleting(boolean deleting) {
        isDeleting = deleting;
    }
}
