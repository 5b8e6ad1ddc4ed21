/*
 * Login request that holds three alternative credential forms: an email and password pair in
 * ByEmail, a social account in BySNS, or a stored token string. A caller builds one of the nested
 * beans, fills it through its setters and attaches it with setByEmail or setBySNS, or sets the
 * token directly. Fields left unset stay null.
 */
package com.cydavia.buxi.core.protocol;

import java.io.Serializable;

/**
 * Exactly one of byEmail, bySNS or byAuthToken is expected to be set; nothing here enforces that.
 */
public class LoginRequest
    extends AbstractRequestType
    implements Serializable
{

    private final static long serialVersionUID = -6026937020915831338L;
    protected ByEmail byEmail;
    protected BySNS bySNS;
    /**
     * A stored auth token, used to log in again without asking the user.
     */
    protected String byAuthToken;

    public ByEmail getByEmail() {
        return byEmail;
    }

    public void setByEmail(ByEmail value) {
        this.byEmail = value;
    }

    public BySNS getBySNS() {
        return bySNS;
    }

    public void setBySNS(BySNS value) {
        this.bySNS = value;
    }

    public String getByAuthToken() {
        return byAuthToken;
    }

    public void setByAuthToken(String value) {
        this.byAuthToken = value;
    }

    /**
     * Holds the email and password pair; both are stored as given and start null.
     */
    public static class ByEmail
        implements Serializable
    {

        private final static long serialVersionUID = -6026937020915831338L;
        protected String email;
        protected String password;

        public String getEmail() {
            return email;
        }

        public void setEmail(String value) {
            this.email = value;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String value) {
            this.password = value;
        }

    }

    /**
     * socialCode 1 is Facebook and 4 is Kakao.
     */
    public static class BySNS
        implements Serializable
    {

        private final static long serialVersionUID = -6026937020915831338L;
        /**
         * Boxed, so an unset code is null rather than 0; values other than the named ones are not
         * rejected here.
         */
        protected Integer socialCode;
        protected String socialId;
        /**
         * The provider's token is stored as given next to socialId; neither is checked here.
         */
        protected String accessToken;

        public Integer getSocialCode() {
            return socialCode;
        }

        public void setSocialCode(Integer value) {
            this.socialCode = value;
        }

        public String getSocialId() {
            return socialId;
        }

        public void setSocialId(String value) {
            this.socialId = value;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public void setAccessToken(String value) {
            this.accessToken = value;
        }

    }

}
