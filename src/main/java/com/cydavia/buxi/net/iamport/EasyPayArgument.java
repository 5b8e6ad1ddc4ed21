/*
 * Body of the onetime call in IIamportApi, carrying the charge, the buyer details and the raw card
 * fields in one object.
 */
package com.cydavia.buxi.net.iamport;

import java.io.Serializable;

public class EasyPayArgument implements Serializable {

    /**
     * A double here, while EasyPayAgainReq and the payment reply hold amount as an int.
     */
    public double amount;
    public String merchant_uid;
    public String name;

    public String customer_uid;
    public String buyer_name;
    public String buyer_email;
    public String buyer_tel;
    public String buyer_addr = null;
    public String buyer_postcode = null;

    public String remember_me;
    public String card_number;
    public String expiry;
    public String birth;
    public String pwd_2digit;       //앞 2자리
}
