/*
 * Handles the server heartbeat frame, which is only the command byte 0xFF. fromBytes needs at
 * least one byte and keeps the first, and getBytes writes that byte back alone.
 */
package com.valrirex.protocol.device.cmd.server;

import com.valrirex.protocol.device.cmd.DServerCommand;
import com.valrirex.protocol.exception.CommandException;
import com.valrirex.protocol.exception.ErrorCode;

import java.io.IOException;

/**
 * 服务端下发指令：服务端发心跳指令
 */
public class DCMDFF_ServerHeartbeatCommand extends DServerCommand {
    /**
     * 255 cast to byte is 0xFF, which Java holds as -1 in a signed byte.
     */
    public static final byte Command = (byte) 255;

    public DCMDFF_ServerHeartbeatCommand() {
        this.CMDByte = Command;
    }

    @Override
    public final DServerCommand fromBytes(byte[] bytes) throws CommandException {
        // 判断是否合法
        // 指令字 [1B]
        if (bytes == null || bytes.length <= 0) {
            throw new CommandException(ErrorCode.DATA_ILLEGAL, ErrorCode.getErrMsg(ErrorCode.DATA_ILLEGAL));
        }

        // step1: 解析转换成对象来
        this.CMDByte = bytes[0];

        return this;
    }

    @Override
    public final byte[] getBytes() throws IOException, CommandException {
        byte[] bytes = new byte[1];

        bytes[0] = this.CMDByte;

        return bytes;
    }

    @Override
    public String toString() {
        // There are no fields, so the text is empty.
        return "";
    }
}
