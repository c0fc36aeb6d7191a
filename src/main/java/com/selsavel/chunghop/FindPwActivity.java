/*
 * Runs the first step of password recovery: the user enters an account and an email, asks for a
 * verification code, then moves on with the code the server sent. Tapping send sends a CMD62
 * request at once if the shared PublicCmdHelper connection is up. Otherwise it opens a connection
 * on a background thread, and receive74_doLogin later sends the request using the account and
 * email captured on that tap. A CMD63 reply stores a uuid and starts a resend countdown on the
 * send button, while a server exception for CMD62 clears the uuid. Every network outcome closes
 * the socket and cancels the shared timeout timer.
 */
package com.selsavel.chunghop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsavel.chunghop.global.AppSets;
import com.selsavel.network.PublicCmdHelper;
import com.valrirex.protocol.app.cmd.client.CMD62_ForgetPassWithVerifySetup1;
import com.valrirex.protocol.app.cmd.server.CMD63_ServerReturnValidateCode;
import com.valrirex.protocol.app.cmd.server.CMDFF_ServerException;
import com.xm.codetection.util.TimerTaskHelper;
import com.xm.codetection.util.Util;

import java.util.Timer;
import java.util.TimerTask;

public class FindPwActivity extends ParActivity implements View.OnClickListener
{
    private ImageView titie_left;
    private EditText edt_email;
    private TextView tv_send_email;
    private EditText edt_regist_code;
    private Button btn_next;

    private String email;
    private EditText et_account;
    private String account;

    private Timer tTel;
    /**
     * Timeout in milliseconds (30 seconds), used both while waiting for the code request and while
     * connecting.
     */
    private final int TIME_DELAY = 30000;
    /**
     * Period of the countdown ticks, also used as the delay before the first tick.
     */
    private int durationTime = 1000;
    /**
     * Seconds left before the code can be requested again; ticks change it on the UI thread, and
     * it goes back to 59 once it reaches zero.
     */
    private short countDownTel = 59;

    /**
     * Stays null until a CMD63 reply arrives; the next button refuses to proceed while it is null,
     * and a CMD62 failure resets it to null.
     */
    private String uuid = null;
    private Thread connectThread;

