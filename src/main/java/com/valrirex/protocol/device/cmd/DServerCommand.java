package com.valrirex.protocol.device.cmd;

import com.valrirex.protocol.exception.CommandException;

import java.io.IOException;

/**
 * A command that the server sends to a device.
 */
public abstract class DServerCommand extends DCommand {

    @Override
    public abstract DServerCommand fromBytes(byte[] bytes) throws CommandException;

    /**
     * The body: command byte and fields.
     */
    public abstract byte[] getBytes() throws IOException, CommandException;
}
