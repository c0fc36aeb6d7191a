package com.selsavel.chunghop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.EditText;

import com.selsavel.chunghop.global.AppSets;
import com.selsavel.chunghop.global.GlobalData;
import com.selsavel.network.PublicCmdHelper;
import com.valrirex.protocol.app.cmd.client.CMD02_Login;
import com.valrirex.protocol.app.cmd.client.CMD04_QueryDevices;
import com.valrirex.protocol.app.cmd.server.CMDFF_ServerException;
import com.xm.codetection.util.TimerTaskHelper;
import com.xm.codetection.util.Util;

import java.util.TimerTask;

/**
 * Base of the screens that talk to the server. The server's commands reach the screen in front
 * (the last one resumed) on the main thread, through the receive hooks named after their codes;
 * 74 (connected) and E1 (no connection) are the connection's own events.
 */
public abstract class ParActivity extends Activity
{
    public static final int CODE_CONNECTED = 0x74;
    public static final int CODE_CONNECT_FAIL = 0xE1;

    private static ParActivity current;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Set when the app is leaving: the login screen below then closes too. */
    protected static boolean appExit = false;

    protected Context context;
    /** Whether the screen connects (and logs in) again when it comes back without a connection. */
    protected boolean needCheck = true;
    private OnHandlerCallbackListener callbackListener;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        context = this;
        current = this;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
        initView();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        current = this;
        if (needCheck && !PublicCmdHelper.getInstance().isConnected())
        {
            initServerConnect();
        }
    }

    @Override
    protected void onDestroy()
    {
        if (current == this)
        {
            current = null;
        }
        super.onDestroy();
    }

    /**
     * Hands a server command (or a connection event) to the screen in front, on the main thread.
     */
    public static void deliver(final int code, final Object obj)
    {
        mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                ParActivity activity = current;
                if (activity != null && !activity.isFinishing())
                {
                    Message msg = Message.obtain();
                    msg.what = code;
                    msg.arg1 = code;
                    msg.obj = obj;
                    activity.dispatch(msg);
                }
            }
        });
    }

    private void dispatch(Message msg)
    {
        switch (msg.what)
        {
        case CODE_CONNECTED:
            receive74_doLogin();
            break;
        case 0x03:
            receive03_userLoginSuccessSend04(msg);
            break;
        case 0x05:
            receiveCMD05(msg);
            break;
        case 0x25:
            receiveCMD25();
            break;
        case 0x52:
            receiveCMD52();
            break;
        case 0xFF:
            receiveCMDFF(msg);
            break;
        case CODE_CONNECT_FAIL:
            receiveE1_connectFail();
            break;
        default:
            if (callbackListener != null)
            {
                callbackListener.viewOperator(msg);
            }
            break;
        }
    }

    protected void setCallbackListener(OnHandlerCallbackListener listener)
    {
        this.callbackListener = listener;
    }

    /** Called once the views are set (after onCreate). */
    protected void initView()
    {
    }

    /**
     * Connects to the server on a new thread, with a progress dialog and a 30 s time-out; once
     * connected, receive74_doLogin runs.
     */
    protected void initServerConnect()
    {
        Util.showProgressDialog(context, null, getRes(R.string.connecting), null);
        TimerTaskHelper.getInstance().startTimer(new TimerTask()
        {
            @Override
            public void run()
            {
                receiveE1_connectFail();
            }
        }, 30000, -1);
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                PublicCmdHelper.getInstance().releaseThread();
                PublicCmdHelper.getInstance().closeSocket();
                try
                {
                    PublicCmdHelper.getInstance().initConnected(AppSets.HOST, 327);
                } catch (Exception e)
                {
                    Log.e("ParActivity", "connect", e);
                    receiveE1_connectFail();
                }
            }
        }).start();
    }

    /** Connected: logs in with the account kept in GlobalData. */
    protected void receive74_doLogin()
    {
        PublicCmdHelper.getInstance().sendCmd(new CMD02_Login(GlobalData.username, GlobalData.password));
    }

    /** Logged in: asks for the devices (answered by 05). msg is null when already logged in. */
    protected void receive03_userLoginSuccessSend04(Message msg)
    {
        PublicCmdHelper.getInstance().sendCmd(new CMD04_QueryDevices());
    }

    /** The device list in GlobalData changed. */
    protected void receiveCMD05(Message msg)
    {
        Util.cancelProgressDialog();
        TimerTaskHelper.getInstance().cancelTimer();
    }

    /** A device's timers in GlobalData changed. */
    protected void receiveCMD25()
    {
    }

    /** A device's state in GlobalData changed. */
    protected void receiveCMD52()
    {
    }

    /** A request failed: shows the server's message. */
    protected void receiveCMDFF(Message msg)
    {
        Util.cancelProgressDialog();
        TimerTaskHelper.getInstance().cancelTimer();
        CMDFF_ServerException ff = (CMDFF_ServerException) msg.obj;
        Util.showToast(context, ff.getMessage());
    }

    /** No connection (or it ended); may be called on any thread. */
    protected void receiveE1_connectFail()
    {
        TimerTaskHelper.getInstance().cancelTimer();
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                Util.cancelProgressDialog();
                Util.showToast(context, getRes(R.string.connect_fail));
            }
        });
    }

    /**
     * Logs out: ends the connection, keeps the next start from logging in by itself and goes back
     * to the login screen.
     */
    protected void appExit()
    {
        PublicCmdHelper.getInstance().releaseThread();
        PublicCmdHelper.getInstance().closeSocket();
        LoginActivity.isAutoLogin = false;
        GlobalData.clearDeviceInfos();
        startActivity(new Intent(this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }

    /** Ends the connection, its time-out and the progress dialog (a screen's request is done). */
    protected void closeConnect()
    {
        PublicCmdHelper.getInstance().releaseThread();
        PublicCmdHelper.getInstance().closeSocket();
        TimerTaskHelper.getInstance().cancelTimer();
        Util.cancelProgressDialog();
    }

    protected String et2String(EditText editText)
    {
        return editText.getText().toString().trim();
    }

    protected String getRes(int resId)
    {
        return getString(resId);
    }
}
