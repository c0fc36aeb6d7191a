/*
 * Converts the server's answer to the first password-reset step between fields and bytes. Its one
 * field is a uuid, written as a length-prefixed UTF-8 string after begin and read back by
 * fromBytes. The app sends this uuid back as the first field of the second step.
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
 * Server: the code was mailed; the uuid names the request in the second step (CMD64).
 */
public class CMD63_ServerReturnValidateCode extends DServerCommand {

    public static final byte Command = (byte) 0x63;

    /** uuid of the request */
    private String uuid;

    public CMD63_ServerReturnValidateCode() {
        this.CMDByte = Command;
    }

    public CMD63_ServerReturnValidateCode(String uuid) {
        this.CMDByte = Command;
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }

    @Override
    public CMD63_ServerReturnValidateCode fromBytes(byte[] data) throws CommandException {
        InputStream in = AppCommandFactory.open(data);
        try {
            // The uuid is kept as text exactly as it was sent. A null uuid comes back as null
            // through the 0xFFFF length mark.
            uuid = ByteUtils.readString(in);
        } catch (IOException e) {
            throw AppCommandFactory.illegal(e);
        }
        return this;
    }

    @Override
    public byte[] getBytes() throws IOException {
        ByteArrayOutputStream out = AppCommandFactory.begin(CMDByte);
        // A uuid of 65535 UTF-8 bytes or more makes writeString throw IOException.
        ByteUtils.writeString(out, uuid);
        return out.toByteArray();
    }
}
