/*
 * A field-less command whose body is only the command byte, both when written and when read.
 */
package com.valrirex.protocol.app.cmd.client;

import com.valrirex.protocol.app.cmd.AppCommandFactory;
import com.valrirex.protocol.device.cmd.DClientCommand;
import com.valrirex.protocol.exception.CommandException;

import java.io.IOException;

/**
 * App: keeps the connection alive; the server does not answer.
 */
public class CMD08_Heartbeat extends DClientCommand {

    public static final byte Command = (byte) 0x08;

    public CMD08_Heartbeat() {
        this.CMDByte = Command;
    }

    @Override
    public CMD08_Heartbeat fromBytes(byte[] data) throws CommandException {
        // Checks only that the command byte is there; extra bytes go unread, so any body of at
        // least one byte parses.
        AppCommandFactory.open(data);
        return this;
    }

    @Override
    public byte[] toBytes() throws IOException {
        return AppCommandFactory.begin(CMDByte).toByteArray();
    }
}
