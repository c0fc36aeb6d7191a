package com.selsavel.chunghop.activity;

import android.content.Intent;
import android.os.Message;
import android.util.Log;

import com.selsavel.chunghop.ParActivity;
import com.selsavel.chunghop.R;
import com.selsavel.chunghop.devices.DeviceInfo;
import com.selsavel.chunghop.global.GlobalData;
import com.selsavel.network.PublicCmdHelper;
import com.valrirex.protocol.app.cmd.client.CMD24_QueryTimer;
import com.valrirex.protocol.app.cmd.client.CMD50_ControlDevice;
import com.valrirex.protocol.app.object.TimerInfo;
import com.valrirex.protocol.app.object.TimerTask;
import com.valrirex.protocol.common.device.CommonDevice;

import java.io.IOException;

/**
 * Base of a device's screens: the device (extra "id") from GlobalData, its state sent to the
 * server, and the screen shown again whenever the server changes the device or its timers.
 */
public abstract class DeviceActivity extends ParActivity
{
    public static final String EXTRA_ID = "id";

    protected DeviceInfo info;

    /** Shows the device's current state. */
    protected abstract void show();

    /** The device, looked up again (the server's answers replace it); false if it is gone. */
    protected boolean loadDevice()
    {
        info = GlobalData.getInfo(getIntent().getStringExtra(EXTRA_ID));
        if (info == null)
        {
            finish();
            return false;
        }
        return true;
    }

    /** Asks for the device's timers (answered by 25). */
    protected void queryTimers()
    {
        PublicCmdHelper.getInstance().sendCmd(new CMD24_QueryTimer(info.getId()));
    }

    /** Sends the device's state (its writeState) for the server to apply. */
    protected void sendState(CommonDevice device)
    {
        try
        {
            PublicCmdHelper.getInstance().sendCmd(new CMD50_ControlDevice(device.getId(), device.writeState()));
        } catch (IOException e)
        {
            Log.e("DeviceActivity", "state", e);
        }
    }

    protected void openTimers()
    {
        startActivity(new Intent(this, TimerListActivity.class).putExtra(EXTRA_ID, info.getId()));
    }

    /** A count-down timer as text: when it runs out, and whether it then turns the device on or off. */
    protected String countDownText(TimerInfo timer, boolean on)
    {
        TimerTask task = timer.getSchedinfo();
        return getString(R.string.count_down, task.getHour(), task.getMinute(),
                getString(on ? R.string.timer_on : R.string.timer_off));
    }

    @Override
    protected void receiveCMD05(Message msg)
    {
        super.receiveCMD05(msg);
        if (loadDevice())
        {
            show();
        }
    }

    @Override
    protected void receiveCMD25()
    {
        if (loadDevice())
        {
            show();
        }
    }

    @Override
    protected void receiveCMD52()
    {
        if (loadDevice())
        {
            show();
        }
    }
}
