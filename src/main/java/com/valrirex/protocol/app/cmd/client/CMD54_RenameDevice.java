/*
 * Converts the app's rename request between fields and bytes: a device id and the new name. Each
 * is written by writeString as a two-byte length plus UTF-8 bytes, in the order fromBytes reads
 * them back. Either field may be null and comes back as null.
 */
package com.valrirex.protocol.app.cmd.client;

import com.valrirex.protocol.app.cmd.AppCommandFactory;
import com.valrirex.protocol.common.ByteUtils;
import com.valrirex.protocol.device.cmd.DClientCommand;
import com.valrirex.protocol.exception.CommandException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * App: renames a device; the server answers with the device list (CMD05).
 */
public class CMD54_RenameDevice extends DClientCommand {

    public static final byte Command = (byte) 0x54;

    /** id of the device */
    private String deviceId;

    /** the new name */
    private String name;

    public CMD54_RenameDevice() {
        this.CMDByte = Command;
    }

    public CMD54_RenameDevice(String deviceId, String name) {
        this.CMDByte = Command;
        this.deviceId = deviceId;
        this.name = name;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getName() {
        return name;
    }

    @Override
    public CMD54_RenameDevice fromBytes(byte[] data) throws CommandException {
        InputStream in = AppCommandFactory.open(data);
        try {
            deviceId = ByteUtils.readString(in);
            // The name is read second because toBytes writes it second; swapping the order on only
            // one side would put the name into deviceId.
            name = ByteUtils.readString(in);
        } catch (IOException e) {
            throw AppCommandFactory.illegal(e);
        }
        return this;
    }

    @Override
    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream out = AppCommandFactory.begin(CMDByte);
        ByteUtils.writeString(out, deviceId);
        // A name of 65535 UTF-8 bytes or more makes writeString throw IOException instead of
        // writing it.
        ByteUtils.writeString(out, name);
        return out.toByteArray();
    }
}
