/*
 * Screen for a two-socket device: each outlet has its own state line, its own count-down list and
 * its own power button. A tap sends a state that names the outlet acted on, so only that outlet's
 * value counts. Offline shows one offline line and blanks the second. The timer button and the
 * title's right button open the timer list, and the screen is redrawn through DeviceActivity on
 * the server's answers.
 */
package com.selsavel.chunghop.activity;

import android.os.Bundle;
import android.view.View;

import com.selsavel.chunghop.R;
import com.selsavel.chunghop.databinding.ActivityTwoSocketBinding;
import com.selsavel.chunghop.devices.TSocketDevice;
import com.selsavel.chunghop.devices.TSocketDevice.ControlSocket;
import com.valrirex.protocol.app.object.TimerInfo;

/**
 * A two-socket device (type 136): each outlet on/off alone, count-down timers per outlet, the
 * timer list.
 */
public class TSocketActivity extends DeviceActivity implements View.OnClickListener
{
    private ActivityTwoSocketBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        binding = ActivityTwoSocketBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.titieLeft.setOnClickListener(this);
        binding.titieRight.setOnClickListener(this);
        binding.ibtnOn1.setOnClickListener(this);
        binding.ibtnOn2.setOnClickListener(this);
        binding.ibtnTimer.setOnClickListener(this);
        if (loadDevice())
        {
            show();
            queryTimers();
        }
    }

    @Override
    protected void show()
    {
        TSocketDevice device = info.TDevice();
        binding.title.setText(device.getName());
        if (device.isOnline())
        {
            binding.tvState.setText(getString(device.isOn1() ? R.string.on1 : R.string.off1));
            binding.tvState1.setText(getString(device.isOn2() ? R.string.on2 : R.string.off2));
        } else
        {
            binding.tvState.setText(R.string.offline);
            // The second line is blanked so an old state from an earlier draw does not stay on
            // screen.
            binding.tvState1.setText("");
        }
        StringBuilder first = new StringBuilder();
        StringBuilder second = new StringBuilder();
        for (TimerInfo timer : info.getTimeDownInfo())
        {
            TSocketDevice target = (TSocketDevice) timer.getCtrlinfo().getDevice();
            if (!timer.getSchedinfo().isEnabled())
            {
                continue;
            }
            // A timer for both outlets (value 3) passes both tests and is listed under each
            // outlet. A timer for outlet 1 only goes under the first, and one for outlet 2 only
            // goes under the second.
            if (target.getControlSocket() != ControlSocket.CMD_CONTROL_SOCKET_2)
            {
                first.append(countDownText(timer, target.isOn1())).append('\n');
            }
            if (target.getControlSocket() != ControlSocket.CMD_CONTROL_SOCKET_1)
            {
                second.append(countDownText(timer, target.isOn2())).append('\n');
            }
        }
        // trim drops the trailing newline, and an outlet without enabled timers shows an empty
        // list.
        binding.tvTimeDown.setText(first.toString().trim());
        binding.tvTimeDown1.setText(second.toString().trim());
    }

    @Override
    public void onClick(View v)
    {
        TSocketDevice device = info.TDevice();
        if (v == binding.titieLeft)
        {
            finish();
        } else if (v == binding.ibtnOn1)
        {
            // The device object from GlobalData is changed in place. Outlet 1 on and outlet 2 off,
            // tapping outlet 1 sends state {0x12, 1, 0, 0}, and the target stays set until the
            // next readState replaces it.
            sendState(device.setControlSocket(ControlSocket.CMD_CONTROL_SOCKET_1).setCmdValue1(!device.isOn1()));
        } else if (v == binding.ibtnOn2)
        {
            sendState(device.setControlSocket(ControlSocket.CMD_CONTROL_SOCKET_2).setCmdValue2(!device.isOn2()));
        } else if (v == binding.ibtnTimer || v == binding.titieRight)
        {
            openTimers();
        }
    }
}
