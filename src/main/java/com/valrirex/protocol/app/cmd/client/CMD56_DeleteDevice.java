/*
 * Converts the app's delete request between fields and bytes. Its only field is the device id,
 * which goes out as one length-prefixed UTF-8 string after the start that begin writes.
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
 * App: removes a device from the account; the server answers with the device list (CMD05).
 */
public class CMD56_DeleteDevice extends DClientCommand {

    public static final byte Command = (byte) 0x56;

    /** id of the device */
    private String deviceId;

    public CMD56_DeleteDevice() {
        this.CMDByte = Command;
    }

    public CMD56_DeleteDevice(String deviceId) {
        this.CMDByte = Command;
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public CMD56_DeleteDevice fromBytes(byte[] data) throws CommandException {
        InputStream in = AppCommandFactory.open(data);
        try {
            // A null id was written as length 0xFFFF and comes back as null. If the stream ends
            // before the length or the text is complete, readString throws EOFException, and it is
            // rethrown through illegal.
            deviceId = ByteUtils.readString(in);
        } catch (IOException e) {
            throw AppCommandFactory.illegal(e);
        }
        return this;
    }

    @Override
    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream out = AppCommandFactory.begin(CMDByte);
        // The id is the whole body, so the written size is begin's start plus two length bytes
        // plus the id's UTF-8 length.
        ByteUtils.writeString(out, deviceId);
        return out.toByteArray();
    }
}
