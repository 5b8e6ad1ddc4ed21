/*
 * Reply to getCard, shaped like IamportCardInfoRes but a separate type with its own ResponseBean.
 */
package com.cydavia.buxi.net.iamport;

public class IamportGetCardRes {

    public String code;
    public String message;
    public ResponseBean response;

    public static class ResponseBean {
        public String customer_uid;
        public String card_name;
        public int inserted;
        public int updated;
    }
}
