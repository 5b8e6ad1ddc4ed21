/*
 * Drives the account screen end to end on top of MainScreenFixture. Before each test, the main
 * screen's drawer is opened and its "My info" row tapped. A test then taps a row, fills in the
 * popup it opens, and checks both the account screen's text and the user record held by the
 * fixture's API server. launcher.follow's return value is used as the screen the last action
 * opened, optionally after a condition holds or for a given activity class. Mail and SMS contents
 * are read from AccountTest.outbox.
 */
package com.cydavia.buxi.user.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.cydavia.buxi.user.MainScreenFixture;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.StartupActivity;
import com.cydavia.buxi.user.account.AccountTest;
import com.cydavia.buxi.user.account.BuxiAccount;
import com.cydavia.buxi.user.common.ui.BaseMenuActivity;
import com.cydavia.buxi.user.userinfo.setting.SelectLanguagePopup;
import com.cydavia.buxi.user.userinfo.setting.SettingActivity;
import com.fasterxml.jackson.databind.JsonNode;

import buxi.server.BuxiApiServer;

import java.net.URL;

import org.junit.Before;
import org.junit.Test;

/** The account screen (drawer -> "My info") and the settings: each change reaches the server and the screen. */
public class UserInfoTest extends MainScreenFixture {
    private Activity account;

    @Before
    public void openAccount() {
        ((BaseMenuActivity) main).openDrawer();
        // The screen returned by the first follow, after the drawer opens, is not kept. The second
        // follow, after the row tap, gives the account screen.
        launcher.follow();
        main.findViewById(R.id.layout_userInfo).performClick();
        account = launcher.follow();
        assertEquals(UserInfoActivity.class, account.getClass());
    }

    /** Taps a row of the account screen; returns the screen it opens. */
    private Activity open(int row) {
        account.findViewById(row).performClick();
        return launcher.follow();
    }

    /**
     * Reads user "U1" from the server's data while holding the server's lock and returns a Jackson
     * deep copy, so later server writes do not alter what the test compares. It returns null when
     * no such user remains, as after leaving.
     */
    private JsonNode demo() {
        synchronized (server.lock()) {
            for (JsonNode user : server.data().withArray("users")) {
                if ("U1".equals(user.path("userId").asText())) {
                    return user.deepCopy();
                }
            }
        }
        return null;
    }

    @Test
    public void changesNameAndGender() throws Exception {
        // The name popup's confirm leads back to the account screen, and the stored first name
        // becomes "Mina".
        Activity popup = open(R.id.layout_name);
        ((EditText) popup.findViewById(R.id.first_name)).setText("Mina");
        ((EditText) popup.findViewById(R.id.last_name)).setText("Park");
        popup.findViewById(R.id.confirm).performClick();
        assertEquals(UserInfoActivity.class, launcher.follow().getClass());

        popup = open(R.id.layout_gender);
        popup.findViewById(R.id.layout_woman).performClick();
        popup.findViewById(R.id.confirm).performClick();
        // The account screen reloads the stored user through its loader, a task the launcher does not see.
        launcher.follow(screen -> !text(account, R.id.gender).isEmpty());

        assertEquals("Mina Park", text(account, R.id.name));
        // Woman is shown with the string xml_sidemenu_02_popup_06 and stored on the server as
        // genderCode 2.
        assertEquals(account.getString(R.string.xml_sidemenu_02_popup_06), text(account, R.id.gender));
        assertEquals("Mina", demo().path("firstName").asText());
        assertEquals(2, demo().path("genderCode").asInt());
    }

    @Test
    public void changesEmailAndVerifiesIt() throws Exception {
        Activity show = open(R.id.layout_email);
        assertEquals(ShowEmailPopup.class, show.getClass());
        show.findViewById(R.id.change_email).performClick();
        Activity change = launcher.follow();
        ((EditText) change.findViewById(R.id.email)).setText("mina@buxi.example");
        change.findViewById(R.id.confirm).performClick();
        Activity sent = launcher.follow();
        assertEquals(EmailSentPopup.class, sent.getClass());

        // Takes an http link out of the mail sent to the new address and opens it, as the user
        // would click it, before the sent popup is confirmed. The server then marks the email as
        // verified.
        new URL(AccountTest.outbox("mina@buxi.example").replaceAll(".*(http://\\S+).*", "$1")).openStream().close();
        sent.findViewById(R.id.confirm).performClick();
        assertEquals(UserInfoActivity.class, launcher.follow().getClass());
        assertEquals("mina@buxi.example", text(account, R.id.email));
        assertEquals(true, demo().path("isVerifiedEmail").asBoolean());
    }

