/*
 * Builds and parses the server-to-device jump frame, which gives a target IP and port: command
 * byte 0x0E, a 4-byte IP and a 2-byte port, 7 bytes in all. Accessors let the IP be set as a
 * string or as bytes and the port as an int or as 2 bytes, converting through ByteUtils. fromBytes
 * reads a frame into this instance and returns it. getBytes checks both widths, then writes the
 * command byte, IP and port in that order.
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
 * 服务端下发指令：跳转指令
 */
public class DCMD0E_ServerJumpCommand extends DServerCommand {

    /**
     * 指令字节
     */
    public static final byte Command = 0x0E;

    /**
     * 即将要跳转的目标服务器IP地址
     * <p>
     * 长度：4个字节
     */
    private byte[] ip;

    /**
     * 即将要跳转的目标服务器端口号
     * <p>
     * 长度：2个字节
     */
    private byte[] port;

    public DCMD0E_ServerJumpCommand() {
        this.CMDByte = Command;
    }

    public DCMD0E_ServerJumpCommand(byte[] ip, byte[] port) {
        this.CMDByte = Command;
        this.setIp(ip);
        this.setPort(port);
    }

    /**
     * Converts the string IP with ipToBytes and the port into 2 bytes with intToBytes(port, 2).
     */
    public DCMD0E_ServerJumpCommand(String ipString, int port) {
        this.CMDByte = Command;
        this.setIp(ByteUtils.ipToBytes(ipString));
        this.setPort(ByteUtils.intToBytes(port, 2));
    }

    public byte[] getIp() {
        return ip;
    }

    public String getIpString() {
        return ByteUtils.bytesToIp(ip);
    }

    public void setIp(byte[] ip) {
        this.ip = ip;
    }

    public void setIpString(String ip) {
        this.ip = ByteUtils.ipToBytes(ip);
    }

    public byte[] getPort() {
        return port;
    }

    /**
     * Reads the 2 stored port bytes as an int with bytesToInt; setPortInt is its counterpart.
     */
    public int getPortInt() {
        return ByteUtils.bytesToInt(this.port);
    }

    public void setPort(byte[] port) {
        this.port = port;
    }

    public void setPortInt(int port) {
        this.port = ByteUtils.intToBytes(port, 2);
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
        this.CMDByte = bytes[index];
        index += 1;
        // The IP sits at offsets 1 to 4 and the port at 5 and 6, with each index step following
        // the length just copied.
        this.setIp(ByteUtils.subBytes(bytes, index, 4));
        index += this.getIp().length;
        this.setPort(ByteUtils.subBytes(bytes, index, 2));

        return this;
    }

    @Override
    public final byte[] getBytes() throws IOException, CommandException {
        // 参数正确性
        this.checkIpAndPort();

        // Once checkIpAndPort has passed, this gives 4 + 1 + 2 = 7 bytes.
        byte[] bytes = new byte[this.getIp().length + 1 + this.getPort().length];

        int index = 0;
        bytes[index] = this.CMDByte;
        index += 1;
        System.arraycopy(this.getIp(), 0, bytes, index, this.getIp().length);
        index += this.getIp().length;
        System.arraycopy(this.getPort(), 0, bytes, index, this.getPort().length);

        return bytes;
    }

    private void checkIpAndPort() throws CommandException {
        Validator.check(new ValueCheck<byte[], Integer>("ip", this.getIp(), 4));
        Validator.check(new ValueCheck<byte[], Integer>("port", this.getPort(), 2));
    }

    @Override
    public String toString() {
        StringBuilder ss = new StringBuilder();
        ss.append("ip:").append(ByteUtils.bytesToIp(this.getIp()));
        ss.append(" port:").append(ByteUtils.bytesToInt(this.getPort()));
        return ss.toString();
    }
}
