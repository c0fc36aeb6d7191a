/*
 * The screen for an air-conditioner remote. It binds its layout, routes the title and key buttons
 * to one click handler, and once loadDevice succeeds, shows the device and asks for its timers.
 * Each key press builds command data from info.ADevice() for that key, sends it with sendState and
 * redraws from the device. The brand screen returns a 16-bit code, which is stored as high and low
 * bytes on the device.
 */
package com.selsavel.chunghop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selsavel.chunghop.R;
import com.selsavel.chunghop.databinding.ActivityAirControlBinding;
import com.selsavel.chunghop.devices.AirControlDevice;
import com.selsavel.chunghop.devices.AirControlDevice.CMDCONTROL;

/**
 * The air-conditioner remote (type 153): its keys, the state the remote reports, the brand (code)
 * from the product list, and the timer list.
 */
public class AirControlActivity extends DeviceActivity implements View.OnClickListener
{
    /**
     * The request code that onActivityResult checks for when the brand list returns.
     */
    private static final int REQUEST_PRODUCT = 1;

    private ActivityAirControlBinding binding;
    /** The mode labels by mode number; mode 3 (fan) has none. */
    private TextView[] modeViews;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        binding = ActivityAirControlBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The array is indexed by mode number, so slot 4 is heating, and show() skips the empty
        // slot 3.
        modeViews = new TextView[] { binding.tvAuto, binding.tvCold, binding.tvDehumidify, null, binding.tvHeating };
        for (View v : new View[] { binding.titieLeft, binding.titieRight, binding.ibtnOnOff, binding.ibtnUp, binding.ibtnDown,
                binding.ibtnWindyPower, binding.ibtnRun, binding.ibtnAutoSwing, binding.ibtnManual, binding.ibtnSet,
                binding.ibtnTimer })
        {
            v.setOnClickListener(this);
        }
        // The device is shown and its timers requested only when loadDevice reports success.
        if (loadDevice())
        {
            show();
            queryTimers();
        }
    }

    @Override
    protected void show()
    {
        AirControlDevice device = info.ADevice();
        binding.title.setText(device.getName());
        binding.tvNumber.setText(getString(R.string.temperature, device.getTemperature()));
        String[] modes = getResources().getStringArray(R.array.ac_modes);
        // A mode outside the ac_modes array falls back to 0. With five labels, a reported mode of
        // 7 shows label 0.
        int mode = device.getMode() >= 0 && device.getMode() < modes.length ? device.getMode() : 0;
        binding.tvAutoStatus.setText(getString(device.isOn() ? R.string.on : R.string.off) + " · " + modes[mode]);
        for (int i = 0; i < modeViews.length; i++)
        {
            if (modeViews[i] != null)
            {
                // At most one label is marked, and mode 3 marks none.
                modeViews[i].setSelected(i == mode);
            }
        }
        binding.tvSwing.setText(getString(R.string.wind_swing, device.getWindyLevel(),
                device.isAutoSwing() ? getString(R.string.swing_auto) : String.valueOf(device.getManualSwingLevel())));
        binding.imgStatusAuto.setVisibility(device.isAutoSwing() ? View.VISIBLE : View.INVISIBLE);
        binding.imgStatusManual.setVisibility(device.isAutoSwing() ? View.INVISIBLE : View.VISIBLE);
        // Each byte is masked to undo sign extension before the two are joined. For example,
        // H=0x01 and L=(byte)0xF4 (that is, -12) give 0x100 | 0xF4 = 500.
        binding.tvCode.setText(getString(R.string.brand_code, ((device.getAirCodeH() & 0xFF) << 8) | (device.getAirCodeL() & 0xFF)));
        // The timer icon shows while the timer list has at least one entry.
        binding.imgHaveTime.setVisibility(info.getAllTInfo().isEmpty() ? View.INVISIBLE : View.VISIBLE);
    }

    private void press(CMDCONTROL key)
    {
        sendState(info.ADevice().setDefaultCodeCMDData(key, false));
        // show() reads the device again, so whatever the key changed on the device appears
        // straight away.
        show();
    }

    @Override
    public void onClick(View v)
    {
        if (v == binding.titieLeft)
        {
            finish();
        } else if (v == binding.titieRight || v == binding.ibtnTimer)
        {
            openTimers();
        } else if (v == binding.ibtnSet)
        {
            // Only the low byte of the current code goes to the brand list.
            startActivityForResult(new Intent(this, AirProductListActivity.class)
                    .putExtra(AirProductListActivity.EXTRA_CODE, info.ADevice().getAirCodeL() & 0xFF), REQUEST_PRODUCT);
        } else if (v == binding.ibtnOnOff)
        {
            press(CMDCONTROL.CMDCONTROLONOFF);
        } else if (v == binding.ibtnUp)
        {
            press(CMDCONTROL.CMDCONTROLTEMPUP);
        } else if (v == binding.ibtnDown)
        {
            press(CMDCONTROL.CMDCONTROLTEMPDOWN);
        } else if (v == binding.ibtnWindyPower)
        {
            press(CMDCONTROL.CMDCONTROLWINDPOWER);
        } else if (v == binding.ibtnRun)
        {
            press(CMDCONTROL.CMDCONTROLMODE);
        } else if (v == binding.ibtnAutoSwing)
        {
            press(CMDCONTROL.CMDCONTROLAUTOSWING);
        } else if (v == binding.ibtnManual)
        {
            press(CMDCONTROL.CMDCONTROLMANUALSWING);
        }
    }

    /** The chosen brand's code is the code the next keys send. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result is ignored, as is a result that arrives while info is null.
        if (requestCode == REQUEST_PRODUCT && resultCode == RESULT_OK && info != null)
        {
            // A missing extra gives 0.
            int code = data.getIntExtra(AirProductListActivity.EXTRA_CODE, 0);
            // Splits the code into bytes. 500 becomes H=1 and L=(byte)0xF4, and show() joins them
            // back to 500.
            info.ADevice().setAirCodeH((byte) (code >> 8));
            info.ADevice().setAirCodeL((byte) code);
            show();
        }
    }
}
