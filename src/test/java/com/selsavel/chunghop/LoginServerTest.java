/*
 * Logs in against an AppServer on port 327 under Robolectric and checks what follows: the main
 * screen's device rows and timers, the account page and logout, the server's error text for a
 * wrong password, automatic login with a remembered password, no stored password without remember,
 * and the connect_fail toast when no server runs. setUp and tearDown reset static state and the
 * client connection around a server started fresh for each test. login fills the login screen and
 * clicks, and waitForAnswer polls until a screen starts or a toast shows.
 */
package com.selsavel.chunghop;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.selsavel.chunghop.activity.MainActivity;
import com.selsavel.chunghop.global.GlobalData;
import com.selsavel.network.PublicCmdHelper;
import com.xm.codetection.util.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Logging in against the server stand-in (port 327 on this machine) and the main
 * screen's device list and account page.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginServerTest
{
    /**
     * One server per test, loaded from the data file in setUp, stopped in tearDown.
     */
    private AppServer server;

    @Before
    public void setUp() throws Exception
    {
        LoginActivity.isAutoLogin = true;
        ParActivity.appExit = false;
        GlobalData.clearDeviceInfos();
        server = new AppServer("stubs/server/data.txt");
        server.start(327);
    }

    @After
    public void tearDown() throws Exception
    {
        // The client connection is a singleton, so it is closed before the server stops and before
        // the next test.
        PublicCmdHelper.getInstance().releaseThread();
        PublicCmdHelper.getInstance().closeSocket();
        GlobalData.clearDeviceInfos();
        server.stop();
    }

    private LoginActivity login(String account, String password, boolean remember)
    {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Terms must be accepted before the login click gets past its first check.
        login.findViewById(R.id.btn_yes).performClick();
        ((EditText) login.findViewById(R.id.edt_name)).setText(account);
        ((EditText) login.findViewById(R.id.edt_pw)).setText(password);
        if (remember)
        {
            // The click toggles the checkbox, which starts unchecked here.
            login.findViewById(R.id.ckb_remember).performClick();
        }
        // Returns right after the click; the answer arrives later and callers must wait for it.
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /** Waits until the activity starts another or a toast shows. */
    private static void waitForAnswer(final Activity activity) throws Exception
    {
        // Polls for at most 5 s, delivering main-looper work between checks.
        Screen.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null || ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void knownAccountSeesItsDevicesAndLogsOut() throws Exception
    {
        LoginActivity login = login("alice", "secret", false);
        waitForAnswer(login);
        MainActivity main = (MainActivity) Screen.next(login);

        ListView list = (ListView) main.findViewById(R.id.lv_devices);
        // Four device rows plus the add-device row.
        assertEquals(5, list.getAdapter().getCount());
        // Removes the two-space indentation Screen.text gives list rows, so the expected lines
        // match.
        String shown = Screen.text(main).replace("  ", "");
        assertTrue(shown, shown.contains("(image icon_one_socket)\nDesk lamp\nOnline On\n"));
        assertTrue(shown, shown.contains("(image two_socket)\nKitchen\nOnline Socket 1 on Socket 2 off\n"));
        assertTrue(shown, shown.contains("(image air_control_icon)\nBedroom AC\nOnline On\n"));
        assertTrue(shown, shown.contains("(image icon_one_socket)\nGarden\nOffline \n"));
        assertTrue(shown, shown.contains("(image add_device_icon)\nAdd new device\n"));
        // the first device's timers came with the login; every other device has an empty list
        assertEquals(3, GlobalData.getInfo(0).getAllTInfo().size());
        assertEquals(0, GlobalData.getInfo(3).getAllTInfo().size());

        // radio2 switches to the account page, which shows the account name and its email.
        main.findViewById(R.id.radio2).performClick();
        shown = Screen.text(main);
        assertTrue(shown, shown.contains("alice\n") && shown.contains("alice@example.com\n"));
        main.findViewById(R.id.btn_exit).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(main.isFinishing());
        // Logging out also closes the connection to the server.
        assertTrue(!PublicCmdHelper.getInstance().isConnected());
    }

    @Test
    public void wrongPasswordShowsTheServersErrorAndStays() throws Exception
    {
        LoginActivity login = login("alice", "nope", false);
        waitForAnswer(login);
        // The toast shows the server's error text as sent.
        assertEquals("Wrong account or password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void rememberedAccountLogsInByItselfOnTheNextStart() throws Exception
    {
        LoginActivity login = login("alice", "secret", true);
        waitForAnswer(login);
        assertTrue(Screen.next(login) instanceof MainActivity);

        // a new start of the app: new process, no connection
        PublicCmdHelper.getInstance().releaseThread();
        PublicCmdHelper.getInstance().closeSocket();
        LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The remembered password is filled in on start and, with isAutoLogin set, sent without a
        // click.
        assertEquals("secret", ((EditText) next.findViewById(R.id.edt_pw)).getText().toString());
        waitForAnswer(next);
        assertTrue(Screen.next(next) instanceof MainActivity);
    }

    @Test
    public void passwordIsNotKeptWithoutRemember() throws Exception
    {
        LoginActivity login = login("alice", "secret", false);
        waitForAnswer(login);
        assertTrue(Screen.next(login) instanceof MainActivity);
        // Without remember the stored password is empty.
        assertEquals("", SPUtil.getString(login, "password", ""));
    }

    @Test
    public void withoutServerLoginReportsTheFailedConnection() throws Exception
    {
        // Stopped before the login, so the connection attempt is refused.
        server.stop();
        LoginActivity login = login("alice", "secret", false);
        waitForAnswer(login);
        // Delivers anything still queued once the wait ends, so the failure toast is the latest
        // one.
        ShadowLooper.idleMainLooper();
        assertEquals(login.getString(R.string.connect_fail), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
