/*
 * Helpers for Robolectric screen tests. next and start build and show the activity the given one
 * started, waitFor and waitUntil pump the main looper while the client's threads talk to the
 * server, find returns the first shown view of a class, and text renders shown views and list rows
 * as one line each for asserts on what a user sees.
 */
package com.selsavel.chunghop;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selsavel.chunghop.myview.WiperSwitch;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: what a screen shows as text, the app's next screen, and waiting for the server.
 */
public class Screen
{
    /**
     * The activity that the given one started (built and shown), or null if it started none of
     * the app's screens.
     */
    public static Activity next(Activity activity)
    {
        // Null propagates when no app screen was started.
        ActivityController<? extends Activity> next = start(activity);
        return next == null ? null : next.get();
    }

    /** Like next, but the started activity's controller. */
    public static ActivityController<? extends Activity> start(Activity activity)
    {
        // getNextStartedActivity removes the intent from the queue, so a second call returns the
        // next one; the waiting helpers use peek so this call still finds it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // An intent without a component, such as a view intent for a web address, is not an app
        // screen.
        if (intent == null || intent.getComponent() == null)
        {
            return null;
        }
        try
        {
            // asSubclass throws ClassCastException if the named class is not an Activity.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // Passing the intent lets the new screen read its extras; setup runs it through to
            // visible.
            return Robolectric.buildActivity(cls, intent).setup();
        } catch (ClassNotFoundException e)
        {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Lets the connection's threads work and delivers what they post, for about ms milliseconds.
     */
    public static void waitFor(long ms)
    {
        // Sleeps in 20 ms steps, idling the main looper before each, so work posted by other
        // threads is delivered in between.
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end)
        {
            ShadowLooper.idleMainLooper();
            try
            {
                Thread.sleep(20);
            } catch (InterruptedException e)
            {
                // An interrupt ends the wait early.
                return;
            }
        }
        // A last idle delivers what was posted during the final sleep.
        ShadowLooper.idleMainLooper();
    }

    /** The first shown view of the class under view, or null. */
    public static <T extends View> T find(View view, Class<T> cls)
    {
        // Depth first, parent before children: a matching but hidden view is passed over and its
        // children are still searched.
        if (cls.isInstance(view) && view.isShown())
        {
            return cls.cast(view);
        }
        if (view instanceof ViewGroup)
        {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
            {
                T found = find(group.getChildAt(i), cls);
                if (found != null)
                {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lets the server answer until the condition holds, at most 5 s. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception
    {
        long end = System.currentTimeMillis() + 5000;
        // The condition is checked before each 20 ms wait; after 5 s the wait ends without an
        // error, leaving the caller's asserts to fail.
        while (System.currentTimeMillis() < end && !condition.call())
        {
            waitFor(20);
        }
    }

    /** The shown views of the activity, one a line. */
    public static String text(Activity activity)
    {
        StringBuilder sb = new StringBuilder();
        // The first line names the activity class.
        sb.append("== ").append(activity.getClass().getSimpleName()).append('\n');
        dump(activity.getWindow().getDecorView(), sb, "");
        return sb.toString();
    }

    /** The shown views under view, one a line. */
    public static String text(View view)
    {
        StringBuilder sb = new StringBuilder();
        dump(view, sb, "");
        return sb.toString();
    }

    private static void dump(View view, StringBuilder sb, String indent)
    {
        // An invisible or gone view hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE)
        {
            return;
        }
        // Views without a positive id get "null" in their bracket.
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : null;
        String line = null;
        // EditText and CompoundButton are TextViews, so they must be tested before the TextView
        // branch or they would print as plain text.
        if (view instanceof EditText)
        {
            EditText et = (EditText) view;
            // Text in quotes when present, otherwise the hint in parentheses.
            line = "[" + id + "] " + (et.length() > 0 ? "\"" + et.getText() + "\"" : "(" + et.getHint() + ")");
        } else if (view instanceof CompoundButton)
        {
            line = "[" + (((CompoundButton) view).isChecked() ? "x" : " ") + "] " + ((TextView) view).getText();
        } else if (view instanceof TextView)
        {
            CharSequence t = ((TextView) view).getText();
            if (t.length() > 0)
            {
                // Clickable text is wrapped in angle brackets; empty text gives no line but the
                // view's children are still dumped.
                line = (view.isClickable() ? "<" + t + ">" : t.toString()) + (view.isSelected() ? " (selected)" : "");
            }
        } else if (view instanceof WiperSwitch)
        {
            // Reached only when the switch is not a TextView.
            line = "switch " + (((WiperSwitch) view).isChecked() ? "on" : "off");
        } else if (view instanceof ImageView && view.getContentDescription() != null)
        {
            line = "<" + view.getContentDescription() + ">";
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null)
        {
            // The drawable's resource name, e.g. "(image two_socket)"; names starting with ph_ and
            // drawables without a resource give no line.
            int res = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
            String name = res > 0 ? view.getResources().getResourceEntryName(res) : "";
            line = name.length() > 0 && !name.startsWith("ph_") ? "(image " + name + ")" : null;
        } else if (view instanceof WebView)
        {
            line = "web page " + shadowOf((WebView) view).getLastLoadedUrl();
        }
        if (line != null)
        {
            sb.append(indent).append(line).append('\n');
        }
        // A ListView's rows come from its adapter, each built afresh with no recycled view, headed
        // "row i:" and indented two more spaces per level; its own children are not dumped.
        if (view instanceof ListView)
        {
            Adapter adapter = ((ListView) view).getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++)
            {
                sb.append(indent).append("row ").append(i).append(":\n");
                dump(adapter.getView(i, null, (ViewGroup) view), sb, indent + "  ");
            }
        } else if (view instanceof ViewGroup)
        {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
            {
                dump(group.getChildAt(i), sb, indent);
            }
        }
    }
}
