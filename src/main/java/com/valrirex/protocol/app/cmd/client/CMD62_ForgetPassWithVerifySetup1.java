package com.valrirex.protocol.app.cmd.client;

import com.valrirex.protocol.app.cmd.AppCommandFactory;
import com.valrirex.protocol.common.ByteUtils;
import com.valrirex.protocol.device.cmd.DClientCommand;
import com.valrirex.protocol.exception.CommandException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * App: first step of a password reset: the server mails a code to the account's email and answers CMD63 with the uuid of the request, or CMDFF for 0x62.
 */
public class CMD62_ForgetPassWithVerifySetup1 extends DClientCommand {

    public static final byte Command = (byte) 0x62;

    /** account */
    private String account;

    /** the account's email */
    private String email;

    /** language of the mail; null for the server's own */
    private String language;

    public CMD62_ForgetPassWithVerifySetup1() {
        this.CMDByte = Command;
    }

    public CMD62_ForgetPassWithVerifySetup1(String account, String email, String language) {
        this.CMDByte = Command;
        this.account = account;
        this.email = email;
        this.language = language;
    }

    public String getAccount() {
        return account;
    }

    public String getEmail() {
        return email;
    }

    @Override
    public CMD62_ForgetPassWithVerifySetup1 fromBytes(byte[] data) throws CommandException {
        InputStream in = AppCommandFactory.open(data);
        try {
            account = ByteUtils.readString(in);
            email = ByteUtils.readString(in);
            language = ByteUtils.readString(in);
        } catch (IOException e) {
            throw AppCommandFactory.illegal(e);
        }
        return this;
    }

    @Override
    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream out = AppCommandFactory.begin(CMDByte);
        ByteUtils.writeString(out, account);
        ByteUtils.writeString(out, email);
        ByteUtils.writeString(out, language);
        return out.toByteArray();
    }
}
