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

    @Test
    public void wrongPasswordKeepsTheLoginScreen() throws Exception {
        assertEquals(LoginActivity.class, logIn("demo@buxi.example", "wrong-password").getClass());
        assertEquals(null, BuxiAccount.getCurrentAccount(launcher.top()));
    }
}
