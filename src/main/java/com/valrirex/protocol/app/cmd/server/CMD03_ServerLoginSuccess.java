/*
 * Converts the server's login-success reply between fields and bytes: the account name and its
 * email, written as two length-prefixed UTF-8 strings in that order and read back in the same
 * order.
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
 * Server: the login was accepted; the app then asks for its devices (CMD04).
 */
public class CMD03_ServerLoginSuccess extends DServerCommand {

    public static final byte Command = (byte) 0x03;

    /** account */
    private String name;

    /** the account's email */
    private String email;

    public CMD03_ServerLoginSuccess() {
        this.CMDByte = Command;
    }

    public CMD03_ServerLoginSuccess(String name, String email) {
        this.CMDByte = Command;
        this.name = name;
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    @Override
    public CMD03_ServerLoginSuccess fromBytes(byte[] data) throws CommandException {
        InputStream in = AppCommandFactory.open(data);
        try {
            name = ByteUtils.readString(in);
            // The email follows the name on the wire, so it is read second. If the email's bytes
            // are missing, the stream ends early, readString throws EOFException, and that
            // exception goes through illegal.
            email = ByteUtils.readString(in);
        } catch (IOException e) {
            throw AppCommandFactory.illegal(e);
        }
        return this;
    }

    @Override
    public byte[] getBytes() throws IOException {
        ByteArrayOutputStream out = AppCommandFactory.begin(CMDByte);
        ByteUtils.writeString(out, name);
        ByteUtils.writeString(out, email);
        // A null email is written as length 0xFFFF, and fromBytes reads it back as null.
        return out.toByteArray();
    }
}