    @Test
    public void changesPhoneWithTheSmsCode() throws Exception {
        Activity popup = open(R.id.layout_phone);
        ((EditText) popup.findViewById(R.id.phone_number)).setText("01000000002");
        popup.findViewById(R.id.requestsms).performClick();
        launcher.follow();
        ((EditText) popup.findViewById(R.id.sms_number)).setText(AccountTest.outbox("01000000002").replaceAll(".*code (\\d{6}).*", "$1"));
        popup.findViewById(R.id.confirm).performClick();
        assertEquals(UserInfoActivity.class, launcher.follow().getClass());
        assertEquals("01000000002", text(account, R.id.phone));
        assertEquals("01000000002", demo().path("phoneNo").asText());
    }

    @Test
    public void connectsFacebook() throws Exception {
        // The property names the Facebook account to connect, and the test expects the part before
        // "::", 556, as the stored social id. It is cleared in finally so that a failed assertion
        // does not leave it set for later tests.
        System.setProperty("facebook.account", "556::Demo User");
        try {
            assertEquals(UserInfoActivity.class, open(R.id.layout_connect_sns).getClass());
            assertEquals("556", demo().path("userSocial").path(0).path("socialId").asText());
        } finally {
            System.clearProperty("facebook.account");
        }
    }

    @Test
    public void logsOut() throws Exception {
        open(R.id.layout_logout).findViewById(R.id.confirm).performClick();
        // Logging out ends on the startup screen with no current account and the main screen
        // destroyed.
        assertEquals(StartupActivity.class, launcher.follow(StartupActivity.class).getClass());
        assertNull(BuxiAccount.getCurrentAccount(launcher.top()));
        assertTrue(main.isDestroyed());
    }

    @Test
    public void leavesBuxi() throws Exception {
        open(R.id.layout_leave).findViewById(R.id.confirm).performClick();
        assertEquals(StartupActivity.class, launcher.follow(StartupActivity.class).getClass());
        // Leaving removes user "U1" from the server's data, so demo returns null.
        assertNull(demo());
    }

    @Test
    public void setsLanguageAndNotifications() throws Exception {
        Activity language = open(R.id.layout_language);
        assertEquals(SelectLanguagePopup.class, language.getClass());
        // Choosing Japanese stores "ja" in the user's config on the server.
        language.findViewById(R.id.ja).performClick();
        // The open screens rebuild themselves in the new language.
        account = launcher.follow(UserInfoActivity.class);
        assertEquals("ja", demo().path("userConfig").path("language").asText());

        Activity setting = open(R.id.layout_setting);
        assertEquals(SettingActivity.class, setting.getClass());
        // Tapping the email-ad row turns it off, both in the row's text and in userConfig.email on
        // the server.
        setting.findViewById(R.id.layout_ademail).performClick();
        launcher.follow();
        assertEquals(setting.getString(R.string.off), text(setting, R.id.txt_ademail));
        assertEquals(false, demo().path("userConfig").path("email").asBoolean());
    }

    @Test
    public void settingsShowTheStoredValuesWhenTheServerFails() throws Exception {
        // getUserConfig is replaced by a handler that always fails with HTTP 500. The settings
        // screen then still shows "on" for both the email and push ad rows.
        server.register("usr", "getUserConfig", (request, call) -> {
            throw new BuxiApiServer.ApiError(500, "500", "down");
        });
        Activity setting = open(R.id.layout_setting);
        assertEquals(SettingActivity.class, setting.getClass());
        assertEquals(setting.getString(R.string.on), text(setting, R.id.txt_ademail));
        assertEquals(setting.getString(R.string.on), text(setting, R.id.txt_adpush));
    }
}
