/*
 * Encodes and decodes command 0x0a, a device's execution result: a 7-byte sn, an online byte and a
 * length-prefixed state block. fromBytes reads the command, sn and online byte, then a one-byte
 * state length and that many state bytes. toBytes writes the same sequence, taking the length from
 * the state array. The String constructor converts sn from hex and maps online true/false to 1/0.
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
 * 设备执行结果响应命令
 */
public class DCMD0A_DeviceRespExecResult extends DClientCommand {

    // 协议CMD命令字
    public static final byte Command = (byte) 0x0a;

    // 7字节设备sn
    private byte[] sn;
    // 在线标志
    private byte online;
    // 设备状态
    private byte[] state;

    public DCMD0A_DeviceRespExecResult() {
        super();
        this.CMDByte = Command;
    }

    /**
     * @param sn     设备sn
     * @param online 在线标志
     * @param state  设备状态数据
     */
    public DCMD0A_DeviceRespExecResult(byte[] sn, byte online, byte[] state) {

        super();
        this.CMDByte = Command;
        this.setSn(sn);
        this.setOnline(online);
        this.setState(state);
    }

    public DCMD0A_DeviceRespExecResult(String snString, boolean online, byte[] state) {

        super();
        this.CMDByte = Command;
        this.setSnString(snString);
        this.setOnline((byte) (online ? 1 : 0));
        this.setState(state);
    }

    public byte[] getSn() {
        return sn;
    }

    public String getSnString() {
        return ByteUtils.toHexString(this.sn);
    }

    public void setSn(byte[] sn) {
        this.sn = sn;
    }

    public void setSnString(String snString) {
        this.sn = ByteUtils.hexToBytes(snString);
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
    public final DClientCommand fromBytes(byte[] data) throws CommandException {

        // 检查：长度
        if (data == null || data.length < 10) {
            throw new CommandException(ErrorCode.DATA_ILLEGAL, ErrorCode.getErrMsg(ErrorCode.DATA_ILLEGAL));
        }

        int index = 0;
        this.CMDByte = data[index];
        index++;
        this.setSn(ByteUtils.subBytes(data, index, 7));
        index += this.getSn().length;
        this.setOnline(data[index]);
        index += 1;
        // The unsigned read lets the state length range from 0 to 255.
        int stateLen = (0xff & data[index]);
        index += 1;
        // The declared length must fit in the bytes after the head, so a 12-byte input allows
        // stateLen up to 2. Bytes beyond stateLen are ignored.
        if (stateLen > data.length - index) {
            throw new CommandException(ErrorCode.DATA_ILLEGAL, ErrorCode.getErrMsg(ErrorCode.DATA_ILLEGAL));
        }
        this.setState(ByteUtils.subBytes(data, index, stateLen));
        return this;
    }

    @Override
    public final byte[] toBytes() throws IOException, CommandException {

        Validator.check(new ValueCheck<byte[], Integer>("sn", this.getSn(), 7));

        // Worked size: a 3-byte state gives 1 + 7 + 1 + 1 + 3 = 13 bytes.
        int len = 1 + this.getSn().length + 1 + 1 + this.getState().length;
        byte[] ret = new byte[len];

        int index = 0;
        ret[index] = CMDByte;
        index += 1;
        // 【字段】sn
        System.arraycopy(this.getSn(), 0, ret, index, this.getSn().length);
        index += this.getSn().length;
        // 【字段】online
        ret[index] = this.getOnline();
        index += 1;
        // 【字段】stateLen
        ret[index] = (byte) this.getState().length;
        index += 1;
        // 【字段】state
        System.arraycopy(this.getState(), 0, ret, index, this.getState().length);

        return ret;
    }

    /**
     * 校验必须的参数
     */
    private void validate() throws CommandException {

        // 校验参数长度
        Validator.check(new ValueCheck<byte[], Integer>("sn", this.getSn(), 7));
    }

    public String toString() {

        StringBuilder sb = new StringBuilder();
        sb.append("sn:").append(this.getSnString());
        sb.append(" onLine:").append(this.getOnline());
        sb.append(" state:").append(ByteUtils.toHexString(this.getState())).append("(hex)");

        return sb.toString();
    }
}
