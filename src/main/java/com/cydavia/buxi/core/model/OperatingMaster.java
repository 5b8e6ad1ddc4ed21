/*
 * Holds three independent settings sections, each a static nested class with its own fields and
 * accessors, and the outer class only stores and returns them. Nothing reads one section from
 * another. Each outer getter returns the section as stored, so a caller must check the section for
 * null before reading its flag or its texts.
 */
package com.cydavia.buxi.core.model;

import java.io.Serializable;

/**
 * Operating settings sent with the masters. Each section stays null unless the server sends it;
 * the flags are primitives and read false when absent.
 */
public class OperatingMaster
    implements Serializable
{

    /**
     * Each class here keeps its own fixed serialVersionUID; changing one makes earlier serialized
     * forms of that class fail to deserialize.
     */
    private final static long serialVersionUID = -6026937020915831338L;
    /**
     * Section references; serializing an OperatingMaster also serializes each non-null section,
     * which is why the nested classes implement Serializable themselves.
     */
    protected GolfWeddingReservationInquiry golfWeddingReservationInquiry;
    protected NoticeUsersFromTheAirport noticeUsersFromTheAirport;
    protected UsersBlockingFromTheAirport usersBlockingFromTheAirport;

    public GolfWeddingReservationInquiry getGolfWeddingReservationInquiry() {
        return golfWeddingReservationInquiry;
    }

    public void setGolfWeddingReservationInquiry(GolfWeddingReservationInquiry value) {
        this.golfWeddingReservationInquiry = value;
    }

    public NoticeUsersFromTheAirport getNoticeUsersFromTheAirport() {
        return noticeUsersFromTheAirport;
    }

    public void setNoticeUsersFromTheAirport(NoticeUsersFromTheAirport value) {
        this.noticeUsersFromTheAirport = value;
    }

    public UsersBlockingFromTheAirport getUsersBlockingFromTheAirport() {
        return usersBlockingFromTheAirport;
    }

    public void setUsersBlockingFromTheAirport(UsersBlockingFromTheAirport value) {
        this.usersBlockingFromTheAirport = value;
    }

    /**
     * Static, so it can be created and filled without an outer OperatingMaster instance and then
     * passed to setGolfWeddingReservationInquiry.
     */
    public static class GolfWeddingReservationInquiry
        implements Serializable
    {

        private final static long serialVersionUID = -6026937020915831338L;
        protected boolean isPopupVisible;
        /**
         * An empty URL counts as none.
         */
        protected String surveyUrl;

        /**
         * Returns the primitive directly, so it never throws; a false result cannot tell an
         * explicit false from an absent flag.
         */
        public boolean isIsPopupVisible() {
            return isPopupVisible;
        }

        public void setIsPopupVisible(boolean value) {
            this.isPopupVisible = value;
        }

        /**
         * Returned as stored, so both null and an empty string reach the caller; nothing here
         * turns an empty string into null.
         */
        public String getSurveyUrl() {
            return surveyUrl;
        }

        public void setSurveyUrl(String value) {
            this.surveyUrl = value;
        }

    }

    /**
     * Two notices, each as title and message in Korean and English.
     */
    public static class NoticeUsersFromTheAirport
        implements Serializable
    {

        private final static long serialVersionUID = -6026937020915831338L;
        /**
         * The eight text fields beside this flag are independent of it, and any of them may be
         * null even when the flag is true.
         */
        protected boolean isNoticeActive;
        /**
         * The Korean and English texts are separate fields; no method here picks one by language,
         * so the caller chooses the set to show.
         */
        protected String koFirstTitle;
        protected String koFirstMessage;
        protected String koSecondTitle;
        protected String koSecondMessage;
        protected String enFirstTitle;
        protected String enFirstMessage;
        protected String enSecondTitle;
        protected String enSecondMessage;

        /**
         * Returns the stored primitive, so it needs no null check; only the section object
         * returned by getNoticeUsersFromTheAirport does.
         */
        public boolean isIsNoticeActive() {
            return isNoticeActive;
        }

        public void setIsNoticeActive(boolean value) {
            this.isNoticeActive = value;
        }

        public String getKoFirstTitle() {
            return koFirstTitle;
        }

        public void setKoFirstTitle(String value) {
            this.koFirstTitle = value;
        }

        public String getKoFirstMessage() {
            return koFirstMessage;
        }

        public void setKoFirstMessage(String value) {
            this.koFirstMessage = value;
        }

        public String getKoSecondTitle() {
            return koSecondTitle;
        }

        public void setKoSecondTitle(String value) {
            this.koSecondTitle = value;
        }

        public String getKoSecondMessage() {
            return koSecondMessage;
        }

        public void setKoSecondMessage(String value) {
            this.koSecondMessage = value;
        }

        public String getEnFirstTitle() {
            return enFirstTitle;
        }

        public void setEnFirstTitle(String value) {
            this.enFirstTitle = value;
        }

        public String getEnFirstMessage() {
            return enFirstMessage;
        }

        public void setEnFirstMessage(String value) {
            this.enFirstMessage = value;
        }

        public String getEnSecondTitle() {
            return enSecondTitle;
        }

        public void setEnSecondTitle(String value) {
            this.enSecondTitle = value;
        }

        public String getEnSecondMessage() {
            return enSecondMessage;
        }

        public void setEnSecondMessage(String value) {
            this.enSecondMessage = value;
        }

    }

    /**
     * Same shape as the notice section, but with one title and one message per language.
     */
    public static class UsersBlockingFromTheAirport
        implements Serializable
    {

        private final static long serialVersionUID = -6026937020915831338L;
        /**
         * Read through isIsUserBlock; the four texts beside it are not checked for null, even when
         * the flag is true.
         */
        protected boolean isUserBlock;
        protected String koUsersBlockTitle;
        protected String koUsersBlockMessage;
        protected String enUsersBlockTitle;
        protected String enUsersBlockMessage;

        public boolean isIsUserBlock() {
            return isUserBlock;
        }

        public void setIsUserBlock(boolean value) {
            this.isUserBlock = value;
        }

        public String getKoUsersBlockTitle() {
            return koUsersBlockTitle;
        }

        public void setKoUsersBlockTitle(String value) {
            this.koUsersBlockTitle = value;
        }

        public String getKoUsersBlockMessage() {
            return koUsersBlockMessage;
        }

        public void setKoUsersBlockMessage(String value) {
            this.koUsersBlockMessage = value;
        }

        public String getEnUsersBlockTitle() {
            return enUsersBlockTitle;
        }

        public void setEnUsersBlockTitle(String value) {
            this.enUsersBlockTitle = value;
        }

        public String getEnUsersBlockMessage() {
            return enUsersBlockMessage;
        }

        public void setEnUsersBlockMessage(String value) {
            this.enUsersBlockMessage = value;
        }

    }

}
