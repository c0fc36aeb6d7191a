/*
 * Handles the deprecated disconnect frame, which is only the command byte 0x03. fromBytes needs at
 * least one byte and keeps the first, and getBytes writes that byte back alone.
 */
package com.valrirex.protocol.device.cmd.server;

import com.valrirex.protocol.device.cmd.DServerCommand;
import com.valrirex.protocol.exception.CommandException;
import com.valrirex.protocol.exception.ErrorCode;

import java.io.IOException;

/**
 * 服务端下发指令：断开连接
 */
@Deprecated
public class DCMD03_ServerDisconnectCommand extends DServerCommand {
    /**
     * 指令字节
     */
    public static final byte Command = 0x03;

    public DCMD03_ServerDisconnectCommand() {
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
        // There are no fields to show, so the text is empty.
        return "";
    }
}
