/*
 * Holds a Paymentwall 3-D Secure charge reply as plain fields with getters and setters. It carries
 * an int success value, an object type string, the charge with its id, and a secure part holding
 * form HTML and a redirect value.
 */
package com.cydavia.buxi.user.reserve.additional.pay.model;

public class Paymentwall3DSecureResponse {
    private Charge charge;
    private int success;
    private String object;
    private Secure secure;

    public Charge getCharge() {
        return charge;
    }

    public void setCharge(Charge charge) {
        this.charge = charge;
    }

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public Secure getSecure() {
        return secure;
    }

    public void setSecure(Secure secure) {
        this.secure = secure;
    }

    public String getObject() {
        return object;
    }

    public void setObject(String object) {
        this.object = object;
    }

    /**
     * Inner, non-static classes, so each instance is tied to an outer response instance.
     */
    public class Secure {
        private String formHTML;
        private String redirect;

        public String getFormHTML() {
            return formHTML;
        }

        public void setFormHTML(String formHTML) {
            this.formHTML = formHTML;
        }

        public String getRedirect() {
            return redirect;
        }

        public void setRedirect(String redirect) {
            this.redirect = redirect;
        }
    }

    /**
     * Carries only the charge identifier.
     */
    public class Charge {
        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
