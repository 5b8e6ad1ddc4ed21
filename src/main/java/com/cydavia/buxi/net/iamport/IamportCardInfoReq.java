/*
 * Body of setCard: the card number, expiry, birth and password digits to store.
 */
package com.cydavia.buxi.net.iamport;

public class IamportCardInfoReq {

    public String customer_uid;
    public String card_number;
    public String expiry;
    public String birth;
    public String pwd_2digit;
}
