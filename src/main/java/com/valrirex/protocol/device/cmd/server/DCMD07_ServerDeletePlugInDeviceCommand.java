/*
 * Builds and parses the server-to-device delete-device frame: command byte 0x07 and the 7-byte SN
 * of the device to remove, 8 bytes in total. Its layout matches the add-device frame and differs
 * only in the command byte. fromBytes parses a frame into this instance and returns it. getBytes
 * checks the SN and then lays out the command byte and the SN.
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
 * 服务端下发指令：删除设备
 */
public class DCMD07_ServerDeletePlugInDeviceCommand extends DServerCommand {

    /**
     * 指令字节
     */
    public static final byte Command = 0x07;

    /**
     * 将要删除的设备SN码
     * <p>
     * 长度：7个字节
     */
    private byte[] sn;

    public DCMD07_ServerDeletePlugInDeviceCommand() {
        this.CMDByte = Command;
    }

    public DCMD07_ServerDeletePlugInDeviceCommand(byte[] sn) {
        this.CMDByte = Command;
        this.setSn(sn);
    }

    public DCMD07_ServerDeletePlugInDeviceCommand(String sn) {
        this.CMDByte = Command;
        this.setSnString(sn);
    }

    public byte[] getSn() {
        return sn;
    }

    public String getSnString() {
        return ByteUtils.bytesToHex(sn);
    }

    public void setSn(byte[] sn) {
        this.sn = sn;
    }

    /**
     * Decodes the SN from hex with ByteUtils.hexToBytes, and getSnString turns it back into hex
     * with bytesToHex.
     */
    public void setSnString(String sn) {
        this.sn = ByteUtils.hexToBytes(sn);
    }

    @Override
    public final DServerCommand fromBytes(byte[] bytes) throws CommandException {
        // 判断是否合法
        // 指令字 [1B] + SN号 [7B]
        if (bytes == null || bytes.length < 8) {
            throw new CommandException(ErrorCode.DATA_ILLEGAL, ErrorCode.getErrMsg(ErrorCode.DATA_ILLEGAL));
        }

        // step1: 解析转换成对象来
        int index = 0;
        this.CMDByte = bytes[index];
        index += 1;
        // The SN occupies offsets 1 to 7 of the frame.
        this.setSn(ByteUtils.subBytes(bytes, index, 7));

        return this;
    }

    @Override
    public final byte[] getBytes() throws IOException, CommandException {
        // 参数正确性
        this.checkSn();

        // One command byte plus the SN, which is 8 bytes for a 7-byte SN.
        byte[] bytes = new byte[this.getSn().length + 1];

        int index = 0;
        bytes[index] = this.CMDByte;
        index += 1;
        System.arraycopy(this.getSn(), 0, bytes, index, this.getSn().length);

        return bytes;
    }

    private void checkSn() throws CommandException {
        // The SN must pass the 7-byte check before getBytes sizes its array from it.
        Validator.check(new ValueCheck<byte[], Integer>("sn", this.getSn(), 7));
    }

    @Override
    public String toString() {
        StringBuilder ss = new StringBuilder();
        ss.append("sn:").append(this.getSnString());
        return ss.toString();
    }
}
