/*
 * Carries a new account's details from the app: toBytes writes the name, password, phone and email
 * as four strings after the command byte, and fromBytes reads them back in that order into a new
 * UserInfo.
 */
package com.valrirex.protocol.app.cmd.client;

import com.valrirex.protocol.app.cmd.AppCommandFactory;
import com.valrirex.protocol.app.object.UserInfo;
import com.valrirex.protocol.common.ByteUtils;
import com.valrirex.protocol.device.cmd.DClientCommand;
import com.valrirex.protocol.exception.CommandException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * App: registers a new account (UserInfo's name, pass, phone, email); the server answers CMD01, or
 * CMDFF for 0x00.
 */
public class CMD00_Register extends DClientCommand {

    public static final byte Command = (byte) 0x00;

    private UserInfo userInfo;

    /**
     * Used by AppCommandFactory when parsing; userInfo stays null until fromBytes fills it, so
     * toBytes needs fromBytes or the other constructor first.
     */
    public CMD00_Register() {
        this.CMDByte = Command;
    }

    public CMD00_Register(UserInfo userInfo) {
        this.CMDByte = Command;
        this.userInfo = userInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    @Override
    public CMD00_Register fromBytes(byte[] data) throws CommandException {
        InputStream in = AppCommandFactory.open(data);
        userInfo = new UserInfo();
        try {
            userInfo.setName(ByteUtils.readString(in));
            userInfo.setPass(ByteUtils.readString(in));
            userInfo.setPhone(ByteUtils.readString(in));
            userInfo.setEmail(ByteUtils.readString(in));
        } catch (IOException e) {
            // A body that ends before all four strings are read becomes a DATA_ILLEGAL exception.
            throw AppCommandFactory.illegal(e);
        }
        return this;
    }

    @Override
    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream out = AppCommandFactory.begin(CMDByte);
        // The order must match fromBytes, since the strings carry no field tags.
        ByteUtils.writeString(out, userInfo.getName());
        ByteUtils.writeString(out, userInfo.getPass());
        ByteUtils.writeString(out, userInfo.getPhone());
        ByteUtils.writeString(out, userInfo.getEmail());
        return out.toByteArray();
    }
}
