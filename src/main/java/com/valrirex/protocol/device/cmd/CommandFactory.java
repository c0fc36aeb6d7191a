package com.valrirex.protocol.device.cmd;

import com.valrirex.protocol.common.ByteUtils;
import com.valrirex.protocol.common.ProtocolConstants;
import com.valrirex.protocol.common.ValueCheck;
import com.valrirex.protocol.common.Validator;
import com.valrirex.protocol.device.cmd.client.DCMD01_DeviceUpInfo;
import com.valrirex.protocol.device.cmd.client.DCMD02_DeviceUpState;
import com.valrirex.protocol.device.cmd.client.DCMD06_DeviceRespAddPlugInDevice;
import com.valrirex.protocol.device.cmd.client.DCMD0A_DeviceRespExecResult;
import com.valrirex.protocol.device.cmd.client.DCMD0D_DeviceRespTakeOver;
import com.valrirex.protocol.device.cmd.server.DCMD00_ServerStartConnect;
import com.valrirex.protocol.device.cmd.server.DCMD03_ServerDisconnectCommand;
import com.valrirex.protocol.device.cmd.server.DCMD05_ServerAddPlugInDeviceCommand;
import com.valrirex.protocol.device.cmd.server.DCMD07_ServerDeletePlugInDeviceCommand;
import com.valrirex.protocol.device.cmd.server.DCMD09_ServerControlDeviceCommand;
import com.valrirex.protocol.device.cmd.server.DCMD0C_ServerRequestAPPTakeOver;
import com.valrirex.protocol.device.cmd.server.DCMD0E_ServerJumpCommand;
import com.valrirex.protocol.device.cmd.server.DCMD0F_ServerConfigDevice;
import com.valrirex.protocol.device.cmd.server.DCMDFF_ServerHeartbeatCommand;
import com.valrirex.protocol.exception.CommandException;
import com.valrirex.protocol.exception.ErrorCode;

import java.io.IOException;

/**
 * Frames device commands into packets and back.
 * <p>
 * Packet: header [2B] + flag [1B] + serial [2B] + body length [2B] + body + checksum [2B]. The
 * body is the command's bytes, starting with its command byte. The checksum is the 16-bit sum of
 * the body, serial and session key bytes, big-endian. Flag FLAG_SERIAL marks a packet whose
 * serial and checksum count; flag 0 marks one whose receiver skips both.
 */
public class CommandFactory {

    /**
     * Header, flag, serial and body length.
     */
    public static final int HEADER_LENGTH = ProtocolConstants.HEADER.length + 5;

    public static final int CHECKSUM_LENGTH = 2;

    /**
     * The flag that encode writes.
     */
    public static final byte FLAG_SERIAL = 0x01;

    private static final int FLAG_OFFSET = ProtocolConstants.HEADER.length;

    private static final int SERIAL_OFFSET = FLAG_OFFSET + 1;

    private static final int LENGTH_OFFSET = SERIAL_OFFSET + 2;

    private ParseListener parseListener;

    public void setParseListener(ParseListener parseListener) {
        this.parseListener = parseListener;
    }

    /**
     * The body length written in the packet that starts at offset.
     */
    public static int bodyLength(byte[] packet, int offset) {
        return (packet[offset + LENGTH_OFFSET] & 0xFF) << 8 | (packet[offset + LENGTH_OFFSET + 1] & 0xFF);
    }

    /**
     * Whether the packet carries a serial that counts (its flag is not 0).
     */
    public static boolean isSerialPacket(byte[] packet) {
        return packet != null && packet.length >= HEADER_LENGTH && packet[FLAG_OFFSET] != 0;
    }

    public static byte[] extractSerial(byte[] packet) {
        return ByteUtils.subBytes(packet, SERIAL_OFFSET, 2);
    }

    /**
     * 16-bit sum of the body, serial and key bytes.
     */
    public static int checksum(byte[] body, byte[] serial, byte[] key) {
        int sum = 0;
        for (byte[] part : new byte[][]{body, serial, key}) {
            for (byte b : part) {
                sum += b & 0xFF;
            }
        }
        return sum & 0xFFFF;
    }

    /**
     * Whether the checksum at the end of the packet matches its body, serial and key.
     */
    public boolean verifyChecksum(byte[] packet, byte[] body, byte[] serial, byte[] key) {
        byte[] sent = ByteUtils.subBytes(packet, packet.length - CHECKSUM_LENGTH, CHECKSUM_LENGTH);
        return ByteUtils.bytesToInt(sent) == checksum(body, serial, key);
    }

