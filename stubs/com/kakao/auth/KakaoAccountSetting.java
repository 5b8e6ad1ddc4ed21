/*
 * Written for this project (com.cydavia.buxi) as part of the Kakao SDK v1 stand-in; the real SDK
 * has no such class. It reads the account that the stand-in Session signs in as, from the system
 * property "kakao.account" in the form "<numeric id>:<email>:<nickname>", e.g.
 * "12345:user@example.com:Name" (email and nickname may be empty; the nickname may contain ':').
 */
package com.kakao.auth;

import com.kakao.util.exception.KakaoException;

public final class KakaoAccountSetting {

    public static final String PROPERTY = "kakao.account";

    private final long id;
    private final String email;
    private final String nickname;

    private KakaoAccountSetting(long id, String email, String nickname) {
        this.id = id;
        this.email = email;
        this.nickname = nickname;
    }

    /** The account the property names; a KakaoException when it is absent or malformed. */
    static KakaoAccountSetting fromSystemProperty() {
        String value = System.getProperty(PROPERTY);
        if (value == null || value.trim().isEmpty()) {
            throw new KakaoException("no Kakao account: the system property " + PROPERTY
                    + " is not set (expected \"<id>:<email>:<nickname>\")");
        }
        String[] parts = value.trim().split(":", 3);
        long id;
        try {
            id = Long.parseLong(parts[0].trim());
        } catch (NumberFormatException e) {
            throw new KakaoException("the system property " + PROPERTY + " must start with a "
                    + "numeric id, got \"" + value + "\"");
        }
        String email = parts.length > 1 ? parts[1].trim() : "";
        String nickname = parts.length > 2 ? parts[2].trim() : "";
        return new KakaoAccountSetting(id, email.isEmpty() ? null : email,
                nickname.isEmpty() ? null : nickname);
    }

    public long getId() {
        return id;
    }

    /** Null when the setting gives none. */
    public String getEmail() {
        return email;
    }

    /** Null when the setting gives none. */
    public String getNickname() {
        return nickname;
    }
}
