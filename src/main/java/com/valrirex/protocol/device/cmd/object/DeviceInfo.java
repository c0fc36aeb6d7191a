/*
 * Holds one device's SN, online flag and variable-length state, and converts them to and from the
 * layout SN [7B] + online [1B] + state length [1B] + state [xB], with no command byte in front.
 * fromBytes fills this instance from a buffer and returns it. getBytes runs checkParam and then
 * writes the fields in that same order, so a value built by a constructor or by fromBytes
 * round-trips. calLength gives the encoded size without building the array.
 */
package com.valrirex.protocol.device.cmd.object;

import com.valrirex.protocol.common.ValueCheck;
import com.valrirex.protocol.common.Validator;
import com.valrirex.protocol.common.ByteUtils;
import com.valrirex.protocol.exception.CommandException;
import com.valrirex.protocol.exception.ErrorCode;

import java.io.IOException;

/**
 * 自定义类：设备的在线状态信息
 */
public class DeviceInfo {

    /**
     * 设备SN号
     * <P>
     * 长度：7个字节
     */
    private byte[] sn;

    /**
     * 设备在线状态
     * <P>
     * 长度：1个字节
     * <P>
     * 取值：0表示不在线，1表示在线
     */
    private byte online;

    /**
     * 设备状态
     * <P>
     * 长度：变长
     */
    private byte[] state;

    public DeviceInfo() {
    }

    /**
     * The SN arrives as a hex string decoded by ByteUtils.hexToBytes, and the flag becomes 1 for
     * online and 0 for offline.
     */
    public DeviceInfo(String sn, boolean online, byte[] state) throws CommandException {
        this.setSnString(sn);
        this.setOnline(online ? (byte) 0x01 : (byte) 0x00);
        this.setState(state);
    }

    public DeviceInfo(byte[] sn, byte online, byte[] state) throws CommandException {
        this.setSn(sn);
        this.setOnline(online);
        this.setState(state);
    }

    /**
     * 计算项长度（字节数组长度）
     *
     * @return 计算项长度（字节数组长度）
     */
    public int calLength() {
        // Counts the SN and the online byte, and adds the length byte and state only when state is
        // set. A 7-byte SN with 3 state bytes gives 7 + 2 + 3 = 12, the size getBytes produces; a
        // null state gives 8.
        int length = this.getSn() != null ? this.getSn().length : 0;
        int total = length + 1;

        if (this.getState() != null) {
            length += 2;
            total = this.getState().length + length;
        }
        return total;
    }

    /**
     * 生成字节流
     *
     * @return 生成的字节流
     * @throws IOException
     * @throws CommandException
     */
    public byte[] getBytes() throws IOException, CommandException {
        // checkParam must come first because the array size below dereferences both sn and state.
        this.checkParam();

        byte[] bytes = new byte[this.getSn().length + 2 + this.getState().length];
        System.arraycopy(this.getSn(), 0, bytes, 0, this.getSn().length);
        bytes[this.getSn().length] = this.getOnline();
        bytes[this.getSn().length + 1] = (byte) this.getState().length;
        System.arraycopy(this.getState(), 0, bytes, this.getSn().length + 2, this.getState().length);

        return bytes;
    }

    /**
     * 解析字节流到配置项
     *
     * @param bytes 字节流
     * @return DeviceInfo
     * @throws CommandException
     */
    public DeviceInfo fromBytes(byte[] bytes) throws CommandException {
        // 9 is the fixed part of the layout: 7 SN bytes, the online byte and the length byte.
        if (bytes.length < 9) {
            throw new CommandException(ErrorCode.DATA_ILLEGAL, ErrorCode.getErrMsg(ErrorCode.DATA_ILLEGAL));
        }

        this.setSn(ByteUtils.subBytes(bytes, 0, 7));
        int index = this.getSn().length;
        this.setOnline(bytes[index]);
        index += 1;

        // The 255 mask reads the length unsigned, so 0xC8 means 200 rather than -56.
        int stateLength = bytes[index] & 255;
        index += 1;

        // State starts at offset 9, so a 12-byte buffer can declare at most 3 state bytes; bytes
        // past the declared length are ignored.
        if (stateLength > bytes.length - index) {
            throw new CommandException(ErrorCode.DATA_ILLEGAL, ErrorCode.getErrMsg(ErrorCode.DATA_ILLEGAL));
        }

        this.setState(ByteUtils.subBytes(bytes, index, stateLength));
        return this;
    }

    private void checkParam() throws CommandException {
        Validator.check(new ValueCheck<byte[], Integer>("sn", this.getSn(), 7));
        if (this.getState() == null) {
            throw new CommandException(ErrorCode.PARAM_ILLEGAL, ErrorCode.getErrMsg(ErrorCode.PARAM_ILLEGAL));
        }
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

    public byte getOnline() {
        return online;
    }

    public void setOnline(byte online) {
        this.online = online;
    }

    public byte[] getState() {
        return state;
    }

    public void setState(byte[] state) {
        this.state = state;
    }

    @Override
    public String toString() {
        StringBuilder ss = new StringBuilder();
        ss.append("sn:").append(this.getSnString());
        ss.append(" online:").append(this.getOnline());
        ss.append(" state:").append(ByteUtils.bytesToHex(this.getState())).append("(hex)");
        return ss.toString();
    }
}
