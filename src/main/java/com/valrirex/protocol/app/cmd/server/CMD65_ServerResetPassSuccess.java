/*
 * Converts the server's reply that a password reset finished between fields and bytes. Its only
 * field is the account name, one length-prefixed UTF-8 string written by getBytes and read by
 * fromBytes.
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
 * Server: the password of the account was reset.
 */
public class CMD65_ServerResetPassSuccess extends DServerCommand {

    public static final byte Command = (byte) 0x65;

    /** account */
    private String name;

    public CMD65_ServerResetPassSuccess() {
        this.CMDByte = Command;
    }

    public CMD65_ServerResetPassSuccess(String name) {
        this.CMDByte = Command;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public CMD65_ServerResetPassSuccess fromBytes(byte[] data) throws CommandException {
        InputStream in = AppCommandFactory.open(data);
        try {
            // Reading stops after the name; any bytes left in the stream after it are not examined
            // here.
            name = ByteUtils.readString(in);
        } catch (IOException e) {
            throw AppCommandFactory.illegal(e);
        }
        return this;
    }

    @Override
    public byte[] getBytes() throws IOException {
        ByteArrayOutputStream out = AppCommandFactory.begin(CMDByte);
        // A name of 65535 UTF-8 bytes or more makes writeString throw IOException instead of
        // writing it.
        ByteUtils.writeString(out, name);
        return out.toByteArray();
    }
}