    /**
     * Frames the command with the serial [2B] and session key [4B].
     */
    public byte[] encode(DCommand command, byte[] serial, byte[] key) throws IOException, CommandException {
        Validator.check(new ValueCheck<byte[], Integer>("serial", serial, 2));
        Validator.check(new ValueCheck<byte[], Integer>("key", key, 4));
        byte[] body;
        if (command instanceof DClientCommand) {
            body = ((DClientCommand) command).toBytes();
        } else {
            body = ((DServerCommand) command).getBytes();
        }
        if (body.length > 0xFFFF) {
            throw new CommandException(ErrorCode.PARAM_ILLEGAL, ErrorCode.getErrMsg(ErrorCode.PARAM_ILLEGAL));
        }
        byte[] packet = new byte[HEADER_LENGTH + body.length + CHECKSUM_LENGTH];
        System.arraycopy(ProtocolConstants.HEADER, 0, packet, 0, ProtocolConstants.HEADER.length);
        packet[FLAG_OFFSET] = FLAG_SERIAL;
        System.arraycopy(serial, 0, packet, SERIAL_OFFSET, 2);
        System.arraycopy(ByteUtils.intToBytes(body.length, 2), 0, packet, LENGTH_OFFSET, 2);
        System.arraycopy(body, 0, packet, HEADER_LENGTH, body.length);
        System.arraycopy(ByteUtils.intToBytes(checksum(body, serial, key), 2), 0, packet,
                packet.length - CHECKSUM_LENGTH, CHECKSUM_LENGTH);
        return packet;
    }

    /**
     * Reads one whole packet into its command. The parse listener sees the packet first and may
     * reject it by throwing.
     */
    public DCommand parse(byte[] packet) throws CommandException {
        if (packet == null || packet.length < HEADER_LENGTH + 1 + CHECKSUM_LENGTH) {
            throw new CommandException(ErrorCode.DATA_ILLEGAL, ErrorCode.getErrMsg(ErrorCode.DATA_ILLEGAL));
        }
        for (int i = 0; i < ProtocolConstants.HEADER.length; i++) {
            if (packet[i] != ProtocolConstants.HEADER[i]) {
                throw new CommandException(ErrorCode.DATA_ILLEGAL,
                        ErrorCode.getErrMsg(ErrorCode.DATA_ILLEGAL) + ": bad header");
            }
        }
        int length = bodyLength(packet, 0);
        if (length == 0 || HEADER_LENGTH + length + CHECKSUM_LENGTH != packet.length) {
            throw new CommandException(ErrorCode.DATA_ILLEGAL, ErrorCode.getErrMsg(ErrorCode.DATA_ILLEGAL));
        }
        byte[] body = ByteUtils.subBytes(packet, HEADER_LENGTH, length);
        if (parseListener != null) {
            parseListener.doParse(this, packet[FLAG_OFFSET], packet, body);
        }
        return newCommand(body[0]).fromBytes(body);
    }

    /**
     * An empty command for the command byte, server commands and device commands alike.
     */
    private static DCommand newCommand(byte command) throws CommandException {
        switch (command) {
            case DCMD00_ServerStartConnect.Command:
                return new DCMD00_ServerStartConnect();
            case DCMD01_DeviceUpInfo.Command:
                return new DCMD01_DeviceUpInfo();
            case DCMD02_DeviceUpState.Command:
                return new DCMD02_DeviceUpState();
            case DCMD03_ServerDisconnectCommand.Command:
                return new DCMD03_ServerDisconnectCommand();
            case DCMD05_ServerAddPlugInDeviceCommand.Command:
                return new DCMD05_ServerAddPlugInDeviceCommand();
            case DCMD06_DeviceRespAddPlugInDevice.Command:
                return new DCMD06_DeviceRespAddPlugInDevice();
            case DCMD07_ServerDeletePlugInDeviceCommand.Command:
                return new DCMD07_ServerDeletePlugInDeviceCommand();
            case DCMD09_ServerControlDeviceCommand.Command:
                return new DCMD09_ServerControlDeviceCommand();
            case DCMD0A_DeviceRespExecResult.Command:
                return new DCMD0A_DeviceRespExecResult();
            case DCMD0C_ServerRequestAPPTakeOver.Command:
                return new DCMD0C_ServerRequestAPPTakeOver();
            case DCMD0D_DeviceRespTakeOver.Command:
                return new DCMD0D_DeviceRespTakeOver();
            case DCMD0E_ServerJumpCommand.Command:
                return new DCMD0E_ServerJumpCommand();
            case DCMD0F_ServerConfigDevice.Command:
                return new DCMD0F_ServerConfigDevice();
            case DCMDFF_ServerHeartbeatCommand.Command:
                return new DCMDFF_ServerHeartbeatCommand();
            default:
                throw new CommandException(ErrorCode.UNKNOWN_COMMAND,
                        ErrorCode.getErrMsg(ErrorCode.UNKNOWN_COMMAND) + ": " + (command & 0xFF));
        }
    }
}
