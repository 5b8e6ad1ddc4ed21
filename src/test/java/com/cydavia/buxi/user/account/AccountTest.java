/*
 * Drives the account screens end to end with Robolectric against a local BuxiApiServer that each
 * test starts. Helpers chain the steps: logIn goes from a fresh launch through LoginActivity, and
 * pastNotices closes the notice pager a first fetch can open. Codes and links the server sends are
 * read back from stubs/outbox.log by outbox and smsCode, while verifyPhone and signUpBySns finish
 * the social and e-mail sign-ups. Some tests change server.data() directly, always inside
 * synchronized (server.lock()), to expire SMS codes, sessions or tokens. Social logins read their
 * account from a system property that each test clears in finally.
 */
package com.cydavia.buxi.user.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.cydavia.buxi.user.Launcher;
import com.cydavia.buxi.user.MainActivity;
import com.cydavia.buxi.user.reserve.MainNoticePopup;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.StartupActivity;
import com.cydavia.buxi.user.SystemAccountManager;
import com.cydavia.buxi.core.protocol.GetUserInfoRequest;
import com.cydavia.buxi.net.buxi.BuxiDefinedException;
import com.cydavia.buxi.user.common.ui.BaseActivity;
import com.google.firebase.database.FirebaseDatabase;

import buxi.server.BuxiApiServer;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Accounts: sign-up, login and auto-login into the main screen, finding the id, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SystemAccountManager.class)
public class AccountTest {
    /**
     * Each test gets its own Launcher, and tearDown stops it after the test.
     */
    private final Launcher launcher = new Launcher();
    private BuxiApiServer server;

    @Before
    public void setUp() throws Exception {
        // The server is started first, then the Firebase listeners are cleared and its data
        // reloaded, so no test sees state left by an earlier one.
        server = launcher.startServer();
        FirebaseDatabase.clearListeners();
        FirebaseDatabase.reload();
    }

    @After
    public void tearDown() {
        launcher.stop();
    }

