/*
 * Walks registration and password reset through the real activities under Robolectric, against an
 * AppServer on port 327 loaded from a data file. setUp resets the static login flags and the
 * device list, starts the server and redirects System.out into a buffer, because the reset code is
 * only available as the server's printed mail. Helpers type into fields, click and poll with
 * Screen.waitUntil until a toast or a started activity appears, and logsIn proves the outcome by
 * reaching MainActivity. Each test ends by dropping the client connection before the server stops,
 * so no socket or thread carries into the next test.
 */
package com.selsavel.chunghop;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.selsavel.chunghop.activity.MainActivity;
import com.selsavel.chunghop.global.GlobalData;
import com.selsavel.network.PublicCmdHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Registering an account, and resetting a forgotten password with the code the server
 * mails (the stand-in prints it), against the server stand-in on port 327.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountServerTest
{
    /**
     * Started in setUp and stopped in tearDown, so each test gets a server freshly loaded from the
     * data file.
     */
    private AppServer server;
    private PrintStream stdout;
    /**
     * Receives everything printed during a test; the reset test reads the verification code from
     * it.
     */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    @Before
    public void setUp() throws Exception
    {
        // Static flags outlive an activity, so they are reset before each test starts its first
        // screen.
        LoginActivity.isAutoLogin = true;
        ParActivity.appExit = false;
        GlobalData.clearDeviceInfos();
        stdout = System.out;
        // Autoflush so printed lines reach the buffer without an explicit flush.
        System.setOut(new PrintStream(printed, true));
        server = new AppServer("stubs/server/data.txt");
        server.start(327);
    }

    @After
    public void tearDown() throws Exception
    {
        // Restored first, so output from the rest of tearDown and later tests goes to the real
        // console.
        System.setOut(stdout);
        // The client connection is a singleton; releasing its thread and socket here keeps a
        // connection from one test out of the next.
        PublicCmdHelper.getInstance().releaseThread();
        PublicCmdHelper.getInstance().closeSocket();
        GlobalData.clearDeviceInfos();
        server.stop();
    }

    private static void type(Activity activity, int id, String text)
    {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Clicks and waits (at most 5 s) for a toast or a new screen. */
    private static void clickAndWait(final Activity activity, int id) throws Exception
    {
        // Without the reset a toast from an earlier click would end the wait at once.
        ShadowToast.reset();
        activity.findViewById(id).performClick();
        // Either outcome ends the wait; the callers then assert which one it was.
        Screen.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null || shadowOf(activity).peekNextStartedActivity() != null);
    }

    /** The login screen, terms accepted: every other screen is reached from it. */
    private static LoginActivity start()
    {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Accepting the terms is needed before login or registration gets past its first check.
        login.findViewById(R.id.btn_yes).performClick();
        return login;
    }

    private static boolean logsIn(String account, String password) throws Exception
    {
        LoginActivity login = start();
        type(login, R.id.edt_name, account);
        type(login, R.id.edt_pw, password);
        clickAndWait(login, R.id.btn_login);
        Intent intent = shadowOf(login).peekNextStartedActivity();
        // Drops the connection opened by this login so a later login in the same test starts from
        // nothing.
        PublicCmdHelper.getInstance().releaseThread();
        PublicCmdHelper.getInstance().closeSocket();
        // A toast or any other screen counts as a failed login.
        return intent != null && intent.getComponent().getClassName().equals(MainActivity.class.getName());
    }

    @Test
    public void newAccountRegistersAndLogsIn() throws Exception
    {
        LoginActivity login = start();
        login.findViewById(R.id.btn_regist).performClick();
        RegistActivity regist = (RegistActivity) Screen.next(login);
        // btn1 toggles the terms, so this click turns off the acceptance from start and
        // registration stops at the terms check.
        regist.findViewById(R.id.btn1).performClick();
        regist.findViewById(R.id.btn_regist).performClick();
        assertEquals(regist.getString(R.string.terms_selected), ShadowToast.getTextOfLatestToast());
        regist.findViewById(R.id.btn1).performClick();
        regist.findViewById(R.id.btn_regist).performClick();
        // The client checks run in the order terms, account, email, password, each stopping at the
        // first failure without contacting the server.
        assertEquals(regist.getString(R.string.account_not_null), ShadowToast.getTextOfLatestToast());
        type(regist, R.id.edt_regist_name, "carol");
        regist.findViewById(R.id.btn_regist).performClick();
        assertEquals(regist.getString(R.string.email_error), ShadowToast.getTextOfLatestToast());
        // The email goes into the field whose id says tel.
        type(regist, R.id.edt_regist_tel, "carol@example.com");
        regist.findViewById(R.id.btn_regist).performClick();
        assertEquals(regist.getString(R.string.password_not_null), ShadowToast.getTextOfLatestToast());

        type(regist, R.id.edt_regist_name, "alice");
        type(regist, R.id.et_regist_pw, "pass1");
        clickAndWait(regist, R.id.btn_regist);
        // alice is already in the server data, so this toast carries the server's own message.
        assertEquals("The account already exists", ShadowToast.getTextOfLatestToast());

        type(regist, R.id.edt_regist_name, "carol");
        clickAndWait(regist, R.id.btn_regist);
        assertEquals(regist.getString(R.string.regist_success), ShadowToast.getTextOfLatestToast());
        // A successful registration closes the screen, and the new account then logs in with the
        // password just set.
        assertTrue(regist.isFinishing());
        assertTrue(logsIn("carol", "pass1"));
    }

    @Test
    public void forgottenPasswordIsResetWithTheMailedCode() throws Exception
    {
        LoginActivity login = start();
        login.findViewById(R.id.tv_forget_pw).performClick();
        FindPwActivity find = (FindPwActivity) Screen.next(login);
        type(find, R.id.et_account, "alice");
        // An address without @ is refused on the client, before anything is sent.
        type(find, R.id.edt_email, "alice.example.com");
        find.findViewById(R.id.tv_send_email).performClick();
        assertEquals(find.getString(R.string.email_error), ShadowToast.getTextOfLatestToast());

        type(find, R.id.edt_email, "bob@example.com");
        clickAndWait(find, R.id.tv_send_email);
        // Account and address must match a server record; bob's address does not belong to alice.
        assertEquals("Unknown account or email", ShadowToast.getTextOfLatestToast());
        find.findViewById(R.id.btn_regist).performClick();
        // Continuing before a code was requested is refused on the client.
        assertEquals(find.getString(R.string.do_get_code), ShadowToast.getTextOfLatestToast());

        type(find, R.id.edt_email, "alice@example.com");
        clickAndWait(find, R.id.tv_send_email);
        assertEquals(find.getString(R.string.code_be_send), ShadowToast.getTextOfLatestToast());
        // After about 1.3 s the send button shows a countdown such as 58s followed by the resend
        // text, which the pattern checks.
        Screen.waitFor(1300);
        String countdown = ((TextView) find.findViewById(R.id.tv_send_email)).getText().toString();
        assertTrue(countdown, countdown.matches("5\\ds" + Pattern.quote(find.getString(R.string.re_send_phone))));
        // The server prints the mail it would send; the six digits after "verification code" are
        // the reset code.
        Matcher mail = Pattern.compile("verification code (\\d{6})").matcher(printed.toString());
        assertTrue(printed.toString(), mail.find());
        String code = mail.group(1);

        // a wrong code is refused
        type(find, R.id.edt_regist_code, code.equals("000000") ? "111111" : "000000");
        find.findViewById(R.id.btn_regist).performClick();
        // The first step accepts any code; the code is checked only when the second step submits
        // the new password.
        FindPw2Activity step2 = (FindPw2Activity) Screen.next(find);
        type(step2, R.id.et_pw, "newpw");
        type(step2, R.id.et_pw_again, "newpx");
        step2.findViewById(R.id.btn_regist).performClick();
        // Mismatched passwords are caught on the client, so the wrong code has not been sent yet.
        assertEquals(step2.getString(R.string.pw_not_same), ShadowToast.getTextOfLatestToast());
        type(step2, R.id.et_pw_again, "newpw");
        clickAndWait(step2, R.id.btn_regist);
        // With matching passwords the request reaches the server, which refuses the code.
        assertEquals("Wrong verification code", ShadowToast.getTextOfLatestToast());

        // Back on the first step, still open, with the real code this time.
        type(find, R.id.edt_regist_code, code);
        find.findViewById(R.id.btn_regist).performClick();
        step2 = (FindPw2Activity) Screen.next(find);
        type(step2, R.id.et_pw, "newpw");
        type(step2, R.id.et_pw_again, "newpw");
        clickAndWait(step2, R.id.btn_regist);
        assertEquals(step2.getString(R.string.reset_pw_success), ShadowToast.getTextOfLatestToast());
        // A successful reset sends the user to the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(step2).getNextStartedActivity().getComponent().getClassName());
        // Closes the first step so it does not linger behind the new login.
        find.onBackPressed();

        assertTrue(logsIn("alice", "newpw"));
    }
}
