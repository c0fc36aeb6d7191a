/*
 * Converts the app's control request for one device between fields and bytes. toBytes writes the
 * device id and then the state as hex text, and fromBytes reads them back in the same order into
 * the same fields. A receiver uses the no-argument constructor with fromBytes, and a sender uses
 * the two-argument constructor with toBytes.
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
 * App: controls a device: its id and the state bytes to apply (as the device's writeState gives
 * them); the server answers with the device's new state (CMD52), or CMDFF for 0x50.
 */
public class CMD50_ControlDevice extends DClientCommand {

    public static final byte Command = (byte) 0x50;

    private String deviceId;

    private byte[] state;

    public CMD50_ControlDevice() {
        this.CMDByte = Command;
    }

    public CMD50_ControlDevice(String deviceId, byte[] state) {
        this.CMDByte = Command;
        this.deviceId = deviceId;
        this.state = state;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public byte[] getState() {
        return state;
    }

    @Override
    public CMD50_ControlDevice fromBytes(byte[] data) throws CommandException {
        InputStream in = AppCommandFactory.open(data);
        try {
            deviceId = ByteUtils.readString(in);
            // The state travels as hex text, so {0x01, 0xAB} arrives as "01AB". hexToBytes throws
            // IllegalArgumentException on odd-length or non-hex text, and that exception is not
            // caught by the IOException catch below.
            state = ByteUtils.hexToBytes(ByteUtils.readString(in));
        } catch (IOException e) {
            throw AppCommandFactory.illegal(e);
        }
        return this;
    }

    @Override
    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream out = AppCommandFactory.begin(CMDByte);
        ByteUtils.writeString(out, deviceId);
        // A null state gives null hex text, which writeString marks with length 0xFFFF, so
        // fromBytes reads it back as null.
        ByteUtils.writeString(out, ByteUtils.bytesToHex(state));
        return out.toByteArray();
    }
}