    /** Launches the app and logs in by e-mail from the startup screen; returns the screen after it. */
    public static Activity logIn(Launcher launcher, String email, String password) throws Exception {
        // The check for StartupActivity means the caller must come from a launch with no logged-in
        // account.
        Activity screen = launcher.launch();
        assertEquals(StartupActivity.class, screen.getClass());
        screen.findViewById(R.id.startup_login).performClick();
        Activity login = launcher.follow();
        assertEquals(LoginActivity.class, login.getClass());
        ((EditText) login.findViewById(R.id.email)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
        // After a wrong password this returns LoginActivity itself, because pastNotices passes any
        // screen other than the notice pager through unchanged.
        return pastNotices(launcher, launcher.follow());
    }

    /** The main screen behind the main notices' pager that a first fetch of the notices opens (closed as the user would), or this screen. */
    public static Activity pastNotices(Launcher launcher, Activity screen) {
        // Only a MainNoticePopup is closed; any other screen is returned as it is.
        if (!(screen instanceof MainNoticePopup)) {
            return screen;
        }
        screen.findViewById(R.id.closeBtn).performClick();
        return launcher.follow();
    }

    @Test
    public void emailLoginOpensMainScreenAndTheNextLaunchLogsInByItself() throws Exception {
        assertEquals(MainActivity.class, logIn(launcher, "demo@buxi.example", "buxi1234").getClass());
        assertEquals("demo@buxi.example", BuxiAccount.getUserInfo(launcher.top()).getEmail());

        // A second Launcher reaches MainActivity by itself, which shows the login was stored
        // beyond the first launch.
        Launcher next = new Launcher();
        next.launch();
        assertEquals(MainActivity.class, next.follow(MainActivity.class).getClass());
    }

    /** The last line the server "sent" that contains the text, from its outbox. */
    public static String outbox(String text) throws Exception {
        // The path is relative to the working directory the tests run in.
        List<String> lines = Files.readAllLines(Paths.get("stubs/outbox.log"));
        // Scanning from the last line means the newest match wins, so after a resend the latest
        // code or link is returned.
        for (int i = lines.size() - 1; i >= 0; i--) {
            if (lines.get(i).contains(text)) {
                return lines.get(i);
            }
        }
        // Failing here ends the test with a message naming the text it looked for.
        throw new AssertionError("nothing sent with " + text);
    }

    @Test
    public void emailSignUpVerifiesEmailAndPhoneIntoMainScreen() throws Exception {
        String email = "new" + System.nanoTime() + "@buxi.example";
        Activity screen = launcher.launch();
        screen.findViewById(R.id.startup_register).performClick();
        Activity terms = launcher.follow();
        assertEquals(TermsActivity.class, terms.getClass());
        terms.findViewById(R.id.agree_terms_select).performClick();

        Activity signup = launcher.follow();
        assertEquals(SignupActivity.class, signup.getClass());
        ((EditText) signup.findViewById(R.id.first_name)).setText("Mina");
        ((EditText) signup.findViewById(R.id.last_name)).setText("Kim");
        ((EditText) signup.findViewById(R.id.email)).setText(email);
        ((EditText) signup.findViewById(R.id.password)).setText("secret12");
        ((EditText) signup.findViewById(R.id.password_again)).setText("secret12");
        signup.findViewById(R.id.register).performClick();

        Activity verify = launcher.follow();
        assertEquals(EmailVerifyActivity.class, verify.getClass());
        verify.findViewById(R.id.confirm).performClick();
        // Confirming before the link is opened keeps the user on EmailVerifyActivity.
        assertEquals(EmailVerifyActivity.class, launcher.follow().getClass());
        String link = outbox(email).replaceAll(".*(http://\\S+).*", "$1");
        // Only the request matters here; the response body is never read.
        new URL(link).openStream().close();
        verify.findViewById(R.id.confirm).performClick();

        assertEquals(MainActivity.class, verifyPhone(launcher.follow(), "1012345678").getClass());
        assertEquals(email, BuxiAccount.getUserInfo(launcher.top()).getEmail());
    }

    /** The terms and the sign-up a social account that the server doesn't know goes through; returns the next screen. */
    private Activity signUpBySns() {
        Activity terms = launcher.follow();
        assertEquals(TermsActivity.class, terms.getClass());
        terms.findViewById(R.id.agree_terms_select).performClick();
        Activity signup = launcher.follow();
        assertEquals(SignupActivity.class, signup.getClass());
        // Register is clicked without typing into any field, unlike the e-mail sign-up.
        signup.findViewById(R.id.register).performClick();
        return launcher.follow();
    }

    /** Verifies the number with the SMS code the server sent; returns the next screen. */
    private Activity verifyPhone(Activity phone, String number) throws Exception {
        assertEquals(PhoneVerifyActivity.class, phone.getClass());
        ((EditText) phone.findViewById(R.id.phone_number)).setText(number);
        phone.findViewById(R.id.requestsms).performClick();
        // The screen this returns is ignored, and the same phone screen goes on to take the code.
        launcher.follow();
        ((EditText) phone.findViewById(R.id.sms_number)).setText(smsCode(number));
        phone.findViewById(R.id.confirm).performClick();
        return pastNotices(launcher, launcher.follow());
    }

    private static String smsCode(String number) throws Exception {
        // The six digits that follow "code " are picked out; for example, "to 1012345678 code
        // 482913 sent" gives 482913.
        return outbox(number).replaceAll(".*code (\\d{6}).*", "$1");
    }

    @Test
    public void kakaoLoginSignsUpAnUnknownAccount() throws Exception {
        // The property holds three colon-separated parts, and the finally block clears it so later
        // tests don't log in with it.
        System.setProperty("kakao.account", "777:kakao@buxi.example:Kakao User");
        try {
            Activity screen = launcher.launch();
            screen.findViewById(R.id.startup_kakao).performClick();
            assertEquals(MainActivity.class, verifyPhone(signUpBySns(), "1087654321").getClass());
            // An account created through this button records login type 2.
            assertEquals(Integer.valueOf(2), BuxiAccount.getUserInfo(launcher.top()).getLoginType());
        } finally {
            System.clearProperty("kakao.account");
        }
    }

    @Test
    public void wrongPasswordKeepsTheLoginScreen() throws Exception {
        assertEquals(LoginActivity.class, logIn(launcher, "demo@buxi.example", "wrong-password").getClass());
        // A failed login leaves no current account behind.
        assertEquals(null, BuxiAccount.getCurrentAccount(launcher.top()));
    }

    /** The text of the message the app showed last. */
    public static String message() {
        // ShadowToast.getLatestToast is null when no toast has been shown, so call this only after
        // the app has shown one.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.custom_toast_message)).getText().toString();
    }

    private Activity findIdScreen() throws Exception {
        // Goes from the startup screen through the login screen to find_password.
        launcher.launch().findViewById(R.id.startup_login).performClick();
        launcher.follow().findViewById(R.id.find_password).performClick();
        Activity find = launcher.follow();
        assertEquals(FindIdAndResetPasswordActivity.class, find.getClass());
        return find;
    }

    @Test
    public void findsTheIdByPhoneAndResetsThePasswordByMail() throws Exception {
        Activity find = findIdScreen();
        ((EditText) find.findViewById(R.id.phone_number)).setText("01000000001");
        find.findViewById(R.id.requestsms).performClick();
        launcher.follow();
        ((EditText) find.findViewById(R.id.sms_number)).setText(smsCode("01000000001"));
        find.findViewById(R.id.confirm).performClick();
        launcher.follow();
        assertEquals("ID : demo@buxi.example", ((TextView) find.findViewById(R.id.email_tv)).getText().toString());

        ((EditText) find.findViewById(R.id.email)).setText("demo@buxi.example");
        find.findViewById(R.id.confirmPassword).performClick();
        launcher.follow();
        assertEquals(find.getString(R.string.toast_login_passwordsend), message());
        URL link = new URL(outbox("password reset link").replaceAll(".*(http://\\S+).*", "$1"));
        String page = new String(link.openStream().readAllBytes(), StandardCharsets.UTF_8);
        // (?s) lets . cross line breaks, so the password is the word between " is " and ". Log in"
        // anywhere in the page; for example, "Your password is k3xZ9a. Log in now" gives k3xZ9a.
        String password = page.replaceAll("(?s).* is (\\S+)\\. Log in.*", "$1");

        // Going back from the find screen lands on LoginActivity, where the new password is used.
        find.onBackPressed();
        Activity login = launcher.follow();
        assertEquals(LoginActivity.class, login.getClass());
        ((EditText) login.findViewById(R.id.email)).setText("demo@buxi.example");
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
        assertEquals(MainActivity.class, pastNotices(launcher, launcher.follow()).getClass());
    }

    @Test
    public void facebookSignInSignsUpAnUnknownAccount() throws Exception {
        Activity startup = launcher.launch();
        startup.findViewById(R.id.startup_facebook).performClick();
        // Without the facebook.account property the attempt stays on the startup screen and logs
        // nobody in.
        assertEquals(startup, launcher.follow());
        assertEquals(null, BuxiAccount.getCurrentAccount(startup));

        System.setProperty("facebook.account", "555:fb@buxi.example:Face Book");
        try {
            startup.findViewById(R.id.startup_facebook).performClick();
            assertEquals(MainActivity.class, verifyPhone(signUpBySns(), "1055555555").getClass());
            assertEquals("fb@buxi.example", BuxiAccount.getUserInfo(launcher.top()).getEmail());
        } finally {
            System.clearProperty("facebook.account");
        }
    }

    @Test
    public void signUpChecksItsInputBeforeSending() throws Exception {
        launcher.launch().findViewById(R.id.startup_register).performClick();
        launcher.follow().findViewById(R.id.agree_terms_select).performClick();
        Activity signup = launcher.follow();
        // Each row holds first name, e-mail, password, repeated password and the expected toast.
        // The rows hit, in turn, an empty first name, an e-mail without a dot in its domain, a
        // five-character password and a repeat that doesn't match.
        String[][] cases = {
                {"", "kim@buxi.example", "secret12", "secret12", signup.getString(R.string.toast_login_join_all)},
                {"Mina", "kim@buxi", "secret12", "secret12", signup.getString(R.string.toast_login_emailcheck)},
                {"Mina", "kim@buxi.example", "sec12", "sec12", signup.getString(R.string.toast_login_pw06)},
                {"Mina", "kim@buxi.example", "secret12", "secret13", signup.getString(R.string.toast_login_pwerror)},
        };
        for (String[] c : cases) {
            ((EditText) signup.findViewById(R.id.first_name)).setText(c[0]);
            ((EditText) signup.findViewById(R.id.email)).setText(c[1]);
            ((EditText) signup.findViewById(R.id.password)).setText(c[2]);
            ((EditText) signup.findViewById(R.id.password_again)).setText(c[3]);
            signup.findViewById(R.id.register).performClick();
            assertEquals(SignupActivity.class, launcher.follow().getClass());
            assertEquals(c[4], message());
        }
        // The users array still holds a single entry, so none of the rejected forms created a
        // user.
        assertEquals(1, server.data().withArray("users").size());
    }

    @Test
    public void smsCodeMustBeRightAndInTime() throws Exception {
        Activity find = findIdScreen();
        ((EditText) find.findViewById(R.id.phone_number)).setText("0100");
        find.findViewById(R.id.requestsms).performClick();
        // The four-digit number is rejected with a toast before any request is made, which is why
        // no follow comes before the assertion.
        assertEquals(find.getString(R.string.toast_login_authphone), message());

        ((EditText) find.findViewById(R.id.phone_number)).setText("01000000001");
        find.findViewById(R.id.requestsms).performClick();
        launcher.follow();
        String code = smsCode("01000000001");
        ((EditText) find.findViewById(R.id.sms_number)).setText(code.equals("000000") ? "111111" : "000000");
        find.findViewById(R.id.confirm).performClick();
        launcher.follow();
        assertEquals(find.getString(R.string.toast_network_208), message());

        // The server thread also reads this data, so changes to it are made under its lock.
        synchronized (server.lock()) {
            // An expiry of 0 lies in the past, so the right code is now refused with a different
            // toast than the wrong one.
            server.data().with("smsCodes").with("01000000001").put("expires", 0L);
        }
        ((EditText) find.findViewById(R.id.sms_number)).setText(code);
        find.findViewById(R.id.confirm).performClick();
        launcher.follow();
        assertEquals(find.getString(R.string.toast_network_209), message());
        // Neither failure shows an ID.
        assertEquals("", ((TextView) find.findViewById(R.id.email_tv)).getText().toString());
    }

    @Test
    public void anExpiredSessionLogsInAgainByItsToken() throws Exception {
        logIn(launcher, "demo@buxi.example", "buxi1234");
        Activity main = launcher.top();
        String token = BuxiAccount.getAuthToken(main, BuxiAccount.getCurrentAccount(main));
        synchronized (server.lock()) {
            // Expiring the session without removing the token should make the app log in again
            // with the stored token and receive a new one.
            server.data().with("sessionExpires").put(token, 0L);
        }
        assertEquals("demo@buxi.example", ((BaseActivity) main).getBuxiApi().getUserInfo(new GetUserInfoRequest())
                .toBlocking().single().getUserInfo().getEmail());
        assertNotEquals(token, BuxiAccount.getAuthToken(main, BuxiAccount.getCurrentAccount(main)));

        synchronized (server.lock()) {
            // With every token gone, re-login can't succeed, so the request fails.
            server.data().with("authTokens").removeAll();
        }
        try {
            ((BaseActivity) main).getBuxiApi().getUserInfo(new GetUserInfoRequest()).toBlocking().single();
            fail("an unknown token opened the account");
        } catch (RuntimeException e) {
            // The error arrives wrapped in a RuntimeException, and its cause carries code 204.
            assertEquals("204", ((BuxiDefinedException) e.getCause()).getCode());
        }
    }
}
