/*
 * Builds and parses the server-to-device control frame: command byte 0x09, a 7-byte SN, a one-byte
 * state length and that many state bytes. fromBytes walks the frame with a running index and
 * checks the declared length against the bytes that remain before copying the state. getBytes
 * checks the SN and writes the same four parts in order, so the encoded size is 9 plus the state
 * length.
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
 * 服务端下发指令：控制设备
 */
public class DCMD09_ServerControlDeviceCommand extends DServerCommand {

    /**
     * 指令字节
     */
    public static final byte Command = 0x09;

    /**
     * 设备SN号
     * <p>
     * 长度：7个字节
     */
    private byte[] sn;

    /**
     * 设备状态
     * <p>
     * 长度：变长
     */
    private byte[] state;

    public DCMD09_ServerControlDeviceCommand() {
        this.CMDByte = Command;
    }

    public DCMD09_ServerControlDeviceCommand(byte[] sn, byte[] state) {
        this.CMDByte = Command;
        this.setSn(sn);
        this.setState(state);
    }

    public DCMD09_ServerControlDeviceCommand(String sn, byte[] state) {
        this.CMDByte = Command;
        this.setSnString(sn);
        this.setState(state);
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

    public void setSnString(String sn) {
        this.sn = ByteUtils.hexToBytes(sn);
    }

    public byte[] getState() {
        return state;
    }

    public void setState(byte[] state) {
        this.state = state;
    }

    @Override
    public final DServerCommand fromBytes(byte[] bytes) throws CommandException {
        // 判断是否合法
        // 指令字 [1B] + SN号 [7B] + STATE数据长度 [1B] + STATE [xB]
        if (bytes == null || bytes.length < 10) {
            throw new CommandException(ErrorCode.DATA_ILLEGAL, ErrorCode.getErrMsg(ErrorCode.DATA_ILLEGAL));
        }

        // step1: 解析转换成对象来
        int index = 0;
        this.CMDByte = bytes[index];
        index += 1;
        this.setSn(ByteUtils.subBytes(bytes, index, 7));
        index += this.getSn().length;

        // Read unsigned through the 255 mask, so a state may declare up to 255 bytes.
        int stateLength = bytes[index] & 255;
        index += 1;

        // State starts at offset 9. In a 12-byte frame the index is 9, so at most 3 state bytes
        // can be declared; any surplus past the declared length is ignored.
        if (stateLength > bytes.length - index) {
            throw new CommandException(ErrorCode.DATA_ILLEGAL, ErrorCode.getErrMsg(ErrorCode.DATA_ILLEGAL));
        }

        this.setState(ByteUtils.subBytes(bytes, index, stateLength));

        return this;
    }

    @Override
    public final byte[] getBytes() throws IOException, CommandException {
        // 参数正确性
        this.checkSn();

        // For a 7-byte SN and 3 state bytes this is 7 + 2 + 3 = 12, where the 2 is the command
        // byte and the length byte.
        byte[] bytes = new byte[this.getSn().length + 2 + this.getState().length];

        int index = 0;
        bytes[index] = this.CMDByte;
        index += 1;
        System.arraycopy(this.getSn(), 0, bytes, index, this.getSn().length);
        index += this.getSn().length;
        // The length takes one byte on the wire, the single byte that fromBytes reads back
        // unsigned.
        bytes[index] = (byte) this.getState().length;
        index += 1;
        System.arraycopy(this.getState(), 0, bytes, index, this.getState().length);

        return bytes;
    }

    private void checkSn() throws CommandException {
        Validator.check(new ValueCheck<byte[], Integer>("sn", this.getSn(), 7));
    }

    @Override
    public String toString() {
        StringBuilder ss = new StringBuilder();
        ss.append("sn:").append(this.getSnString());
        ss.append(" state:").append(ByteUtils.bytesToHex(this.getState())).append("(hex)");
        return ss.toString();
    }
}
