package com.selsavel.chunghop;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selsavel.network.PublicCmdHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Deque;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app at its login screen under Robolectric and prints what the screen shows (run by
 * the README's command; surefire does not pick this class up). The system property app.steps
 * plays a user's steps, separated by ';' (or, for "-", typed one a line until an empty line),
 * printing the screen after each:
 * click:ID, type:ID=TEXT, row:N (taps row N of the screen's list), hold:N (long-presses row N),
 * rowclick:N=ID (taps view ID in row N), dialog:TEXT (types TEXT, if given, into the open dialog's
 * field and presses its OK), wait:MS (lets the server answer), scan:SSID,SSID (the Wi-Fi networks
 * a scan finds), back (a screen's result goes to the one below), restart (closes the app and
 * starts it again, keeping its settings).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp
{
    private Activity current;
    private ActivityController<? extends Activity> controller;
    /** The screens under the current one. */
    private final Deque<ActivityController<? extends Activity>> below = new ArrayDeque<ActivityController<? extends Activity>>();
    private CharSequence lastToast;

    @Test
    public void start() throws IOException
    {
        controller = Robolectric.buildActivity(LoginActivity.class, launcher()).setup();
        current = controller.get();
        show();
        String steps = System.getProperty("app.steps", "");
        if (steps.equals("-"))
        {
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            String line;
            while ((line = in.readLine()) != null && line.trim().length() > 0)
            {
                step(line.trim());
            }
            return;
        }
        for (String step : steps.split(";"))
        {
            if (step.trim().length() > 0)
            {
                step(step.trim());
            }
        }
    }

    private void step(String step)
    {
        System.out.println("-- " + step);
        play(step);
        show();
    }

    private static Intent launcher()
    {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    private void play(String step)
    {
        String arg = step.indexOf(':') > 0 ? step.substring(step.indexOf(':') + 1) : "";
        if (step.startsWith("click:"))
        {
            find(arg).performClick();
        } else if (step.startsWith("type:"))
        {
            ((TextView) find(arg.substring(0, arg.indexOf('=')))).setText(arg.substring(arg.indexOf('=') + 1));
        } else if (step.startsWith("row:"))
        {
            ListView list = Screen.find(current.getWindow().getDecorView(), ListView.class);
            int row = Integer.parseInt(arg);
            list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        } else if (step.startsWith("hold:"))
        {
            ListView list = Screen.find(current.getWindow().getDecorView(), ListView.class);
            int row = Integer.parseInt(arg);
            list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row), row, row);
        } else if (step.startsWith("rowclick:"))
        {
            ListView list = Screen.find(current.getWindow().getDecorView(), ListView.class);
            View row = list.getChildAt(Integer.parseInt(arg.substring(0, arg.indexOf('='))) - list.getFirstVisiblePosition());
            String name = arg.substring(arg.indexOf('=') + 1);
            row.findViewById(current.getResources().getIdentifier(name, "id", current.getPackageName())).performClick();
        } else if (step.startsWith("dialog"))
        {
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            EditText field = Screen.find(dialog.getWindow().getDecorView(), EditText.class);
            if (field != null && arg.length() > 0)
            {
                field.setText(arg);
            }
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        } else if (step.startsWith("wait"))
        {
            Screen.waitFor(arg.length() > 0 ? Long.parseLong(arg) : 1500);
        } else if (step.startsWith("scan:"))
        {
            List<ScanResult> list = new ArrayList<ScanResult>();
            for (String ssid : arg.split(","))
            {
                ScanResult result = new ScanResult();
                result.SSID = ssid;
                list.add(result);
            }
            shadowOf((WifiManager) current.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setScanResults(list);
        } else if (step.equals("back"))
        {
            current.onBackPressed();
        } else if (step.equals("restart"))
        {
            // a new start of the app: its process (the connection, static state) begins anew
            current.finish();
            PublicCmdHelper.getInstance().releaseThread();
            PublicCmdHelper.getInstance().closeSocket();
            LoginActivity.isAutoLogin = true;
            below.clear();
            controller = Robolectric.buildActivity(LoginActivity.class, launcher()).setup();
            current = controller.get();
        } else
        {
            System.out.println("unknown step: " + step);
        }
        Screen.waitFor(100);
    }

    private View find(String name)
    {
        int id = current.getResources().getIdentifier(name, "id", current.getPackageName());
        View view = id == 0 ? null : current.findViewById(id);
        if (view == null)
        {
            throw new IllegalArgumentException("no view " + name + " on " + current.getClass().getSimpleName());
        }
        return view;
    }

    /** Prints the toast and what was opened, follows the app to its next screen, prints it. */
    private void show()
    {
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && toast != lastToast)
        {
            System.out.println("toast: " + toast);
            lastToast = toast;
        }
        Intent intent = shadowOf(current).peekNextStartedActivity();
        if (intent != null && intent.getComponent() == null)
        {
            shadowOf(current).getNextStartedActivity();
            System.out.println("opens " + intent.getAction() + " " + intent.getData());
        } else if (intent != null)
        {
            below.push(controller.pause().stop());
            controller = Screen.start(current);
            current = controller.get();
        } else if (current.isFinishing())
        {
            System.out.println("(" + current.getClass().getSimpleName() + " closed)");
            while (!below.isEmpty() && current.isFinishing())
            {
                Activity done = current;
                controller = below.pop();
                current = controller.get();
                if (shadowOf(done).getResultIntent() != null)
                {
                    shadowOf(current).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                }
            }
            // the screen below comes to the front again
            controller.restart().resume();
        }
        System.out.print(Screen.text(current));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing())
        {
            System.out.print("== dialog\n" + Screen.text(dialog.getWindow().getDecorView()));
        }
    }
}
