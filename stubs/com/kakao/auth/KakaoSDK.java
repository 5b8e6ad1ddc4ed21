/*
 * Stand-in written for this project (com.cydavia.buxi) for com.kakao.auth.KakaoSDK of the Kakao
 * SDK v1: keeps the adapter given by the app so the stand-in Session can read its settings.
 */
package com.kakao.auth;

public final class KakaoSDK {

    private static volatile KakaoAdapter adapter;

    private KakaoSDK() {
    }

    public static void init(KakaoAdapter kakaoAdapter) {
        if (kakaoAdapter == null) {
            throw new IllegalArgumentException("KakaoAdapter is null");
        }
        adapter = kakaoAdapter;
    }

    /** The adapter given to init, or null before init (read by the stand-in Session). */
    static KakaoAdapter adapter() {
        return adapter;
    }
}
