/*
 * Stand-in written for this project (com.cydavia.buxi) for
 * com.kakao.usermgmt.response.model.UserAccount of the Kakao SDK v1: the Kakao account part of
 * a MeV2Response.
 */
package com.kakao.usermgmt.response.model;

public class UserAccount {

    private final String email;

    public UserAccount(String email) {
        this.email = email;
    }

    /** Null when the account has no email. */
    public String getEmail() {
        return email;
    }
}
