/*
 * Carries a login request: the account name and password go as two strings after the command byte,
 * written by toBytes and read back by fromBytes in the same order.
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
 * App: log in with an account and its password; the server answers CMD03 or CMDFF.
 */
public class CMD02_Login extends DClientCommand {

    public static final byte Command = (byte) 0x02;

    /** account */
    private String name;

    /** password */
    private String pass;

    /**
     * For parsing; both fields stay null until fromBytes runs.
     */
    public CMD02_Login() {
        this.CMDByte = Command;
    }

    public CMD02_Login(String name, String pass) {
        this.CMDByte = Command;
        this.name = name;
        this.pass = pass;
    }

    public String getName() {
        return name;
    }

    public String getPass() {
        return pass;
    }

    @Override
    public CMD02_Login fromBytes(byte[] data) throws CommandException {
        InputStream in = AppCommandFactory.open(data);
        try {
            name = ByteUtils.readString(in);
            pass = ByteUtils.readString(in);
        } catch (IOException e) {
            // A body missing either string becomes a DATA_ILLEGAL exception.
            throw AppCommandFactory.illegal(e);
        }
        return this;
    }

    @Override
    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream out = AppCommandFactory.begin(CMDByte);
        // Name first, then password, the order fromBytes reads them.
        ByteUtils.writeString(out, name);
        ByteUtils.writeString(out, pass);
        return out.toByteArray();
    }
}
