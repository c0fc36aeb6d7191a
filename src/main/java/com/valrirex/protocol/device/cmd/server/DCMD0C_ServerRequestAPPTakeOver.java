/*
 * Builds and parses the deprecated server frame that carries an APP IP and port: command byte
 * 0x0C, a 4-byte IP and a 2-byte port, 7 bytes in all. The fields are public and are assigned
 * directly rather than through setters. The string/int constructor converts with
 * ByteUtils.ipToBytes and intToBytes(port, 2). fromBytes fills this instance and returns it, and
 * getBytes writes the three parts back in the same order.
 */
package com.valrirex.protocol.device.cmd.server;

import com.valrirex.protocol.common.ValueCheck;
import com.valrirex.protocol.common.Validator;
import com.valrirex.protocol.common.ByteUtils;
import com.valrirex.protocol.device.cmd.DServerCommand;
import com.valrirex.protocol.exception.CommandException;
import com.valrirex.protocol.exception.ErrorCode;

import java.io.IOException;

/**
 * 服务端下发指令：APP接管请求
 */
@Deprecated
public class DCMD0C_ServerRequestAPPTakeOver extends DServerCommand {

    /**
     * 指令字节
     */
    public static final byte Command = 0x0C;

    /**
     * 请求接管的APP的IP地址
     * <p>
     * 长度：4个字节
     */
    public byte[] APPIp;

    /**
     * 请求接管的APP的端口号
     * <p>
     * 长度：2个字节
     */
    public byte[] APPPort;

    public DCMD0C_ServerRequestAPPTakeOver() {
        this.CMDByte = Command;
    }

    public DCMD0C_ServerRequestAPPTakeOver(byte[] APPIp, byte[] APPPort) {
        this.CMDByte = Command;
        this.APPIp = APPIp;
        this.APPPort = APPPort;
    }

    public DCMD0C_ServerRequestAPPTakeOver(String APPIp, int APPPort) {
        this.CMDByte = Command;
        this.APPIp = ByteUtils.ipToBytes(APPIp);
        this.APPPort = ByteUtils.intToBytes(APPPort, 2);
    }

    @Override
    public final DServerCommand fromBytes(byte[] bytes) throws CommandException {
        // 判断是否合法
        // 指令字 [1B] + IP [4B] + Port [2B]
        if (bytes == null || bytes.length < 7) {
            throw new CommandException(ErrorCode.DATA_ILLEGAL, ErrorCode.getErrMsg(ErrorCode.DATA_ILLEGAL));
        }

        // step1: 解析转换成对象来
        int index = 0;
        // Kept as read rather than compared with 0x0C.
        this.CMDByte = bytes[index];
        index += 1;
        this.APPIp = ByteUtils.subBytes(bytes, index, 4);
        index += this.APPIp.length;
        this.APPPort = ByteUtils.subBytes(bytes, index, 2);

        return this;
    }

    @Override
    public final byte[] getBytes() throws IOException, CommandException {
        // 参数正确性
        // Both values go through the 4- and 2-byte checks before the array is sized from their
        // lengths.
        checkIpAndPort(APPIp, APPPort);

        byte[] bytes = new byte[APPIp.length + 1 + APPPort.length];

        int index = 0;
        bytes[index] = this.CMDByte;
        index += 1;
        System.arraycopy(APPIp, 0, bytes, index, APPIp.length);
        index += APPIp.length;
        System.arraycopy(APPPort, 0, bytes, index, APPPort.length);

        return bytes;
    }

    private static void checkIpAndPort(byte[] ip, byte[] port) throws CommandException {
        Validator.check(new ValueCheck<byte[], Integer>("ip", ip, 4));
        Validator.check(new ValueCheck<byte[], Integer>("port", port, 2));
    }

    @Override
    public String toString() {
        StringBuilder ss = new StringBuilder();
        // The IP is rendered through ByteUtils.bytesToIp and the port through bytesToInt, the
        // reverse of the string/int constructor.
        ss.append("APPIp:").append(ByteUtils.bytesToIp(this.APPIp));
        ss.append(" APPPort:").append(ByteUtils.bytesToInt(this.APPPort));
        return ss.toString();
    }
}
