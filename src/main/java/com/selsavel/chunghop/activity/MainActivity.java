/*
 * Main screen with two pages in a pager, switched by a radio group: the device list and the
 * account page. The device list has one more row than there are devices, and that last row starts
 * adding a device. A long press slides a device row open to show its edit and delete buttons, and
 * openRow remembers which row is open so the next tap closes it instead of opening a device.
 * Rename and delete only send a command to the server. The list is redrawn when the server's
 * device answers (05) or state pushes (52) arrive, and on every resume.
 */
package com.selsavel.chunghop.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.selsavel.chunghop.ParActivity;
import com.selsavel.chunghop.R;
import com.selsavel.chunghop.adapter.DeviceListAdapter;
import com.selsavel.chunghop.annotation.FindView;
import com.selsavel.chunghop.annotation.XMAutoBindView;
import com.selsavel.chunghop.databinding.FragmentABinding;
import com.selsavel.chunghop.databinding.FragmentCBinding;
import com.selsavel.chunghop.devices.DeviceInfo;
import com.selsavel.chunghop.global.GlobalData;
import com.selsavel.chunghop.myview.MyViewPager;
import com.selsavel.network.PublicCmdHelper;
import com.valrirex.protocol.app.cmd.client.CMD54_RenameDevice;
import com.valrirex.protocol.app.cmd.client.CMD56_DeleteDevice;
import com.xm.codetection.util.Util;

/**
 * The main screen: two pages under two tabs, the device list (fragment_a) and the account
 * (fragment_c).
 */
public class MainActivity extends ParActivity implements RadioGroup.OnCheckedChangeListener
{
    @FindView
    private MyViewPager pager;
    @FindView
    private RadioGroup radioGroup1;

    private FragmentABinding pageDevices;
    private FragmentCBinding pageAccount;
    private DeviceListAdapter<DeviceInfo> adapter;
    /** The row slid open, -1 for none. */
    private int openRow = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        XMAutoBindView.bindViews(this);
        // Both page bindings are inflated straight into the pager, with attach set to true, so
        // page 0 is the device list and page 1 is the account page.
        pageDevices = FragmentABinding.inflate(getLayoutInflater(), pager, true);
        pageAccount = FragmentCBinding.inflate(getLayoutInflater(), pager, true);
        pager.setCurrentItem(0);
        radioGroup1.setOnCheckedChangeListener(this);

        adapter = new DeviceListAdapter<DeviceInfo>(this);
        pageDevices.lvDevices.setAdapter(adapter);
        pageDevices.lvDevices.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                openDevice(position);
            }
        });
        pageDevices.lvDevices.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
        {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Positions at or past the device count belong to the add row, which has no
                // buttons to slide open.
                if (position < GlobalData.getSize())
                {
                    slideRow(position);
                }
                return true;
            }
        });
        adapter.setOnRowButtonClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The button's tag holds the row position as an Integer, which picks the device.
                // The row is slid back before the dialog so no row stays open behind it.
                DeviceInfo info = GlobalData.getInfo((Integer) v.getTag());
                slideRow(-1);
                if (v.getId() == R.id.btn_edit)
                {
                    renameDevice(info);
                } else
                {
                    deleteDevice(info);
                }
            }
        });

        pageAccount.tvAccount.setText(GlobalData.username);
        pageAccount.tvEmail.setText(GlobalData.email);
        pageAccount.tvVersion.setText(getVersion());
        pageAccount.btnExit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                appExit();
            }
        });
    }

    /**
     * A tap opens the device's screen by its type, or the add-device screens from the last row; on
     * a slid row it slides the row back.
     */
    private void openDevice(int position)
    {
        // While a row is open, any tap only closes it. Opening a device or adding one needs a
        // second tap.
        if (openRow >= 0)
        {
            slideRow(-1);
            return;
        }
        // 最后一行用来添加设备
        if (position >= GlobalData.getInfos().size())
        {
            // With 2 devices, the row at position 2 is the add row and starts the first
            // configuration step.
            startActivity(new Intent(this, Config1Activity.class));
            return;
        }
        DeviceInfo info = GlobalData.getInfo(position);
        Class<?> screen;
        // The type codes are the ones Config1Activity offers: 119 one socket, 136 two sockets, 153
        // air-conditioner remote.
        switch (info.getDevice().getType())
        {
        case 119:
            screen = OSocketActivity.class;
            break;
        case 136:
            screen = TSocketActivity.class;
            break;
        case 153:
            screen = AirControlActivity.class;
            break;
        default:
            // A device of any other type opens nothing.
            return;
        }
        startActivity(new Intent(this, screen).putExtra(DeviceActivity.EXTRA_ID, info.getId()));
    }

    /** Slides the row open to show its edit and delete buttons (-1: slides every row back). */
    private void slideRow(int position)
    {
        openRow = position;
        adapter.setScrollPosition(position);
    }

    private void renameDevice(final DeviceInfo info)
    {
        final EditText name = new EditText(this);
        name.setText(info.getName());
        new AlertDialog.Builder(this).setTitle(R.string.rename_device).setView(name)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // The name is trimmed before it is sent. Nothing changes here; the list
                        // shows the new name only once the server's answer refreshes GlobalData.
                        PublicCmdHelper.getInstance().sendCmd(new CMD54_RenameDevice(info.getId(), name.getText().toString().trim()));
                    }
                }).show();
    }

    private void deleteDevice(final DeviceInfo info)
    {
        Util.showAlertDialog(this, getString(R.string.delete_device, info.getName()), null, getString(R.string.cancel), null,
                getString(R.string.ok), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        PublicCmdHelper.getInstance().sendCmd(new CMD56_DeleteDevice(info.getId()));
                    }
                });
    }

    private String getVersion()
    {
        try
        {
            // A versionName of 1.2 shows as V1.2. When the package lookup fails the label stays
            // empty.
            return "V" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e)
        {
            return "";
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        // Only radio0 maps to the device page; any other checked id shows the account page.
        pager.setCurrentItem(checkedId == R.id.radio0 ? 0 : 1);
    }

    @Override
    protected void receiveCMD05(Message msg)
    {
        super.receiveCMD05(msg);
        // The base hook handles the device list first, and only then is the list redrawn from
        // GlobalData.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void receiveCMD52()
    {
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Redraws on return from a device or configuration screen, since devices may have changed
        // there.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed()
    {
        // Sets ParActivity's appExit flag before finishing, instead of taking the default back
        // behaviour.
        appExit = true;
        finish();
    }
}