    private void findView()
    {
        titie_left = findViewById(R.id.titie_left);
        titie_left.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });
        edt_email = findViewById(R.id.edt_email);
        et_account = findViewById(R.id.et_account);
        tv_send_email = findViewById(R.id.tv_send_email);
        tv_send_email.setOnClickListener(this);

        edt_regist_code = findViewById(R.id.edt_regist_code);
        btn_next = findViewById(R.id.btn_regist);
        btn_next.setOnClickListener(this);
    }

    // Counts down on the send button until the code may be requested again
    private void startTelTimer()
    {
        // Stops any running countdown first so only one Timer ticks. This also makes the button
        // clickable again, so disabling it has to come after.
        cancelTelTimer();
        tv_send_email.setClickable(false);
        tTel = new Timer();
        tTel.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                // TimerTask runs on the Timer's own thread, so the button text is updated on the
                // UI thread.
                runOnUiThread(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        // The first tick after 1 s shows "59s…" and lowers the count to 58; after
                        // 59 ticks the count is 0, and the 60th tick resets it and re-enables the
                        // button, so the wait is about 60 seconds.
                        if (countDownTel > 0)
                        {
                            tv_send_email.setText(countDownTel + "s" + getRes(R.string.re_send_phone));
                            countDownTel--;
                        } else
                        {
                            countDownTel = 59;
                            tv_send_email.setText(getRes(R.string.get_vercode));
                            cancelTelTimer();
                        }
                    }
                });
            }
        }, durationTime, durationTime);
    }

    /**
     * Can be called when no countdown is running, because of the null check; it always re-enables
     * the send button.
     */
    private void cancelTelTimer()
    {
        tv_send_email.setClickable(true);
        if (tTel != null)
        {
            tTel.cancel();
        }
        tTel = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pw);
        findView();
        needCheck = false;
        // Hands viewListener to the parent through setCallbackListener, so parent-delivered
        // handler messages reach it.
        setCallbackListener(viewListener);
        tv_send_email.setText(getRes(R.string.get_vercode));
    }

    OnHandlerCallbackListener viewListener = new OnHandlerCallbackListener()
    {
        @Override
        public void viewOperator(Message msg)
        {
            // Any message ends the exchange: the socket, timeout and dialogs are torn down before
            // the command is checked, and only CMD63 is acted on.
            PublicCmdHelper.getInstance().releaseThread();
            PublicCmdHelper.getInstance().closeSocket();

            TimerTaskHelper.getInstance().cancelTimer();
            Util.cancelAllDialog();
            switch (msg.arg1)
            {
                case CMD63_ServerReturnValidateCode.Command:
                    CMD63_ServerReturnValidateCode c63 = (CMD63_ServerReturnValidateCode) msg.obj;
                    uuid = c63.getUuid();
                    startTelTimer();
                    Util.showToast(context, getString(R.string.code_be_send));
                    break;
            }
        }
    };

    @Override
    public void onBackPressed()
    {
        // Tears down the connection, the countdown, the timeout and the dialogs before finishing,
        // so none of them outlive the screen.
        PublicCmdHelper.getInstance().releaseThread();
        PublicCmdHelper.getInstance().closeSocket();

        cancelTelTimer();
        TimerTaskHelper.getInstance().cancelTimer();
        Util.cancelAllDialog();
        finish();
    }

    private void doFindPassword(String email, String account)
    {
        Util.showProgressDialog(context, null, getRes(R.string.processing), null);
        // If no reply arrives within 30 s, the timer closes the progress dialog and shows a
        // timeout alert on the UI thread.
        TimerTaskHelper.getInstance().startTimer(new TimerTask()
        {

            @Override
            public void run()
            {
                runOnUiThread(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        TimerTaskHelper.getInstance().cancelTimer();
                        Util.cancelProgressDialog();
                        Util.showAlertDialog(context, getString(R.string.timeout), null, null, null,
                                getString(R.string.ok), null);
                    }
                });
            }
        }, TIME_DELAY, -1);

        PublicCmdHelper.getInstance().sendCmd(new CMD62_ForgetPassWithVerifySetup1(account, email, null));
    }

    @Override
    protected void receive74_doLogin()
    {
        // Sends the request using the email and account captured on the last send tap.
        doFindPassword(email, account);
    }

    @Override
    protected void receiveCMDFF(Message msg)
    {
        // Stops the timeout and the dialog and drops the connection before the parent's handling
        // runs.
        TimerTaskHelper.getInstance().cancelTimer();
        Util.cancelProgressDialog();

        PublicCmdHelper.getInstance().releaseThread();
        PublicCmdHelper.getInstance().closeSocket();
        CMDFF_ServerException exception = (CMDFF_ServerException) msg.obj;
        // Only a failure of the code request itself clears the uuid and stops the countdown, so
        // the user can ask for a new code right away.
        if (exception.getCMDCode() == CMD62_ForgetPassWithVerifySetup1.Command)
        {
            uuid = null;
            cancelTelTimer();
        }
        super.receiveCMDFF(msg);
    }

    @Override
    public void onClick(View v)
    {
        if (v == btn_next)
        {
            if (uuid == null)
            {
                Util.showToast(this, getString(R.string.do_get_code));
                return;
            }
            String code = et2String(edt_regist_code);

            // Only checks that the code is non-empty; any text is forwarded along with the stored
            // uuid.
            if (code.length() > 0)
            {
                Intent intent = new Intent(this, FindPw2Activity.class);
                intent.putExtra("account", account);
                intent.putExtra("email", email);
                intent.putExtra("code", code);
                intent.putExtra("uuid", uuid);
                startActivity(intent);
            } else
            {
                Util.showToast(context, getString(R.string.code_not_null));
            }

        } else if (v == tv_send_email)
        {
            // These values are kept in fields so that receive74_doLogin can reuse them after a
            // fresh connection.
            email = et2String(edt_email);
            account = et2String(et_account);

            if (account.length() <= 0)
            {
                Util.showToast(this, getString(R.string.account_not_null));
                return;
            }

            // Light check only: "a@" passes, while "abc" shows the email error.
            if (email.length() > 0 && email.contains("@"))
            {
                if (PublicCmdHelper.getInstance().isConnected())
                {
                    doFindPassword(email, account);
                } else
                {
                    initConnect();
                }
            } else
            {
                Util.showToast(context, getString(R.string.email_error));
            }
        }
    }

    /**
     * Interrupts the previous connect thread, if any, and drops the reference so a new one can
     * take its place.
     */
    private void releaseConnectThread()
    {

        if (connectThread != null)
        {
            try
            {
                connectThread.interrupt();
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            connectThread = null;
        }

    }

    void initConnect()
    {
        // If connecting has not finished within 30 s, the timer reports a connect failure.
        TimerTaskHelper.getInstance().startTimer(new TimerTask()
        {
            @Override
            public void run()
            {
                receiveE1_connectFail();
            }
        }, TIME_DELAY, -1);

        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                Util.showProgressDialog(context, null, getRes(R.string.connecting), null);
            }
        });

        initServerConnect();
    }

    @Override
    protected void initServerConnect()
    {
        // Only one connect thread is tracked at a time, so the previous one is released before a
        // new one starts.
        releaseConnectThread();
        connectThread = new Thread(new Runnable()
        {
            public void run()
            {
                // Locking on context keeps two connect threads from interleaving the close and
                // connect steps on the shared helper.
                synchronized (context)
                {
                    PublicCmdHelper.getInstance().releaseThread();
                    PublicCmdHelper.getInstance().closeSocket();

                    try
                    {
                        PublicCmdHelper.getInstance().initConnected(AppSets.HOST, 327);
                    } catch (Exception e)
                    {
                        Log.e("error", null, e);
                        // An exception reports failure at once instead of waiting for the 30 s
                        // timeout.
                        receiveE1_connectFail();
                    }
                }
            }
        });
        connectThread.start();
    }

    @Override
    protected void receiveE1_connectFail()
    {
        // Can be called from the timer or the connect thread, so the countdown cancel is posted to
        // the UI thread before the parent handles the failure.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                cancelTelTimer();
            }
        });
        super.receiveE1_connectFail();
    }
}
