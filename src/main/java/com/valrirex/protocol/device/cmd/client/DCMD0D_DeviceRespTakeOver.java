/*
 * Encodes and decodes command 0x0d (marked deprecated), a device's reply to a takeover: a result
 * byte, where 1 means success, then a 4-byte IP and a 2-byte port. fromBytes and toBytes share the
 * fixed 8-byte layout. The convenience constructor builds the byte fields from a boolean, an IP
 * string and an int port through ByteUtils. The fields are public and are assigned directly rather
 * than through setters.
 */
package com.valrirex.protocol.device.cmd.client;

import com.valrirex.protocol.common.ValueCheck;
import com.valrirex.protocol.common.Validator;
import com.valrirex.protocol.common.ByteUtils;
import com.valrirex.protocol.device.cmd.DClientCommand;
import com.valrirex.protocol.exception.CommandException;
import com.valrirex.protocol.exception.ErrorCode;

import java.io.IOException;

/**
 * 设备响应接管命令
 */
@Deprecated
public class DCMD0D_DeviceRespTakeOver extends DClientCommand {

    // 协议CMD命令字
    public static final byte Command = (byte) 0x0d;

    // 结果，1-成功
    public byte result;
    // 接管模组/设备ip
    public byte[] APPIp;
    // 接管模组/设备端口 2个字节
    public byte[] APPPort;

    /**
     * 构造方法
     */
    public DCMD0D_DeviceRespTakeOver() {
        super();
        this.CMDByte = Command;
    }

    /**
     * 构造方法
     */
    public DCMD0D_DeviceRespTakeOver(byte result, byte[] APPIp, byte[] APPPort) {
        super();
        this.CMDByte = Command;

        this.result = result;
        this.APPIp = APPIp;
        this.APPPort = APPPort;
    }

    /**
     * 构造方法
     */
    public DCMD0D_DeviceRespTakeOver(boolean result, String APPIp, int APPPort) {
        super();
        this.CMDByte = Command;

        this.result = (byte) (result ? 1 : 0);
        this.APPIp = ByteUtils.ipToBytes(APPIp);
        // The port is converted to exactly 2 bytes by ByteUtils.intToBytes, matching the 2-byte
        // slice that fromBytes takes.
        this.APPPort = ByteUtils.intToBytes(APPPort, 2);
    }

    /**
     * 从字节数组解析命令。命令字byte+固定字段。
     */
    @Override
    public final DClientCommand fromBytes(byte[] data) throws CommandException {

        // 检查：长度
        if (data == null || data.length < 8) {
            throw new CommandException(ErrorCode.DATA_ILLEGAL, ErrorCode.getErrMsg(ErrorCode.DATA_ILLEGAL));
        }

        int index = 0;
        // 【命令字符】
        this.CMDByte = data[index];

        index++;
        // 【固定字节】result
        this.result = data[index];
        index++;

        // 【固定字节】APPIp
        this.APPIp = ByteUtils.subBytes(data, index, 4);
        index += this.APPIp.length;

        // 【固定字节】APPPort
        this.APPPort = ByteUtils.subBytes(data, index, 2);

        return this;
    }

    /**
     * 将命令转换为字节数组。
     */
    @Override
    public final byte[] toBytes() throws IOException, CommandException {
        // 校验ip与端口

        checkIpPort(APPIp, APPPort);

        // Once the checks pass the total is 1 + 1 + 4 + 2 = 8 bytes.
        int len = 0;
        len += 1;
        len += 1;
        len += APPIp.length;
        len += APPPort.length;

        byte[] ret = new byte[len];

        // 【命令字符】
        int index = 0;
        ret[index] = this.CMDByte;
        index++;

        // 【固定字节】result
        ret[index] = this.result;
        index++;

        // 【固定字节】APPIp
        System.arraycopy(this.APPIp, 0, ret, index, APPIp.length);
        index += APPIp.length;

        // 【固定字节】APPPort
        System.arraycopy(this.APPPort, 0, ret, index, APPPort.length);

        return ret;
    }

    /**
     * 对APPIp+APPPort变量的校验
     */
    private static void checkIpPort(byte[] APPIp, byte[] APPPort) throws CommandException {
        Validator.check(new ValueCheck<byte[], Integer>("ip", APPIp, 4));
        Validator.check(new ValueCheck<byte[], Integer>("port", APPPort, 2));
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("result:" + result);
        sb.append(" APPIp:" + ByteUtils.ipToString(APPIp));
        // The 2 port bytes are turned back into an int by ByteUtils.toInt for display.
        sb.append(" APPPort:" + ByteUtils.toInt(APPPort));

        return sb.toString();
    }
}
