/*
 * Builds and parses the server-to-device start-connect frame: command byte 0x00, a 4-byte key and
 * an optional 2-byte server number. fromBytes reads a frame into this instance and returns it.
 * getBytes validates the key, and the server number if present, then writes them back in the same
 * order. The result is 5 bytes without a server number and 7 with one.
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
 * 服务端下发指令：开启连接服务器
 */
public class DCMD00_ServerStartConnect extends DServerCommand {

    /**
     * 指令字节
     */
    public static final byte Command = 0x00;

    /**
     * 设备连接分配的KEY
     * <p>
     * 长度：4个字节
     */
    private byte[] key;

    /**
     * 设备连接服务器编号
     * <p>
     * 长度：2个字节
     */
    private byte[] serverNo;

    public DCMD00_ServerStartConnect() {
        this.CMDByte = Command;
    }

    public DCMD00_ServerStartConnect(byte[] key, byte[] serverNo) {
        this.CMDByte = Command;
        this.setKey(key);
        this.setServerNo(serverNo);
    }

    public byte[] getKey() {
        return key;
    }

    public void setKey(byte[] key) {
        this.key = key;
    }

    public byte[] getServerNo() {
        return serverNo;
    }

    public void setServerNo(byte[] serverNo) {
        this.serverNo = serverNo;
    }

    /**
     * Converts the 2 stored bytes with ByteUtils.bytesToInt; setServerNoInt produces the matching
     * 2-byte form.
     */
    public int getServerNoInt() {
        return ByteUtils.bytesToInt(this.serverNo);
    }

    public void setServerNoInt(int serverNo) {
        this.serverNo = ByteUtils.intToBytes(serverNo, 2);
    }

    @Override
    public final DServerCommand fromBytes(byte[] bytes) throws CommandException {
        // 判断是否合法
        // 指令字 [1B] + KEY [4B]
        if (bytes == null || bytes.length < 5) {
            throw new CommandException(ErrorCode.DATA_ILLEGAL, ErrorCode.getErrMsg(ErrorCode.DATA_ILLEGAL));
        }

        // step1: 解析转换成对象来
        int index = 0;
        // The command byte is stored as read rather than compared with 0x00, and getBytes writes
        // it back unchanged.
        this.CMDByte = bytes[index];
        index += 1;
        this.setKey(ByteUtils.subBytes(bytes, index, 4));
        index += this.getKey().length;

        // 可选的服务器编号 [2B]
        if (bytes.length - index >= 2) {
            this.setServerNo(ByteUtils.subBytes(bytes, index, 2));
        }

        return this;
    }

    @Override
    public final byte[] getBytes() throws IOException, CommandException {
        // 参数正确性
        this.checkKeyAndServerNo();

        // The size is 1 + 4 = 5 without a server number, or 1 + 4 + 2 = 7 with one.
        byte[] bytes = new byte[this.getServerNo() != null ? this.getKey().length + 1 + this.getServerNo().length : this.getKey().length + 1];

        int index = 0;
        bytes[index] = this.CMDByte;
        index += 1;
        System.arraycopy(this.getKey(), 0, bytes, index, this.getKey().length);
        index += this.getKey().length;
        if (this.getServerNo() != null) {
            System.arraycopy(this.getServerNo(), 0, bytes, index, this.getServerNo().length);
        }

        return bytes;
    }

    private void checkKeyAndServerNo() throws CommandException {
        Validator.check(new ValueCheck<byte[], Integer>("key", this.getKey(), 4));
        // A null server number is allowed and is left out of the frame; only a set one goes
        // through the 2-byte check.
        if (this.getServerNo() != null) {
            Validator.check(new ValueCheck<byte[], Integer>("serverNo", this.getServerNo(), 2));
        }
    }

    @Override
    public String toString() {
        StringBuilder ss = new StringBuilder();
        ss.append("key:").append(ByteUtils.bytesToHex(this.getKey())).append("(hex)");
        ss.append(" serverNo:").append(this.getServerNoInt());
        return ss.toString();
    }

}
