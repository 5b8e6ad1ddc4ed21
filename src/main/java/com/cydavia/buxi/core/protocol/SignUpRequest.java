/*
 * Holds the data a new account is created from, in one of two nested forms: ByEmail for an email
 * and password sign-up and BySNS for a sign-up through a social provider. Callers fill the chosen
 * form with its setters and attach it with setByEmail or setBySNS, and the other reference stays
 * null. All three classes are mutable holders with no checks, so any field, including the attached
 * form, can be null when read.
 */
package com.cydavia.buxi.core.protocol;

import java.io.Serializable;

/**
 * Either byEmail or bySNS is set. The whole request is passed between screens as a Serializable,
 * so the nested types are Serializable too.
 */
public class SignUpRequest
    extends AbstractRequestType
    implements Serializable
{

    /**
     * A fixed serialVersionUID keeps an object written by one build readable by another while the
     * fields stay compatible. Both nested classes reuse the same value, which is allowed because
     * each class is checked on its own.
     */
    private final static long serialVersionUID = -6026937020915831338L;
    /**
     * Stays null when the social form is used. setBySNS does not clear it, so calling both setters
     * leaves both forms set.
     */
    protected ByEmail byEmail;
    protected BySNS bySNS;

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

    /**
     * Fields of an email sign-up. Every field starts null, and the setters store any value,
     * including null or an empty string, unchanged.
     */
    public static class ByEmail
        implements Serializable
    {

        private final static long serialVersionUID = -6026937020915831338L;
        protected String email;
        protected String password;
        protected String firstName;
        protected String lastName;
        /**
         * BySNS has a field of the same name, so code that reads the recommender code has to look
         * in whichever form is attached.
         */
        protected String recommenderCode;
        protected String country;
        protected String language;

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

        public String getFirstName() {
            return firstName;
        }

        public void setFirstName(String value) {
            this.firstName = value;
        }

        public String getLastName() {
            return lastName;
        }

        public void setLastName(String value) {
            this.lastName = value;
        }

        public String getRecommenderCode() {
            return recommenderCode;
        }

        public void setRecommenderCode(String value) {
            this.recommenderCode = value;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String value) {
            this.country = value;
        }

        public String getLanguage() {
            return language;
        }

        public void setLanguage(String value) {
            this.language = value;
        }

    }

    /**
     * socialCode 1 is Facebook and 4 is Kakao. isValidEmail records whether the provider supplied
     * the email.
     */
    public static class BySNS
        implements Serializable
    {

        private final static long serialVersionUID = -6026937020915831338L;
        /**
         * Boxed types let socialCode, isValidEmail and gender stay null when no value was given,
         * where int or boolean would read as 0 or false.
         */
        protected Integer socialCode;
        protected String socialId;
        /**
         * Travels with the rest of the request each time the request is serialized to pass between
         * screens.
         */
        protected String accessToken;
        protected String email;
        protected Boolean isValidEmail;
        protected String nickname;
        protected String firstName;
        protected String lastName;
        protected Integer gender;
        protected String country;
        protected String language;
        protected String recommenderCode;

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

        public String getEmail() {
            return email;
        }

        public void setEmail(String value) {
            this.email = value;
        }

        /**
         * Returns the boxed flag, which may be null, and assigning it to a boolean without a null
         * check throws NullPointerException.
         */
        public Boolean isIsValidEmail() {
            return isValidEmail;
        }

        public void setIsValidEmail(Boolean value) {
            this.isValidEmail = value;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String value) {
            this.nickname = value;
        }

        public String getFirstName() {
            return firstName;
        }

        public void setFirstName(String value) {
            this.firstName = value;
        }

        public String getLastName() {
            return lastName;
        }

        public void setLastName(String value) {
            this.lastName = value;
        }

        public Integer getGender() {
            return gender;
        }

        public void setGender(Integer value) {
            this.gender = value;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String value) {
            this.country = value;
        }

        public String getLanguage() {
            return language;
        }

        public void setLanguage(String value) {
            this.language = value;
        }

        public String getRecommenderCode() {
            return recommenderCode;
        }

        public void setRecommenderCode(String value) {
            this.recommenderCode = value;
        }

    }

}
