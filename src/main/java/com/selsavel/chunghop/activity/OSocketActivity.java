/*
 * Screen for a one-socket device: it shows the name and the on, off or offline state, plus the
 * device's enabled count-down timers. The power button sends the opposite of the current state.
 * The timer label and the title's right button open the timer list. The screen is redrawn through
 * DeviceActivity whenever the server's device or timer data arrives.
 */
package com.selsavel.chunghop.activity;

import android.os.Bundle;
import android.view.View;

import com.selsavel.chunghop.R;
import com.selsavel.chunghop.databinding.ActivityOSocketBinding;
import com.selsavel.chunghop.devices.OSocketDevice;
import com.valrirex.protocol.app.object.TimerInfo;

/**
 * A one-socket device (type 119): on/off, its count-down timers, its timer list.
 */
public class OSocketActivity extends DeviceActivity implements View.OnClickListener
{
    private ActivityOSocketBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        binding = ActivityOSocketBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.titieLeft.setOnClickListener(this);
        binding.ibtnOn.setOnClickListener(this);
        binding.tvTimer.setOnClickListener(this);
        binding.titieRight.setOnClickListener(this);
        if (loadDevice())
        {
            show();
            // The timers are requested after the first draw; the answer (25) makes DeviceActivity
            // call show again with them.
            queryTimers();
        }
    }

    @Override
    protected void show()
    {
        OSocketDevice device = info.ODevice();
        binding.title.setText(device.getName());
        binding.tvState.setText(getString(device.isOnline() ? (device.isOn() ? R.string.on : R.string.off) : R.string.offline));
        StringBuilder sb = new StringBuilder();
        for (TimerInfo timer : info.getTimeDownInfo())
        {
            if (timer.getSchedinfo().isEnabled())
            {
                // The on/off shown for a timer comes from the device state stored in the timer, so
                // it is the state the timer will switch to. Disabled timers are skipped.
                sb.append(countDownText(timer, ((OSocketDevice) timer.getCtrlinfo().getDevice()).isOn())).append('\n');
            }
        }
        // trim drops the last newline, and the text is empty when no enabled timer exists.
        binding.tvTimeDown.setText(sb.toString().trim());
    }

    @Override
    public void onClick(View v)
    {
        if (v == binding.titieLeft)
        {
            finish();
        } else if (v == binding.ibtnOn)
        {
            OSocketDevice device = info.ODevice();
            sendState(device.setCmdValue(!device.isOn()));
        } else if (v == binding.tvTimer || v == binding.titieRight)
        {
            openTimers();
        }
    }
}
