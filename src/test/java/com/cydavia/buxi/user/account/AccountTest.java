package com.cydavia.buxi.user.account;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import com.cydavia.buxi.user.Launcher;
import com.cydavia.buxi.user.MainActivity;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.StartupActivity;
import com.cydavia.buxi.user.SystemAccountManager;
import com.google.firebase.database.FirebaseDatabase;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Accounts: e-mail login from the startup screen into the main screen, and auto-login after it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SystemAccountManager.class)
public class AccountTest {
    private final Launcher launcher = new Launcher();

    @Before
    public void setUp() throws Exception {
        launcher.startServer();
        FirebaseDatabase.clearListeners();
        FirebaseDatabase.reload();
    }

    @After
    public void tearDown() {
        launcher.stop();
    }

    private Activity logIn(String email, String password) throws Exception {
        Activity screen = launcher.launch(4000);
        assertEquals(StartupActivity.class, screen.getClass());
        screen.findViewById(R.id.startup_login).performClick();
        Activity login = launcher.follow(1500);
        assertEquals(LoginActivity.class, login.getClass());
        ((EditText) login.findViewById(R.id.email)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
        return launcher.follow(3000);
    }

    @Test
    public void emailLoginOpensMainScreenAndTheNextLaunchLogsInByItself() throws Exception {
        assertEquals(MainActivity.class, logIn("demo@buxi.example", "buxi1234").getClass());
        assertEquals("demo@buxi.example", BuxiAccount.getUserInfo(launcher.top()).getEmail());

        assertEquals(MainActivity.class, new Launcher().launch(7000).getClass());
    }

    /** The last line the server "sent" that contains the text, from its outbox. */
    private static String outbox(String text) throws Exception {
        List<String> lines = Files.readAllLines(Paths.get("stubs/outbox.log"));
        for (int i = lines.size() - 1; i >= 0; i--) {
            if (lines.get(i).contains(text)) {
                return lines.get(i);
            }
        }
        throw new AssertionError("nothing sent with " + text);
    }

    @Test
    public void emailSignUpVerifiesEmailAndPhoneIntoMainScreen() throws Exception {
        String email = "new" + System.nanoTime() + "@buxi.example";
        Activity screen = launcher.launch(4000);
        screen.findViewById(R.id.startup_register).performClick();
        Activity terms = launcher.follow(1500);
        assertEquals(TermsActivity.class, terms.getClass());
        terms.findViewById(R.id.agree_terms_select).performClick();

        Activity signup = launcher.follow(2000);
        assertEquals(SignupActivity.class, signup.getClass());
        ((EditText) signup.findViewById(R.id.first_name)).setText("Mina");
        ((EditText) signup.findViewById(R.id.last_name)).setText("Kim");
        ((EditText) signup.findViewById(R.id.email)).setText(email);
        ((EditText) signup.findViewById(R.id.password)).setText("secret12");
        ((EditText) signup.findViewById(R.id.password_again)).setText("secret12");
        signup.findViewById(R.id.register).performClick();

        Activity verify = launcher.follow(2500);
        assertEquals(EmailVerifyActivity.class, verify.getClass());
        verify.findViewById(R.id.confirm).performClick();
        assertEquals(EmailVerifyActivity.class, launcher.follow(1500).getClass());
        String link = outbox(email).replaceAll(".*(http://\\S+).*", "$1");
        new URL(link).openStream().close();
        verify.findViewById(R.id.confirm).performClick();

        Activity phone = launcher.follow(2500);
        assertEquals(PhoneVerifyActivity.class, phone.getClass());
        ((EditText) phone.findViewById(R.id.phone_number)).setText("1012345678");
        phone.findViewById(R.id.requestsms).performClick();
        launcher.follow(1500);
        String code = outbox("1012345678").replaceAll(".*code (\\d{6}).*", "$1");
        ((EditText) phone.findViewById(R.id.sms_number)).setText(code);
        phone.findViewById(R.id.confirm).performClick();

        assertEquals(MainActivity.class, launcher.follow(3000).getClass());
        assertEquals(email, BuxiAccount.getUserInfo(launcher.top()).getEmail());
    }

    @Test
    public void kakaoLoginSignsUpAnUnknownAccount() throws Exception {
        System.setProperty("kakao.account", "777:kakao@buxi.example:Kakao User");
        try {
            Activity screen = launcher.launch(4000);
            screen.findViewById(R.id.startup_kakao).performClick();
            Activity terms = launcher.follow(3000);
            assertEquals(TermsActivity.class, terms.getClass());
            terms.findViewById(R.id.agree_terms_select).performClick();

            Activity signup = launcher.follow(3000);
            assertEquals(SignupActivity.class, signup.getClass());
            signup.findViewById(R.id.register).performClick();

            Activity phone = launcher.follow(3000);
            System.out.println(Launcher.describe(phone));
            assertEquals(PhoneVerifyActivity.class, phone.getClass());
            ((EditText) phone.findViewById(R.id.phone_number)).setText("1087654321");
            phone.findViewById(R.id.requestsms).performClick();
            launcher.follow(1500);
            ((EditText) phone.findViewById(R.id.sms_number)).setText(outbox("1087654321").replaceAll(".*code (\\d{6}).*", "$1"));
            phone.findViewById(R.id.confirm).performClick();

            assertEquals(MainActivity.class, launcher.follow(3000).getClass());
            assertEquals(Integer.valueOf(2), BuxiAccount.getUserInfo(launcher.top()).getLoginType());
        } finally {
            System.clearProperty("kakao.account");
        }
    }

    @Test
    public void wrongPasswordKeepsTheLoginScreen() throws Exception {
        assertEquals(LoginActivity.class, logIn("demo@buxi.example", "wrong-password").getClass());
        assertEquals(null, BuxiAccount.getCurrentAccount(launcher.top()));
    }
}
