/*
 * Listens to the server connection and passes each event on to ParActivity.deliver. Connection
 * success and failure are passed on at once with no command. Each received command is also posted
 * to the main thread, where keep stores its data in GlobalData. Four kinds of command update
 * GlobalData: the login email, the device list, a pushed device state and a device's timers.
 */
package com.selsavel.chunghop.global;

import android.os.Handler;
import android.os.Looper;

import com.selsavel.chunghop.ParActivity;
import com.selsavel.chunghop.devices.DeviceInfo;
import com.selsavel.network.PublicCmdHelper;
import com.valrirex.protocol.app.cmd.server.CMD03_ServerLoginSuccess;
import com.valrirex.protocol.app.cmd.server.CMD05_ServerReturnDevices;
import com.valrirex.protocol.app.cmd.server.CMD25_ServerReturnTimer;
import com.valrirex.protocol.app.cmd.server.CMD52_ServerPushDeviceState;
import com.valrirex.protocol.common.device.CommonDevice;
import com.valrirex.protocol.device.cmd.DCommand;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes the server's commands off the connection: on the main thread it keeps their data in
 * GlobalData, then hands each to the screen in front (ParActivity's hooks).
 */
public class CMDReceiveListenerImpl implements PublicCmdHelper.CMDReceiveListener
{
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onConnected()
    {
        ParActivity.deliver(ParActivity.CODE_CONNECTED, null);
    }

    @Override
    public void onConnectFail()
    {
        ParActivity.deliver(ParActivity.CODE_CONNECT_FAIL, null);
    }

    @Override
    public void onReceive(final DCommand command)
    {
        // keep runs on the main looper, so GlobalData is changed from one thread only, whatever
        // thread the connection calls from.
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                keep(command);
            }
        });
        // The mask turns the signed command byte into 0 to 255, so byte -1 is delivered as 255.
        // This call is not posted: it runs on the caller's thread right after the post.
        ParActivity.deliver(command.getCMDByte() & 0xFF, command);
    }

    private void keep(DCommand command)
    {
        if (command instanceof CMD03_ServerLoginSuccess)
        {
            GlobalData.email = ((CMD03_ServerLoginSuccess) command).getEmail();
        } else if (command instanceof CMD05_ServerReturnDevices)
        {
            List<DeviceInfo> list = new ArrayList<DeviceInfo>();
            for (CommonDevice device : ((CMD05_ServerReturnDevices) command).getDevices())
            {
                DeviceInfo info = new DeviceInfo(device);
                // a device keeps the timers it had; a new one starts with none
                DeviceInfo old = GlobalData.getInfo(device.getId());
                // Timers are kept only for devices that were already listed. Devices not in the
                // new answer leave GlobalData when the list is replaced.
                info.settInfo(old == null ? null : old.getAllTInfo());
                list.add(info);
            }
            GlobalData.setDeviceInfos(list);
        } else if (command instanceof CMD52_ServerPushDeviceState)
        {
            CommonDevice device = ((CMD52_ServerPushDeviceState) command).getDevice();
            DeviceInfo info = GlobalData.getInfo(device.getId());
            // A pushed state for a device not in the list is dropped.
            if (info != null)
            {
                info.setDevice(device);
            }
        } else if (command instanceof CMD25_ServerReturnTimer)
        {
            CMD25_ServerReturnTimer c25 = (CMD25_ServerReturnTimer) command;
            DeviceInfo info = GlobalData.getInfo(c25.getDeviceId());
            if (info != null)
            {
                info.settInfo(c25.getTimers());
            }
        }
    }
}
