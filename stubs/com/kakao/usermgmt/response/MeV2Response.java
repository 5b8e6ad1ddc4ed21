/*
 * Stand-in written for this project (com.cydavia.buxi) for
 * com.kakao.usermgmt.response.MeV2Response of the Kakao SDK v1: the signed-in user's profile,
 * as the stand-in UserManagement.me builds it from the open session's account.
 */
package com.kakao.usermgmt.response;

import com.kakao.usermgmt.response.model.UserAccount;

public class MeV2Response {

    private final long id;
    private final String nickname;
    private final UserAccount kakaoAccount;

    public MeV2Response(long id, String nickname, UserAccount kakaoAccount) {
        this.id = id;
        this.nickname = nickname;
        this.kakaoAccount = kakaoAccount;
    }

    public long getId() {
        return id;
    }

    /** Null when the account has no nickname. */
    public String getNickname() {
        return nickname;
    }

    public UserAccount getKakaoAccount() {
        return kakaoAccount;
    }
}
