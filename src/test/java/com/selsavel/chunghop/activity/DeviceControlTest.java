/*
 * Checks the device screens against a local AppServer loaded from a data file. setUp logs in,
 * waits until the login screen has started its next screen, and builds main from it. tearDown
 * stops the command helper's thread and socket before it stops the server. Each test opens a row,
 * presses keys and waits for the server to push a new device object into GlobalData, then checks
 * both the device screen and the row main's adapter builds. GlobalData is cleared before and after
 * each test, so the rows come from the server's list alone.
 */
package com.selsavel.chunghop.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selsavel.chunghop.LoginActivity;
import com.selsavel.chunghop.R;
import com.selsavel.chunghop.Screen;
import com.selsavel.chunghop.devices.AirControlDevice;
import com.selsavel.chunghop.devices.DeviceInfo;
import com.selsavel.chunghop.global.GlobalData;
import com.selsavel.chunghop.myview.WiperSwitch;
import com.selsavel.network.PublicCmdHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Logged in as alice against the server stand-in (port 327): the device screens,
 * timers, and renaming and deleting from the list.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceControlTest
{
    private AppServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception
    {
        LoginActivity.isAutoLogin = true;
        GlobalData.clearDeviceInfos();
        server = new AppServer("stubs/server/data.txt");
        server.start(327);
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_yes).performClick();
        ((EditText) login.findViewById(R.id.edt_name)).setText("alice");
        ((EditText) login.findViewById(R.id.edt_pw)).setText("secret");
        login.findViewById(R.id.btn_login).performClick();
        // Login needs the server's answer, so the test waits until the login screen has started
        // its next screen before Screen.next reads it.
        Screen.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        main = (MainActivity) Screen.next(login);
    }

    @After
    public void tearDown() throws Exception
    {
        // The helper is a singleton shared by all tests; releasing its thread and socket lets the
        // next setUp log in over a new connection.
        PublicCmdHelper.getInstance().releaseThread();
        PublicCmdHelper.getInstance().closeSocket();
        GlobalData.clearDeviceInfos();
        server.stop();
    }

    private Activity open(int row)
    {
        ListView list = (ListView) main.findViewById(R.id.lv_devices);
        // Clicks with the row's laid-out child as the view; Screen.next then yields the device
        // screen that main started.
        list.performItemClick(list.getChildAt(row), row, row);
        return Screen.next(main);
    }

    /** Clicks and lets the server answer (the device's new state, pushed back). */
    private static void click(Activity activity, int id) throws Exception
    {
        final String deviceId = ((DeviceActivity) activity).info.getId();
        // Keeps the object itself. The wait compares identity, so it ends only when a push puts a
        // different object into GlobalData, even one with equal values.
        final Object before = GlobalData.getInfo(deviceId).getDevice();
        activity.findViewById(id).performClick();
        Screen.waitUntil(() -> GlobalData.getInfo(deviceId).getDevice() != before);
        // Reached once the wait returns; if the old object is still there, the test fails with
        // this message.
        assertNotSame("no state pushed back", before, GlobalData.getInfo(deviceId).getDevice());
    }

    private static String text(Activity activity, int id)
    {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String row(int row)
    {
        ListView list = (ListView) main.findViewById(R.id.lv_devices);
        // Builds a fresh row view from the adapter instead of reading a laid-out child, so the
        // text follows the adapter's current data without a new layout pass.
        return Screen.text(list.getAdapter().getView(row, null, list));
    }

    @Test
    public void socketsSwitchOnTheirScreenAndInTheList() throws Exception
    {
        Activity one = open(0);
        assertTrue(one instanceof OSocketActivity);
        assertEquals("On", text(one, R.id.tv_state));
        click(one, R.id.ibtn_on);
        assertEquals("Off", text(one, R.id.tv_state));
        // The row text includes the icon's description, which is stripped so only the name and
        // status lines are compared.
        assertEquals("Desk lamp\nOnline Off\n", row(0).replace("(image icon_one_socket)\n", ""));

        Activity two = open(1);
        assertTrue(two instanceof TSocketActivity);
        // Each key of the two-socket screen toggles one socket: socket 2 goes on first, then
        // socket 1 goes from on to off while socket 2 stays on.
        click(two, R.id.ibtn_on_2);
        assertEquals("Socket 1 on", text(two, R.id.tv_state));
        assertEquals("Socket 2 on", text(two, R.id.tv_state1));
        click(two, R.id.ibtn_on_1);
        assertEquals("Socket 1 off", text(two, R.id.tv_state));
        assertEquals("Socket 2 on", text(two, R.id.tv_state1));
        assertTrue(row(1), row(1).contains("Online Socket 1 off Socket 2 on"));
    }

    @Test
    public void airConditionerKeysChangeItsStateAtTheServer() throws Exception
    {
        Activity ac = open(2);
        assertTrue(ac instanceof AirControlActivity);
        assertEquals("25 °C", text(ac, R.id.tv_number));
        // Up raises 25 to 26, and run pressed twice moves the mode to 2; the checks below read the
        // state the server pushed back.
        click(ac, R.id.ibtn_up);
        click(ac, R.id.ibtn_run);
        click(ac, R.id.ibtn_run);
        click(ac, R.id.ibtn_windy_power);
        // the state shown is the one the server took and sent back
        AirControlDevice pushed = GlobalData.getInfo(2).ADevice();
        assertEquals(26, pushed.getTemperature());
        assertEquals(2, pushed.getMode());
        assertEquals(1, pushed.getWindyLevel()); // dry mode keeps the wind at 1
        assertEquals("26 °C", text(ac, R.id.tv_number));
        assertEquals("On · Dry", text(ac, R.id.tv_auto_status));
        click(ac, R.id.ibtn_on_off);
        assertFalse(GlobalData.getInfo(2).ADevice().isOn());
        assertTrue(row(2), row(2).contains("Bedroom AC\nOnline Off"));

        // a brand from the product list gives the code the next keys send
        ac.findViewById(R.id.ibtn_set).performClick();
        Intent intent = shadowOf(ac).getNextStartedActivity();
        assertEquals(AirProductListActivity.class.getName(), intent.getComponent().getClassName());
        // The product list screen is never run; receiveResult hands the air screen an OK result
        // carrying code 3.
        shadowOf(ac).receiveResult(intent, Activity.RESULT_OK, new Intent().putExtra(AirProductListActivity.EXTRA_CODE, 3));
        click(ac, R.id.ibtn_on_off);
        // The code reaches the server with the next key, so it is checked in the state pushed back
        // after on/off.
        assertEquals(3, GlobalData.getInfo(2).ADevice().getAirCodeL());
        assertEquals("Code 3", text(ac, R.id.tv_code));
    }

    @Test
    public void timerSwitchedOffStaysOffAndCountDownsShow() throws Exception
    {
        Activity one = open(0);
        assertEquals("Count-down 00:45: Turn off", text(one, R.id.tv_time_down));
        one.findViewById(R.id.tv_timer).performClick();
        Activity timers = Screen.next(one);
        final ListView list = (ListView) timers.findViewById(R.id.lv_timers);
        // Timers arrive from the server, so the test waits until both rows are laid out before
        // taking the first row's switch.
        Screen.waitUntil(() -> list.getChildCount() == 2);
        assertEquals(2, list.getAdapter().getCount());
        WiperSwitch first = (WiperSwitch) list.getChildAt(0).findViewById(R.id.ss);
        assertTrue(first.isChecked());
        // Turns off the first timer, which was on; the rebuilt screen below shows whether the
        // server kept the change.
        first.performClick();

        // forget the timers here: the new screen shows what the server sends
        GlobalData.getInfo(0).settInfo(null);
        // Reusing the old screen's intent opens the list for the same device.
        Activity again = Robolectric.buildActivity(TimerListActivity.class, timers.getIntent()).setup().get();
        final ListView fresh = (ListView) again.findViewById(R.id.lv_timers);
        Screen.waitUntil(() -> fresh.getAdapter().getCount() == 2);
        assertEquals(2, fresh.getAdapter().getCount());
        // The first timer's switch is now off, which shows the server stored the change.
        assertFalse(((WiperSwitch) fresh.getAdapter().getView(0, null, fresh).findViewById(R.id.ss)).isChecked());
        // a device whose timers have not come yet has none
        assertTrue(new DeviceInfo(GlobalData.getInfo(0).getDevice()).getTimeInfo().isEmpty());
    }

    @Test
    public void slidRowsRenameDeleteAndSlideBack() throws Exception
    {
        final ListView list = (ListView) main.findViewById(R.id.lv_devices);
        // Calls the long-press listener directly with row 0's child; idling the main looper runs
        // any work the slide posts.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        ShadowLooper.idleMainLooper();
        View slid = list.getChildAt(0);
        assertEquals(View.VISIBLE, slid.findViewById(R.id.ll_scoll_left).getVisibility());
        assertTrue(slid.findViewById(R.id.ll_content).getScrollX() > 0);
        // a tap slides it back instead of opening the device
        list.performItemClick(slid, 0, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.ll_scoll_left).getVisibility());
        assertEquals(0, list.getChildAt(0).findViewById(R.id.ll_content).getScrollX());
        // No activity was started, so the tap only slid the row back.
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
        ShadowLooper.idleMainLooper();
        list.getChildAt(1).findViewById(R.id.btn_edit).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The new name goes into the dialog's first EditText, and OK sends it; the row shows it
        // once the server answers.
        Screen.find(dialog.getWindow().getDecorView(), EditText.class).setText("Hall");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screen.waitUntil(() -> row(1).contains("Hall"));
        assertTrue(row(1), row(1).contains("Hall"));

        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(3), 3, 3);
        ShadowLooper.idleMainLooper();
        list.getChildAt(3).findViewById(R.id.btn_delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The delete goes through the server, so the test polls for the smaller count before
        // checking the row is gone.
        Screen.waitUntil(() -> list.getAdapter().getCount() == 4);
        assertEquals(4, list.getAdapter().getCount());
        assertFalse(Screen.text(main).contains("Garden"));
    }
}
