/*
 * Builds and parses the deprecated server-to-device frame that sets a host name and port: command
 * byte 0x0F, a one-byte host length, the host bytes and a 2-byte port. fromBytes reads the length
 * unsigned, checks that the host and the port fit, then copies both into this instance. getBytes
 * requires both fields, checks the port width and writes the four parts in the same order, so the
 * size is 4 plus the host length.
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
 * 服务端下发指令：配置设备的主机名和端口号
 */
@Deprecated
public class DCMD0F_ServerConfigDevice extends DServerCommand {

    /**
     * 指令字节
     */
    public static final byte Command = 0x0F;

    /**
     * 主机名
     * <p>
     * 长度：变长
     */
    public byte[] host;

    /**
     * 端口号
     * <p>
     * 长度：2个字节
     */
    public byte[] port;

    public DCMD0F_ServerConfigDevice() {
        this.CMDByte = Command;
    }

    public DCMD0F_ServerConfigDevice(byte[] host, byte[] port) {
        this.CMDByte = Command;
        this.host = host;
        this.port = port;
    }

    public DCMD0F_ServerConfigDevice(String host, int port) {
        this.CMDByte = Command;
        // String.getBytes() with no argument encodes the host in the platform default charset, and
        // toString decodes it the same way.
        this.host = host.getBytes();
        this.port = ByteUtils.intToBytes(port, 2);
    }

    @Override
    public final DServerCommand fromBytes(byte[] bytes) throws CommandException {
        // 判断是否合法
        // 指令字 [1B] + host长度 [1B] + 主机名 [xB] + 端口号 [2B]
        if (bytes == null || bytes.length < 4) {
            throw new CommandException(ErrorCode.DATA_ILLEGAL, ErrorCode.getErrMsg(ErrorCode.DATA_ILLEGAL));
        }

        // step1: 解析转换成对象来
        int index = 0;
        this.CMDByte = bytes[index];
        index += 1;

        // Masked with 255, so a length byte such as 0xC8 reads as 200 rather than -56.
        int hostLength = bytes[index] & 255;
        index += 1;
        // Leaves room for the 2-byte port after the host. With 10 bytes in all, index is 2, so hostLength
        // can be at most 10 - 2 - 2 = 6.
        if (hostLength > bytes.length - index - 2) {
            throw new CommandException(ErrorCode.DATA_ILLEGAL, ErrorCode.getErrMsg(ErrorCode.DATA_ILLEGAL));
        }

        this.host = ByteUtils.subBytes(bytes, index, hostLength);
        index += hostLength;
        // The port is taken right after the host, at offset 2 + hostLength.
        this.port = ByteUtils.subBytes(bytes, index, 2);

        return this;
    }

    @Override
    public final byte[] getBytes() throws IOException, CommandException {
        // 参数正确性
        if (this.host == null || this.port == null) {
            throw new CommandException(ErrorCode.PARAM_ILLEGAL, ErrorCode.getErrMsg(ErrorCode.PARAM_ILLEGAL));
        }
        this.checkHostAndPort();

        // For a 6-byte host this is 6 + 2 + 2 = 10: the command byte, the length byte, the host
        // and the port.
        byte[] bytes = new byte[this.host.length + 2 + this.port.length];

        int index = 0;
        bytes[index] = this.CMDByte;
        index += 1;
        // The host length is stored in one byte, the same byte fromBytes reads back unsigned.
        bytes[index] = (byte) this.host.length;
        index += 1;
        System.arraycopy(this.host, 0, bytes, index, this.host.length);
        index += this.host.length;
        System.arraycopy(this.port, 0, bytes, index, this.port.length);

        return bytes;
    }

    private void checkHostAndPort() throws CommandException {
        if (host == null || port == null) {
            throw new CommandException(ErrorCode.PARAM_ILLEGAL, ErrorCode.getErrMsg(ErrorCode.PARAM_ILLEGAL));
        }
        Validator.check(new ValueCheck<byte[], Integer>("port", this.port, 2));
    }

    @Override
    public String toString() {
        StringBuilder ss = new StringBuilder();
        ss.append("host:").append(new String(this.host));
        ss.append(" port:").append(ByteUtils.bytesToInt(this.port));
        return ss.toString();
    }
}
