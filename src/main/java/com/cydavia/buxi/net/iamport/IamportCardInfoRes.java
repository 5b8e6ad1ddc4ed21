/*
 * Reply to deleteCard and setCard: a code and a message, plus the customer_uid's card details in
 * response.
 */
package com.cydavia.buxi.net.iamport;

public class IamportCardInfoRes {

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
