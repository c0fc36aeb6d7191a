/*
 * Converts one device's current state from the server between fields and bytes as a whole device
 * record. It uses the same readDevice and writeDevice pair that the device list uses for each
 * entry, so the body has the same layout as one list entry.
 */
package com.valrirex.protocol.app.cmd.server;

import com.valrirex.protocol.app.cmd.AppCommandFactory;
import com.valrirex.protocol.common.device.CommonDevice;
import com.valrirex.protocol.device.cmd.DServerCommand;
import com.valrirex.protocol.exception.CommandException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Server: a device's new state (the whole device, as in CMD05), after a control command.
 */
public class CMD52_ServerPushDeviceState extends DServerCommand {

    public static final byte Command = (byte) 0x52;

    private CommonDevice device;

    public CMD52_ServerPushDeviceState() {
        this.CMDByte = Command;
    }

    public CMD52_ServerPushDeviceState(CommonDevice device) {
        this.CMDByte = Command;
        this.device = device;
    }

    public CommonDevice getDevice() {
        return device;
    }

    @Override
    public CMD52_ServerPushDeviceState fromBytes(byte[] data) throws CommandException {
        try {
            // No count or id comes before the device: readDevice reads the record directly from
            // the stream that open returns.
            device = AppCommandFactory.readDevice(AppCommandFactory.open(data));
        } catch (IOException e) {
            throw AppCommandFactory.illegal(e);
        }
        return this;
    }

    @Override
    public byte[] getBytes() throws IOException {
        ByteArrayOutputStream out = AppCommandFactory.begin(CMDByte);
        AppCommandFactory.writeDevice(out, device);
        return out.toByteArray();
    }
}
