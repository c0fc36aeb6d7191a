package com.valrirex.protocol.device.cmd;

import com.valrirex.protocol.exception.CommandException;

/**
 * A device protocol command. Its body starts with the command byte.
 */
public abstract class DCommand {

    /**
     * The command byte, the first byte of the body.
     */
    protected byte CMDByte;

    public byte getCMDByte() {
        return CMDByte;
    }

    /**
     * Fills this command from its body and returns it.
     */
    public abstract DCommand fromBytes(byte[] data) throws CommandException;
}
