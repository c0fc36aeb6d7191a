/*
 * Runs the login screen. On start it restores the saved username, and the password when "remember"
 * is on, then sets up the shared PublicCmdHelper with the host, three device types and the receive
 * listener. Login needs the terms box ticked and both fields non-empty; the credentials go into
 * GlobalData and the parent's initServerConnect does the connecting. After a login-success message
 * it saves the remember settings. A device-list reply (05) then either queries timers for the
 * first device or, like a timer reply (25), opens MainActivity. onStart retries login on its own
 * when a password is filled in and isAutoLogin is set.
 */
package com.selsavel.chunghop;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.selsavel.chunghop.activity.MainActivity;
import com.selsavel.chunghop.devices.AirControlDevice;
import com.selsavel.chunghop.devices.OSocketDevice;
import com.selsavel.chunghop.devices.TSocketDevice;
import com.selsavel.chunghop.global.AppSets;
import com.selsavel.chunghop.global.CMDReceiveListenerImpl;
import com.selsavel.chunghop.global.GlobalData;
import com.selsavel.network.PublicCmdHelper;
import com.valrirex.protocol.app.cmd.client.CMD24_QueryTimer;
import com.valrirex.protocol.app.cmd.server.CMDFF_ServerException;
import com.valrirex.protocol.common.device.CommonDevice;
import com.xm.codetection.util.SPUtil;
import com.xm.codetection.util.TimerTaskHelper;
import com.xm.codetection.util.Util;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends ParActivity implements View.OnClickListener
{

    private EditText edt_name, edt_pw;
    private Button btn_login, btn_regist;
    private Button btn_aboutus;
    private TextView tv_forget_pw;
    private String account, password;
    private CheckBox cb_remember;
    private Button btn1;
    private Button btn2;

    /**
     * Assigned only inside showTip, so both stay null unless the first-start dialog was shown; the
     * click comparisons still work because a clicked view is never null.
     */
    private Button btn22;
    private Button btn3;
    private Button btn33;

    /**
     * Static, so every instance shares it; when it is false, onStart never logs in on its own.
     */
    public static boolean isAutoLogin = true;

    private void findView()
    {
        edt_name = findViewById(R.id.edt_name);
        edt_pw = findViewById(R.id.edt_pw);
        btn_login = findViewById(R.id.btn_login);
        btn_regist = findViewById(R.id.btn_regist);

        btn_aboutus = findViewById(R.id.btn_aboutus);

        tv_forget_pw = findViewById(R.id.tv_forget_pw);
        btn_login.setOnClickListener(this);
        btn_aboutus.setOnClickListener(this);
        btn_regist.setOnClickListener(this);
        tv_forget_pw.setOnClickListener(this);

        cb_remember = findViewById(R.id.ckb_remember);

        btn1 = findViewById(R.id.btn1);
        btn2 = findViewById(R.id.btn2);
        btn3 = findViewById(R.id.btn3);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        // Restores the terms tick from preferences, unticked by default.
        btn1.setSelected(SPUtil.getBoolean(this, "term_selected", false));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login2);
        // True when the language string from Util.getLanguage contains "zh"; it picks which "about
        // us" address opens.
        AppSets.isChinese = Util.getLanguage(this).contains("zh");
        // If this launcher start lands on an already running task, finishing brings the existing
        // task forward instead of opening a second login screen.
        if (!this.isTaskRoot())
        {
            Intent mainIntent = getIntent();
            String action = mainIntent.getAction();
            if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN))
            {
                finish();
                return;
            }
        }
        findView();
        initData();
        needCheck = false;

        // The device types passed to the helper; the helper is set up on every creation of this
        // screen.
        List<CommonDevice> list = new ArrayList<CommonDevice>();
        list.add(new OSocketDevice());
        list.add(new TSocketDevice());
        list.add(new AirControlDevice());
        PublicCmdHelper.getInstance().init(AppSets.HOST, 327, false, false, list, new CMDReceiveListenerImpl());
        PublicCmdHelper.getInstance().SEND_CMD8_SLEEP_TIME = 1000;
        // The preference defaults to true, so the tip appears on each start until the user accepts
        // it.
        if (SPUtil.getBoolean(this, "app_first_open", true))
        {
            showTip();
        }
    }

    // First-start dialog asking the user to accept the terms
    private void showTip()
    {
        View rlView = findViewById(R.id.rl_tip);
        rlView.setVisibility(View.VISIBLE);
        findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Declining the terms ends the whole process.
                System.exit(0);
            }
        });
        findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Accepting ticks the terms box and saves both flags, so the tip is not shown
                // again.
                btn1.setSelected(true);
                SPUtil.putBoolean(context, "app_first_open", false);
                SPUtil.putBoolean(context, "term_selected", true);
                rlView.setVisibility(View.GONE);
            }
        });

        btn22 = findViewById(R.id.btn22);
        btn22.setOnClickListener(this);
        btn33 = findViewById(R.id.btn33);
        btn33.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        if (btn1 == v)
        {
            // Each toggle is saved right away, so the choice survives a restart.
            btn1.setSelected(!btn1.isSelected());
            SPUtil.putBoolean(this, "term_selected", btn1.isSelected());
        } else if (btn2 == v || btn22 == v)
        {
            // btn2 and btn22 open the same agreement page; btn3 and btn33 below open the same
            // policy page.
            Intent intent = new Intent(this, AgreeTCActivity.class);
            intent.putExtra("goUrl", "http://www.appmaker.example/yhxycn.html");
            intent.putExtra("title", getString(R.string.register_agree_tc));
            startActivity(intent);
        } else if (btn3 == v || btn33 == v)
        {
            Intent intent = new Intent(this, AgreeTCActivity.class);
            intent.putExtra("goUrl", "http://www.appmaker.example/yszccn.html");
            intent.putExtra("title", getString(R.string.terms_of_use_and_dis));
            startActivity(intent);
        } else
        {
            switch (v.getId())
            {
            case R.id.btn_login:
                // Login is blocked until the terms box is ticked.
                if (btn1.isSelected() == false)
                {
                    Util.showToast(context, getString(R.string.terms_selected));
                    return;
                }
                account = edt_name.getText().toString();
                password = edt_pw.getText().toString();

                if (account.length() > 0)
                {
                    if (password.length() > 0)
                    {
                        // The credentials are stored globally before connecting, so they are set
                        // by the time the connection is made.
                        GlobalData.username = account;
                        GlobalData.password = password;
                        initServerConnect();
                    } else
                    {
                        Util.showToast(context, getString(R.string.password_not_null));
                        return;
                    }
                } else
                {
                    Util.showToast(context, getString(R.string.account_not_null));
                    return;
                }

                break;
            case R.id.btn_regist:
                startActivity(new Intent(this, RegistActivity.class));
                break;
            case R.id.tv_forget_pw:
                startActivity(new Intent(this, FindPwActivity.class));
                break;
            case R.id.btn_aboutus:
                Uri uri = Uri.parse(AppSets.isChinese ? AppSets.MORE_INFO_URL : AppSets.MORE_INFO_URL_EN);
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                break;
            default:
                break;
            }
        }
    }

    /**
     * Closes the dialog and also cancels the shared timeout timer, so a late timeout cannot fire
     * after a result.
     */
    private void cancelProgressDialog()
    {
        Util.cancelProgressDialog();
        TimerTaskHelper.getInstance().cancelTimer();
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        // appExit is a parent flag; when it is set, auto-login is skipped and onResume finishes
        // the screen.
        if (appExit)
        {
            return;
        }
        String pw = et2String(edt_pw);

        // With a restored password, a live connection goes straight to the login-success path with
        // a null message; otherwise a simulated login tap runs, which still checks the terms tick.
        if (isAutoLogin && pw.length() > 0)
        {
            if (PublicCmdHelper.getInstance().isConnected())
            {
                receive03_userLoginSuccessSend04(null);
            } else
            {
                btn_login.performClick();
            }
        } else
        {
            // If the password is not remembered, it is cleared whenever the screen starts again.
            if (!cb_remember.isChecked())
                edt_pw.setText("");
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        if (appExit)
        {
            appExit = false;
            finish();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    private void initData()
    {
        // Clears device data left from an earlier session before the saved credentials are loaded.
        GlobalData.clearDeviceInfos();

        cb_remember.setChecked(SPUtil.getBoolean(context, "remember", false));
        edt_name.setText(SPUtil.getString(context, "username", ""));
        if (cb_remember.isChecked())
        {
            edt_pw.setText(SPUtil.getString(context, "password", ""));
        }
    }

    @Override
    protected void receive03_userLoginSuccessSend04(Message msg)
    {
        // Saves the preferences before the parent handles login success.
        remember();
        super.receive03_userLoginSuccessSend04(msg);
    }

    @Override
    protected void receiveCMD05(Message msg)
    {
        // With at least one device, a timer query for the first device is sent and its reply
        // (receiveCMD25) opens the main screen; with none, the main screen opens at once.
        if (GlobalData.getSize() > 0)
        {

            PublicCmdHelper.getInstance().sendCmd(new CMD24_QueryTimer(GlobalData.getInfo(0).getId()));
        } else
        {
            cancelProgressDialog();
            startActivity(new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
    }

    @Override
    protected void receiveCMD25()
    {
        cancelProgressDialog();
        startActivity(new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    @Override
    protected void receiveCMD52()
    {
        super.receiveCMD52();
    }

    @Override
    protected void receiveCMDFF(Message msg)
    {
        PublicCmdHelper.getInstance().releaseThread();
        PublicCmdHelper.getInstance().closeSocket();
        cancelProgressDialog();
        // The instanceof test also rules out null; only real server exceptions reach the parent,
        // while other messages just close the connection and the dialog.
        if (msg.obj != null && msg.obj instanceof CMDFF_ServerException)
        {
            super.receiveCMDFF(msg);
        }
        cancelProgressDialog();
    }

    @Override
    protected void initView()
    {
    }

    private synchronized void remember()
    {
        // Both autoLogin and remember follow the checkbox; the password is saved only when it is
        // ticked and is otherwise overwritten with an empty string, and commit writes
        // synchronously.
        SPUtil
                .getEditor(context)
                .putBoolean("autoLogin", cb_remember.isChecked())
                .putBoolean("remember", cb_remember.isChecked())
                .putString("username", edt_name.getText().toString())
                .putString("password", cb_remember.isChecked() ? edt_pw.getText().toString() : "")
                .commit();
    }

    @Override
    public void onBackPressed()
    {
        // Back ends the process instead of just closing the screen.
        System.exit(0);
    }
}
