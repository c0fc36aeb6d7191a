/*
 * Lists the device's timers from info.getTimeInfo(), which are separate from the count-downs the
 * device screens show. The screen asks for the timers when it opens. DeviceActivity calls show
 * again whenever a device list, a state push or a timer answer arrives. It also closes the screen
 * if the device is gone.
 */
package com.selsavel.chunghop.activity;

import android.os.Bundle;
import android.view.View;

import com.selsavel.chunghop.adapter.TimerListAdapter;
import com.selsavel.chunghop.databinding.ActivityTimerListBinding;
import com.valrirex.protocol.app.object.TimerInfo;

/**
 * A device's timers (not its count-downs); a timer's switch turns it on or off at the server.
 */
public class TimerListActivity extends DeviceActivity
{
    private ActivityTimerListBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        binding = ActivityTimerListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.titieLeft.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        if (loadDevice())
        {
            show();
            queryTimers();
        }
    }

    @Override
    protected void show()
    {
        // Each call builds a new adapter from the current list, because DeviceInfo objects are
        // replaced by the server's answers.
        binding.lvTimers.setAdapter(new TimerListAdapter<TimerInfo>(this, info.getTimeInfo()));
    }
}
