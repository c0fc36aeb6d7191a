/*
 * Converts the second step of a password reset between fields and bytes: the uuid from the first
 * step's answer, the mailed code and the new password. toBytes writes them as three
 * length-prefixed UTF-8 strings in the order uuid, code, pass, and fromBytes reads them in that
 * order, so the two methods must change together.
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
 * App: second step of a password reset: the code from the mail and the new password; the server answers CMD65, or CMDFF for 0x64.
 */
public class CMD64_ForgetPassWithVerifySetup2 extends DClientCommand {

    public static final byte Command = (byte) 0x64;

    /** uuid from CMD63 */
    private String uuid;

    /** code from the mail */
    private String code;

    /** the new password */
    private String pass;

    public CMD64_ForgetPassWithVerifySetup2() {
        this.CMDByte = Command;
    }

    public CMD64_ForgetPassWithVerifySetup2(String uuid, String code, String pass) {
        this.CMDByte = Command;
        this.uuid = uuid;
        this.code = code;
        this.pass = pass;
    }

    public String getUuid() {
        return uuid;
    }

    public String getCode() {
        return code;
    }

    public String getPass() {
        return pass;
    }

    @Override
    public CMD64_ForgetPassWithVerifySetup2 fromBytes(byte[] data) throws CommandException {
        // fromBytes fills this instance and returns it, so a receiver can call new
        // CMD64_ForgetPassWithVerifySetup2().fromBytes(data) and then use the getters.
        InputStream in = AppCommandFactory.open(data);
        try {
            uuid = ByteUtils.readString(in);
            code = ByteUtils.readString(in);
            pass = ByteUtils.readString(in);
        } catch (IOException e) {
            throw AppCommandFactory.illegal(e);
        }
        return this;
    }

    @Override
    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream out = AppCommandFactory.begin(CMDByte);
        ByteUtils.writeString(out, uuid);
        ByteUtils.writeString(out, code);
        // Each string takes two length bytes plus its UTF-8 bytes. For uuid "ab", code "1234" and
        // pass "xyz" the fields take 4 + 6 + 5 = 15 bytes after what begin writes.
        ByteUtils.writeString(out, pass);
        return out.toByteArray();
    }
}
