/*
 * Registers an account. btn1 acts as the terms checkbox and its state is saved between visits.
 * btn2 and btn3 open the two terms pages in AgreeTCActivity. Pressing register checks the fields,
 * keeps a UserInfo and opens a server connection. When the connection comes up, the registration
 * is sent in place of a login. The success command closes the connection and closes this screen. A
 * server error closes the connection and shows the server's message.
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
import com.valrirex.protocol.app.cmd.client.CMD00_Register;
import com.valrirex.protocol.app.cmd.server.CMD01_ServerRegisterSuccess;
import com.valrirex.protocol.app.object.UserInfo;
import com.xm.codetection.util.SPUtil;
import com.xm.codetection.util.Util;

/**
 * Registers a new account: account, email and password, with the terms accepted.
 */
public class RegistActivity extends ParActivity implements View.OnClickListener
{
    @FindView(isSelfClickListener = true)
    private ImageButton titie_left;
    @FindView
    private EditText edt_regist_name;
    @FindView
    private EditText edt_regist_tel;
    @FindView
    private EditText et_regist_pw;
    @FindView(isSelfClickListener = true)
    private Button btn1;
    @FindView(isSelfClickListener = true)
    private Button btn2;
    @FindView(isSelfClickListener = true)
    private Button btn3;
    @FindView(isSelfClickListener = true)
    private Button btn_regist;

    /**
     * Built when the register button is pressed and read when the connection comes up, so it is
     * set before initServerConnect.
     */
    private UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist2);
        XMAutoBindView.bindViews(this);
        // Set so that showing the screen never connects or logs in with the stored account.
        needCheck = false;
        // Restores the checkbox choice saved under "term_selected", which is unchecked the first
        // time.
        btn1.setSelected(SPUtil.getBoolean(this, "term_selected", false));
        setCallbackListener(new OnHandlerCallbackListener()
        {
            @Override
            public void viewOperator(Message msg)
            {
                if (msg.obj instanceof CMD01_ServerRegisterSuccess)
                {
                    closeConnect();
                    Util.showToast(context, getString(R.string.regist_success));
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
            onBackPressed();
        } else if (v == btn1)
        {
            btn1.setSelected(!btn1.isSelected());
            // Saved on every toggle, so the choice survives leaving the screen.
            SPUtil.putBoolean(this, "term_selected", btn1.isSelected());
        } else if (v == btn2 || v == btn3)
        {
            Intent intent = new Intent(this, AgreeTCActivity.class);
            // btn2 opens the registration agreement page and btn3 the terms page. The matching
            // title string goes along as "title" for AgreeTCActivity to show.
            intent.putExtra("goUrl", v == btn2 ? "http://www.appmaker.example/yhxycn.html" : "http://www.appmaker.example/yszccn.html");
            intent.putExtra("title", getString(v == btn2 ? R.string.register_agree_tc : R.string.terms_of_use_and_dis));
            startActivity(intent);
        } else if (v == btn_regist)
        {
            // The terms check comes before any field is read.
            if (!btn1.isSelected())
            {
                Util.showToast(context, getString(R.string.terms_selected));
                return;
            }
            String name = et2String(edt_regist_name);
            String email = et2String(edt_regist_tel);
            String pass = et2String(et_regist_pw);
            // The checks stop at the first failure, in the order name, email, password. For
            // example, an empty name together with an email that has no "@" shows only the account
            // message.
            if (name.length() <= 0)
            {
                Util.showToast(context, getString(R.string.account_not_null));
            } else if (!email.contains("@"))
            {
                Util.showToast(context, getString(R.string.email_error));
            } else if (pass.length() <= 0)
            {
                Util.showToast(context, getString(R.string.password_not_null));
            } else
            {
                // Only the name, password and email are filled in; the other fields are left null
                // or 0.
                userInfo = new UserInfo(name, pass, null, email, 0, 0, null);
                initServerConnect();
            }
        }
    }

    /** Connected: sends the registration instead of a login. */
    @Override
    protected void receive74_doLogin()
    {
        // userInfo is set here because this screen connects only from the register button, with
        // needCheck off.
        PublicCmdHelper.getInstance().sendCmd(new CMD00_Register(userInfo));
    }

    @Override
    protected void receiveCMDFF(Message msg)
    {
        // The connection is closed before the base class shows the error, so a retry opens a new
        // connection.
        closeConnect();
        super.receiveCMDFF(msg);
    }
}
