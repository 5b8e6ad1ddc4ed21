/*
 * Body of the again call in IIamportApi: charges a stored customer_uid for an amount and order.
 */
package com.cydavia.buxi.net.iamport;

import java.io.Serializable;

public class EasyPayAgainReq implements Serializable {

    public int amount;
    public String merchant_uid;
    public String name;

    public String customer_uid;
    public String buyer_name;
    public String buyer_email;
    public String buyer_tel;
}
