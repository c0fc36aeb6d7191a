/*
 * Names one device by its id, which toBytes writes as the only string after the command byte and
 * fromBytes reads back.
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
 * App: asks for a device's timers; the server answers CMD25.
 */
public class CMD24_QueryTimer extends DClientCommand {

    public static final byte Command = (byte) 0x24;

    /** id of the device */
    private String deviceId;

    /**
     * For parsing; deviceId stays null until fromBytes runs.
     */
    public CMD24_QueryTimer() {
        this.CMDByte = Command;
    }

    public CMD24_QueryTimer(String deviceId) {
        this.CMDByte = Command;
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public CMD24_QueryTimer fromBytes(byte[] data) throws CommandException {
        InputStream in = AppCommandFactory.open(data);
        try {
            deviceId = ByteUtils.readString(in);
        } catch (IOException e) {
            // A body without the id string becomes DATA_ILLEGAL.
            throw AppCommandFactory.illegal(e);
        }
        return this;
    }

    @Override
    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream out = AppCommandFactory.begin(CMDByte);
        // The id is the whole body after the command byte; bytes after it are not read by
        // fromBytes.
        ByteUtils.writeString(out, deviceId);
        return out.toByteArray();
    }
}
