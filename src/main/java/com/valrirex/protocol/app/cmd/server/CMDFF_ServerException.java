/*
 * Converts a server error reply between fields and bytes: one byte naming the command that failed,
 * then a length-prefixed UTF-8 message. getBytes writes that byte directly with
 * OutputStream.write, and fromBytes reads it back with readInt at width 1.
 */
package com.valrirex.protocol.app.cmd.server;

import com.valrirex.protocol.app.cmd.AppCommandFactory;
import com.valrirex.protocol.common.ByteUtils;
import com.valrirex.protocol.device.cmd.DServerCommand;
import com.valrirex.protocol.exception.CommandException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Server: a request failed: the command byte of the request [1B] and a message for the user.
 */
public class CMDFF_ServerException extends DServerCommand {

    public static final byte Command = (byte) 0xFF;

    /**
     * Holds the failed request's command byte as an int, for example 0x50 after a failed control
     * request.
     */
    private int cmdCode;

    private String message;

    public CMDFF_ServerException() {
        this.CMDByte = Command;
    }

    public CMDFF_ServerException(int cmdCode, String message) {
        this.CMDByte = Command;
        this.cmdCode = cmdCode;
        this.message = message;
    }

    /**
     * The command byte of the failed request, 0 to 255.
     */
    public int getCMDCode() {
        return cmdCode;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public CMDFF_ServerException fromBytes(byte[] data) throws CommandException {
        InputStream in = AppCommandFactory.open(data);
        try {
            cmdCode = AppCommandFactory.readInt(in, 1);
            message = ByteUtils.readString(in);
        } catch (IOException e) {
            throw AppCommandFactory.illegal(e);
        }
        return this;
    }

    @Override
    public byte[] getBytes() throws IOException {
        ByteArrayOutputStream out = AppCommandFactory.begin(CMDByte);
        // OutputStream.write keeps only the low eight bits of the int, so a cmdCode of 0x150 goes
        // out as 0x50. Only values from 0 to 255 come back unchanged.
        out.write(cmdCode);
        ByteUtils.writeString(out, message);
        return out.toByteArray();
    }
}
