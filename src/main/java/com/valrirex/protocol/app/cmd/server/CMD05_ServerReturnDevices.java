/*
 * Converts the server's device list between fields and bytes. getBytes writes the list size with
 * writeInt at width 2 and then each device through writeDevice. fromBytes reads the count at the
 * same width and calls readDevice that many times. The per-device layout belongs to readDevice and
 * writeDevice, and they must stay in step.
 */
package com.valrirex.protocol.app.cmd.server;

import com.valrirex.protocol.app.cmd.AppCommandFactory;
import com.valrirex.protocol.common.device.CommonDevice;
import com.valrirex.protocol.device.cmd.DServerCommand;
import com.valrirex.protocol.exception.CommandException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Server: the account's devices (count [2B], then each device's id, type, name, online flag and
 * state), after CMD04 or a change to the list.
 */
public class CMD05_ServerReturnDevices extends DServerCommand {

    public static final byte Command = (byte) 0x05;

    private List<CommonDevice> devices;

    public CMD05_ServerReturnDevices() {
        this.CMDByte = Command;
    }

    public CMD05_ServerReturnDevices(List<CommonDevice> devices) {
        this.CMDByte = Command;
        this.devices = devices;
    }

    public List<CommonDevice> getDevices() {
        return devices;
    }

    @Override
    public CMD05_ServerReturnDevices fromBytes(byte[] data) throws CommandException {
        InputStream in = AppCommandFactory.open(data);
        // Each decode builds a new list, so a reused instance does not keep the devices from an
        // earlier decode. A count of zero leaves the list empty.
        devices = new ArrayList<CommonDevice>();
        try {
            int count = AppCommandFactory.readInt(in, 2);
            for (int i = 0; i < count; i++) {
                devices.add(AppCommandFactory.readDevice(in));
            }
        } catch (IOException e) {
            throw AppCommandFactory.illegal(e);
        }
        return this;
    }

    @Override
    public byte[] getBytes() throws IOException {
        ByteArrayOutputStream out = AppCommandFactory.begin(CMDByte);
        // devices must be set before getBytes is called. The no-argument constructor leaves it
        // null, and size() then throws NullPointerException.
        AppCommandFactory.writeInt(out, devices.size(), 2);
        for (CommonDevice device : devices) {
            AppCommandFactory.writeDevice(out, device);
        }
        return out.toByteArray();
    }
}
