/*
 * Stores card payment details for each receipt number in a local ActiveAndroid table, so they can
 * be looked up, listed or removed later. save works as an upsert: it looks up a row by receipt
 * number through fromReceiptNo, reuses that row if one is found or creates one if not, then
 * overwrites every column and persists it.
 */
package com.cydavia.buxi.user.common.database;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

@Table(id = "_id", name = "UncompleteReservationDO")
public class UncompleteReservationDO extends AbstractDO {

    @Column
    public String receiptNo;

    @Column
    public Integer currencyCode;

    @Column
    public String cardHash;

    @Column
    public Integer cardIssuerCode;

    @Column
    public Integer cardBin;

    /**
     * Returns the first matching row, or null when no row has this receipt number; save relies on
     * that null to decide between insert and update.
     */
    public static UncompleteReservationDO fromReceiptNo(String receiptNo) {
        return new Select().from(UncompleteReservationDO.class).where("receiptNo = ?", receiptNo).executeSingle();
    }

    public static List<UncompleteReservationDO> list() {
        return new Select().from(UncompleteReservationDO.class).execute();
    }

    /**
     * The delete removes every row that matches this receipt number, not only the first.
     */
    public static void delete(String receiptNo) {
        new Delete().from(UncompleteReservationDO.class).where("receiptNo = ?", receiptNo).execute();
    }

    public static UncompleteReservationDO save(String receiptNo, Integer currencyCode, String cardHash, int cardIssuerCode, Integer cardBin) {
        UncompleteReservationDO urdo = fromReceiptNo(receiptNo);
        if (urdo == null) {
            urdo = new UncompleteReservationDO();
        }
        urdo.receiptNo = receiptNo;
        urdo.currencyCode = currencyCode;
        urdo.cardHash = cardHash;
        // The int parameter is boxed into the Integer column, so this method never writes null
        // here.
        urdo.cardIssuerCode = cardIssuerCode;
        urdo.cardBin = cardBin;
        urdo.save();
        return urdo;
    }

}
