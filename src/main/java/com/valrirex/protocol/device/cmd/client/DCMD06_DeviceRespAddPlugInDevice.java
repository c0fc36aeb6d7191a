/*
 * Encodes and decodes command 0x06, a device's reply to adding a pluggable device: a 7-byte sn, a
 * result byte and a remark length that must be zero. fromBytes and toBytes share the fixed 10-byte
 * layout of command, sn, result and remark length. The boolean constructor maps true to 1 and
 * false to 0 for result.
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
 * 设备响应添加可插拔设备命令
 */
public class DCMD06_DeviceRespAddPlugInDevice extends DClientCommand {

    // 协议CMD命令字
    public static final byte Command = (byte) 0x06;

    private byte[] sn;
    private byte result;

    public DCMD06_DeviceRespAddPlugInDevice() {
        super();
        this.CMDByte = Command;
    }

    public DCMD06_DeviceRespAddPlugInDevice(byte[] sn, byte result) {

        super();
        this.CMDByte = Command;
        this.setSn(sn);
        this.setResult(result);
    }

    public DCMD06_DeviceRespAddPlugInDevice(String snString, boolean result) {
        super();
        this.CMDByte = Command;
        this.setSnString(snString);
        this.setResult((byte) (result ? 1 : 0));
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
        this.setResult(data[index]);
        index += 1;
        // The 0xff mask reads the length as 0–255 instead of as a negative signed byte.
        int remarkLen = (0xff & data[index]);
        index += 1;
        // Only an empty remark is accepted. Any non-zero remark length rejects the whole message,
        // so remark content is never parsed.
        if (remarkLen != 0) {
            throw new CommandException(ErrorCode.DATA_ILLEGAL, ErrorCode.getErrMsg(ErrorCode.DATA_ILLEGAL));
        }
        return this;
    }

    @Override
    public final byte[] toBytes() throws IOException, CommandException {

        // sn is checked against the 7 bytes that fromBytes reads before its length is used to size
        // the output.
        Validator.check(new ValueCheck<byte[], Integer>("sn", this.getSn(), 7));

        // With a 7-byte sn this is always 10 bytes: command, sn, result and remark length.
        int len = 1 + this.getSn().length + 1 + 1;
        byte[] ret = new byte[len];

        int index = 0;
        ret[index] = CMDByte;
        index += 1;
        // 【字段】sn
        System.arraycopy(this.getSn(), 0, ret, index, this.getSn().length);
        index += this.getSn().length;
        // 【字段】result
        ret[index] = this.getResult();
        index += 1;
        // 【字段】remark
        ret[index] = 0;

        return ret;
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

    public byte getResult() {
        return result;
    }

    public void setResult(byte result) {
        this.result = result;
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
        sb.append(" result:").append(this.getResult());

        return sb.toString();
    }
}
