/*
 * Checks that the new password was entered twice the same, then opens a server connection. When
 * ParActivity reports the connection is up, this screen's override of the login hook sends the
 * second reset step in place of a login. A success command closes the connection and returns to
 * the login screen. A server error closes the connection and shows the server's message.
 */
package com.selsavel.chunghop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.selsavel.chunghop.annotation.FindView;
import com.selsavel.chunghop.annotation.XMAutoBindView;
import com.selsavel.network.PublicCmdHelper;
import com.valrirex.protocol.app.cmd.client.CMD64_ForgetPassWithVerifySetup2;
import com.valrirex.protocol.app.cmd.server.CMD65_ServerResetPassSuccess;
import com.xm.codetection.util.Util;

/**
 * Second step of a password reset: the new password twice, sent with the code and the uuid that
 * FindPwActivity hands on.
 */
public class FindPw2Activity extends ParActivity implements View.OnClickListener
{
    @FindView(isSelfClickListener = true)
    private ImageButton titie_left;
    @FindView
    private EditText et_pw;
    @FindView
    private EditText et_pw_again;
    @FindView(isSelfClickListener = true)
    private Button btn_regist;

    /**
     * Set only after both fields match, and read when the connection comes up. It must therefore
     * be set before initServerConnect.
     */
    private String password;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pw2);
        XMAutoBindView.bindViews(this);
        // Set before onResume runs, so that showing this screen neither connects nor logs in with
        // the stored account.
        needCheck = false;
        setCallbackListener(new OnHandlerCallbackListener()
        {
            @Override
            public void viewOperator(Message msg)
            {
                // Any other command that ParActivity passes on is ignored here.
                if (msg.obj instanceof CMD65_ServerResetPassSuccess)
                {
                    closeConnect();
                    Util.showToast(context, getString(R.string.reset_pw_success));
                    // With CLEAR_TOP, the existing login screen is reused and the screens above it
                    // close.
                    startActivity(new Intent(context, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    finish();
                }
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        if (v == titie_left)
        {
            finish();
        } else if (v == btn_regist)
        {
            String pw = et2String(et_pw);
            // The text is trimmed, so input made only of spaces counts as empty.
            if (pw.length() <= 0)
            {
                Util.showToast(context, getString(R.string.password_not_null));
            } else if (!pw.equals(et2String(et_pw_again)))
            {
                Util.showToast(context, getString(R.string.pw_not_same));
            } else
            {
                password = pw;
                initServerConnect();
            }
        }
    }

    /** Connected: sends the second step instead of a login. */
    @Override
    protected void receive74_doLogin()
    {
        Intent intent = getIntent();
        PublicCmdHelper.getInstance().sendCmd(new CMD64_ForgetPassWithVerifySetup2(intent.getStringExtra("uuid"),
                intent.getStringExtra("code"), password));
    }

    @Override
    protected void receiveCMDFF(Message msg)
    {
        // The connection is closed before the base class cancels the dialog and shows the message,
        // so the next press starts a fresh connection.
        closeConnect();
        super.receiveCMDFF(msg);
    }
}
