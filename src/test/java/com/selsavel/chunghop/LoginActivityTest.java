/*
 * Checks the login screen without a server: the terms overlay on first start and how accepting or
 * toggling the terms carries over to the next start, the pages the terms and about buttons open,
 * and the order of the client checks before a login is sent.
 */
package com.selsavel.chunghop;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.selsavel.chunghop.global.AppSets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The login screen at start: the terms overlay, the terms buttons, the checks before a login.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest
{
    /**
     * Static flags persist between tests in one JVM, so each test starts from the same login
     * state.
     */
    @Before
    public void setUp()
    {
        LoginActivity.isAutoLogin = true;
        ParActivity.appExit = false;
    }

    private LoginActivity start()
    {
        // Builds the activity through create, start and resume, so views and their click handlers
        // are ready.
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void firstStartShowsTermsAndYesAcceptsThemForGood()
    {
        LoginActivity login = start();
        assertEquals(View.VISIBLE, login.findViewById(R.id.rl_tip).getVisibility());
        // btn1 shows the accepted state; on a first start it is not selected.
        assertFalse(login.findViewById(R.id.btn1).isSelected());

        login.findViewById(R.id.btn_yes).performClick();
        assertEquals(View.GONE, login.findViewById(R.id.rl_tip).getVisibility());
        assertTrue(login.findViewById(R.id.btn1).isSelected());

        // A fresh activity picks up the acceptance, so it is stored beyond the previous instance.
        LoginActivity next = start();
        assertEquals(View.GONE, next.findViewById(R.id.rl_tip).getVisibility());
        assertTrue(next.findViewById(R.id.btn1).isSelected());
        // btn1 toggles the terms off again
        next.findViewById(R.id.btn1).performClick();
        // Unselecting is stored too: the next start shows the terms as not accepted.
        assertFalse(start().findViewById(R.id.btn1).isSelected());
    }

    @Test
    public void termsButtonsOpenTheirPagesAndAboutUsTheSite()
    {
        LoginActivity login = start();
        login.findViewById(R.id.btn22).performClick();
        // getNextStartedActivity takes the intent off the queue, so each later call sees only the
        // next click's intent.
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(AgreeTCActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://www.appmaker.example/yhxycn.html", intent.getStringExtra("goUrl"));
        // The terms screen gets its page address and its title as extras.
        assertEquals(login.getString(R.string.register_agree_tc), intent.getStringExtra("title"));

        login.findViewById(R.id.btn3).performClick();
        intent = shadowOf(login).getNextStartedActivity();
        assertEquals("http://www.appmaker.example/yszccn.html", intent.getStringExtra("goUrl"));
        assertEquals(login.getString(R.string.terms_of_use_and_dis), intent.getStringExtra("title"));

        login.findViewById(R.id.btn_aboutus).performClick();
        intent = shadowOf(login).getNextStartedActivity();
        // About us opens the site through a generic view intent rather than an app screen.
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(AppSets.MORE_INFO_URL_EN, intent.getDataString());
    }

    @Test
    public void loginWantsTermsAccountAndPassword()
    {
        LoginActivity login = start();
        login.findViewById(R.id.btn_login).performClick();
        // Without accepted terms nothing else is checked.
        assertEquals(login.getString(R.string.terms_selected), ShadowToast.getTextOfLatestToast());

        login.findViewById(R.id.btn_yes).performClick();
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(login.getString(R.string.account_not_null), ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.edt_name)).setText("alice");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(login.getString(R.string.password_not_null), ShadowToast.getTextOfLatestToast());
        // None of the failed checks starts another screen.
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }
}
