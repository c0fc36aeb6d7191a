package com.valrirex.protocol.device.cmd;

import com.valrirex.protocol.exception.CommandException;

import java.io.IOException;

/**
 * A command that a device sends to the server.
 */
public abstract class DClientCommand extends DCommand {

    @Override
    public abstract DClientCommand fromBytes(byte[] data) throws CommandException;

    /**
     * The body: command byte and fields.
     */
    public abstract byte[] toBytes() throws IOException, CommandException;
}
