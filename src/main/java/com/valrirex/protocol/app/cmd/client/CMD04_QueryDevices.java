/*
 * A field-less command: its body is only the command byte, both when written and when read.
 */
package com.valrirex.protocol.app.cmd.client;

import com.valrirex.protocol.app.cmd.AppCommandFactory;
import com.valrirex.protocol.device.cmd.DClientCommand;
import com.valrirex.protocol.exception.CommandException;

import java.io.IOException;

/**
 * App: asks for the account's devices; the server answers CMD05.
 */
public class CMD04_QueryDevices extends DClientCommand {

    public static final byte Command = (byte) 0x04;

    public CMD04_QueryDevices() {
        this.CMDByte = Command;
    }

    @Override
    public CMD04_QueryDevices fromBytes(byte[] data) throws CommandException {
        // Only checks that the body holds the command byte; any further bytes are ignored.
        AppCommandFactory.open(data);
        return this;
    }

    @Override
    public byte[] toBytes() throws IOException {
        return AppCommandFactory.begin(CMDByte).toByteArray();
    }
}
