/*
 * Reply shared by findByUID, findByMID, onetime and again: a numeric code and a message wrap one
 * payment record in response.
 */
package com.cydavia.buxi.net.iamport;

public class IamportPaymentInfo {


    /**
     * An int here, while the card replies hold code as a String.
     */
    public int code;
    public String message;
    public ResponseBean response;

    public static class ResponseBean {

        public String imp_uid;
        public String merchant_uid;
        public String pay_method;
        public String pg_provider;
        public String pg_tid;
        public String apply_num;
        public String fail_reason;
        /**
         * failed_at, cancelled_at, paid_at and vbank_date are ints and read as 0 when absent.
         */
        public int failed_at;
        public int cancelled_at;
        public String cancel_reason;
        /**
         * A String, while amount is an int, so parse it before comparing the two.
         */
        public String cancel_amount;
        public String receipt_url;
        public String card_name;
        public int card_quota;
        public String name;
        public int amount;
        public String buyer_addr;
        public String buyer_email;
        public String buyer_tel;
        public String buyer_name;
        public String buyer_postcode;
        public int vbank_date;
        public String vbank_name;
        public String vbank_num;
        public String vbank_holder;
        public String status;
        public int paid_at;
        public String user_agent;
        public String custom_data;
    }
}
