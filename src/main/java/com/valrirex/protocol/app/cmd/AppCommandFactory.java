/*
 * Converts app commands to and from whole packets and gives the command classes shared helpers for
 * their bodies. encode hands a command to a CommandFactory with fixed serial and key arrays. parse
 * checks a packet's size and checksum, picks the command class from the body's first byte and lets
 * that class read the rest. Each command class builds its body with begin and the write helpers
 * and reads it back with open and the read helpers, in the same field order. It turns an
 * IOException from a short body into a DATA_ILLEGAL exception through illegal.
 */
package com.valrirex.protocol.app.cmd;

import com.valrirex.protocol.app.cmd.client.CMD00_Register;
import com.valrirex.protocol.app.cmd.client.CMD02_Login;
import com.valrirex.protocol.app.cmd.client.CMD04_QueryDevices;
import com.valrirex.protocol.app.cmd.client.CMD08_Heartbeat;
import com.valrirex.protocol.app.cmd.client.CMD20_ModifyTimer;
import com.valrirex.protocol.app.cmd.client.CMD24_QueryTimer;
import com.valrirex.protocol.app.cmd.client.CMD50_ControlDevice;
import com.valrirex.protocol.app.cmd.client.CMD54_RenameDevice;
import com.valrirex.protocol.app.cmd.client.CMD56_DeleteDevice;
import com.valrirex.protocol.app.cmd.client.CMD62_ForgetPassWithVerifySetup1;
import com.valrirex.protocol.app.cmd.client.CMD64_ForgetPassWithVerifySetup2;
import com.valrirex.protocol.app.cmd.server.CMD01_ServerRegisterSuccess;
import com.valrirex.protocol.app.cmd.server.CMD03_ServerLoginSuccess;
import com.valrirex.protocol.app.cmd.server.CMD05_ServerReturnDevices;
import com.valrirex.protocol.app.cmd.server.CMD25_ServerReturnTimer;
import com.valrirex.protocol.app.cmd.server.CMD52_ServerPushDeviceState;
import com.valrirex.protocol.app.cmd.server.CMD63_ServerReturnValidateCode;
import com.valrirex.protocol.app.cmd.server.CMD65_ServerResetPassSuccess;
import com.valrirex.protocol.app.cmd.server.CMDFF_ServerException;
import com.valrirex.protocol.app.object.ControlInfo;
import com.valrirex.protocol.app.object.TimerInfo;
import com.valrirex.protocol.app.object.TimerTask;
import com.valrirex.protocol.common.ByteUtils;
import com.valrirex.protocol.common.device.CommonDevice;
import com.valrirex.protocol.common.device.DeviceFactory;
import com.valrirex.protocol.device.cmd.CommandFactory;
import com.valrirex.protocol.device.cmd.DCommand;
import com.valrirex.protocol.exception.CommandException;
import com.valrirex.protocol.exception.ErrorCode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The app commands (app and server) in the device protocol's packet framing: CommandFactory frames
 * a command's body (command byte and fields) and StreamPacketReader splits packets. App packets
 * carry a zero serial and session key. Also the field codecs the command bodies share.
 */
public final class AppCommandFactory {

    /**
     * Shared by encode and parse and never written here, so the checksum uses the same serial and
     * key in both directions.
     */
    private static final byte[] SERIAL = new byte[2];
    private static final byte[] KEY = new byte[4];

    private static final CommandFactory framer = new CommandFactory();

    /**
     * Only static helpers; no instances are made.
     */
    private AppCommandFactory() {
    }

    /**
     * The whole packet of an app command.
     */
    public static byte[] encode(DCommand command) throws IOException, CommandException {
        return framer.encode(command, SERIAL, KEY);
    }

    /**
     * Reads one whole packet (as StreamPacketReader hands it on) into its app command.
     */
    public static DCommand parse(byte[] packet) throws CommandException {
        // The smallest accepted packet is a header, a one-byte body holding only the command byte,
        // and the checksum; a null or shorter array is refused before any index is read.
        if (packet == null || packet.length < CommandFactory.HEADER_LENGTH + 1 + CommandFactory.CHECKSUM_LENGTH) {
            throw new CommandException(ErrorCode.DATA_ILLEGAL, ErrorCode.getErrMsg(ErrorCode.DATA_ILLEGAL));
        }
        // The body length comes from the header, and the packet must be exactly header plus body
        // plus checksum, so a cut-off or padded array is refused. Since the first check ensures at
        // least one byte beyond header and checksum, passing this check means the body has at
        // least one byte, which body[0] below relies on.
        int length = CommandFactory.bodyLength(packet, 0);
        if (CommandFactory.HEADER_LENGTH + length + CommandFactory.CHECKSUM_LENGTH != packet.length) {
            throw new CommandException(ErrorCode.DATA_ILLEGAL, ErrorCode.getErrMsg(ErrorCode.DATA_ILLEGAL));
        }
        byte[] body = ByteUtils.subBytes(packet, CommandFactory.HEADER_LENGTH, length);
        // The checksum is checked before any command is built, so a corrupted packet never reaches
        // a command's fromBytes.
        if (!framer.verifyChecksum(packet, body, SERIAL, KEY)) {
            throw new CommandException(ErrorCode.DATA_ILLEGAL, "Checksum error");
        }
        // The first body byte picks the class, and fromBytes gets the whole body including that
        // byte, which open skips.
        return newCommand(body[0]).fromBytes(body);
    }

    /**
     * Each case makes an empty command through its no-argument constructor, which only sets its
     * command byte; fromBytes fills the fields.
     */
    private static DCommand newCommand(byte command) throws CommandException {
        switch (command) {
            case CMD00_Register.Command:
                return new CMD00_Register();
            case CMD01_ServerRegisterSuccess.Command:
                return new CMD01_ServerRegisterSuccess();
            case CMD02_Login.Command:
                return new CMD02_Login();
            case CMD03_ServerLoginSuccess.Command:
                return new CMD03_ServerLoginSuccess();
            case CMD04_QueryDevices.Command:
                return new CMD04_QueryDevices();
            case CMD05_ServerReturnDevices.Command:
                return new CMD05_ServerReturnDevices();
            case CMD08_Heartbeat.Command:
                return new CMD08_Heartbeat();
            case CMD20_ModifyTimer.Command:
                return new CMD20_ModifyTimer();
            case CMD24_QueryTimer.Command:
                return new CMD24_QueryTimer();
            case CMD25_ServerReturnTimer.Command:
                return new CMD25_ServerReturnTimer();
            case CMD50_ControlDevice.Command:
                return new CMD50_ControlDevice();
            case CMD52_ServerPushDeviceState.Command:
                return new CMD52_ServerPushDeviceState();
            case CMD54_RenameDevice.Command:
                return new CMD54_RenameDevice();
            case CMD56_DeleteDevice.Command:
                return new CMD56_DeleteDevice();
            case CMD62_ForgetPassWithVerifySetup1.Command:
                return new CMD62_ForgetPassWithVerifySetup1();
            case CMD63_ServerReturnValidateCode.Command:
                return new CMD63_ServerReturnValidateCode();
            case CMD64_ForgetPassWithVerifySetup2.Command:
                return new CMD64_ForgetPassWithVerifySetup2();
            case CMD65_ServerResetPassSuccess.Command:
                return new CMD65_ServerResetPassSuccess();
            case CMDFF_ServerException.Command:
                return new CMDFF_ServerException();
            default:
                // The byte is shown unsigned: an unknown (byte) 0x9A is -102 as a Java byte and
                // prints as 154.
                throw new CommandException(ErrorCode.UNKNOWN_COMMAND,
                        ErrorCode.getErrMsg(ErrorCode.UNKNOWN_COMMAND) + ": " + (command & 0xFF));
        }
    }

    /**
     * A body under construction, its command byte written.
     */
    public static ByteArrayOutputStream begin(byte command) {
        ByteArrayOutputStream out = new ByteArrayOutputStream(64);
        // write(int) keeps the low eight bits, so (byte) 0xFF, which is -1 as an int, still goes
        // out as the single byte 0xFF.
        out.write(command);
        return out;
    }

    /**
     * The fields of a body, after its command byte; the body must hold at least that byte.
     */
    public static InputStream open(byte[] data) throws CommandException {
        // A null or empty body is refused, since even a command without fields carries its command
        // byte.
        if (data == null || data.length < 1) {
            throw new CommandException(ErrorCode.DATA_ILLEGAL, ErrorCode.getErrMsg(ErrorCode.DATA_ILLEGAL));
        }
        // The stream starts after the command byte and ends at the array's end; bytes a command
        // does not read are left unread and not reported.
        return new ByteArrayInputStream(data, 1, data.length - 1);
    }

    /**
     * The exception for a body whose fields end early or do not parse.
     */
    public static CommandException illegal(Exception cause) {
        // Returned, not thrown, so callers write throw illegal(e); the cause's text is added to
        // the DATA_ILLEGAL message.
        return new CommandException(ErrorCode.DATA_ILLEGAL, ErrorCode.getErrMsg(ErrorCode.DATA_ILLEGAL) + ": " + cause);
    }

    public static void writeInt(OutputStream out, int value, int length) throws IOException {
        // readInt must be called with the same length to read the field back.
        out.write(ByteUtils.intToBytes(value, length));
    }

    public static int readInt(InputStream in, int length) throws IOException {
        // Bytes are read one at a time so that a read of -1, the end of the body, is caught; the
        // IOException reaches the command, which turns it into DATA_ILLEGAL.
        byte[] data = new byte[length];
        for (int i = 0; i < length; i++) {
            int b = in.read();
            if (b < 0) {
                throw new IOException("Body ends early");
            }
            data[i] = (byte) b;
        }
        return ByteUtils.bytesToInt(data);
    }

    /**
     * Device: id, type [2B], name, online, state (hex text of its state bytes).
     */
    public static void writeDevice(OutputStream out, CommonDevice device) throws IOException {
        // readDevice reads these fields back in the same order; the state travels as hex text
        // rather than raw bytes.
        ByteUtils.writeString(out, device.getId());
        writeInt(out, device.getType(), 2);
        ByteUtils.writeString(out, device.getName());
        ByteUtils.writeBoolean(out, device.isOnline());
        ByteUtils.writeString(out, ByteUtils.bytesToHex(device.writeState()));
    }

    /**
     * Reads what writeDevice wrote, through DeviceFactory (and its fallback parser for the app's
     * own device types).
     */
    public static CommonDevice readDevice(InputStream in) throws IOException {
        String id = ByteUtils.readString(in);
        int type = readInt(in, 2);
        String name = ByteUtils.readString(in);
        boolean online = ByteUtils.readBoolean(in);
        String state = ByteUtils.readString(in);
        // The name is set afterwards because it is not passed to DeviceFactory.
        CommonDevice device = DeviceFactory.createDevice(id, type, false, online, state, null);
        device.setName(name);
        return device;
    }

    /**
     * Timer: id, hour, minute, enabled, repeated, day flags (count [1B] + flags), Remark1, then the
     * device with the state to apply.
     */
    public static void writeTimer(OutputStream out, TimerInfo info) throws IOException {
        TimerTask task = info.getSchedinfo();
        ByteUtils.writeString(out, task.getId());
        // out.write keeps only the low eight bits of hour and minute, and readTimer reads each
        // back as one byte.
        out.write(task.getHour());
        out.write(task.getMinute());
        ByteUtils.writeBoolean(out, task.isEnabled());
        ByteUtils.writeBoolean(out, task.isRepeated());
        List<Boolean> day = task.getDay();
        // A null day list is written as a zero count with no flags, so it reads back as an empty
        // list, not null; a seven-entry list writes 7 and then seven flags. A null entry is
        // written as false.
        out.write(day == null ? 0 : day.size());
        if (day != null) {
            for (Boolean b : day) {
                ByteUtils.writeBoolean(out, b != null && b);
            }
        }
        ByteUtils.writeString(out, task.Remark1);
        writeDevice(out, info.getCtrlinfo().getDevice());
    }

    public static TimerInfo readTimer(InputStream in) throws IOException {
        TimerTask task = new TimerTask();
        task.setId(ByteUtils.readString(in));
        task.setHour(readInt(in, 1));
        task.setMinute(readInt(in, 1));
        task.setEnabled(ByteUtils.readBoolean(in));
        task.setRepeated(ByteUtils.readBoolean(in));
        // The flag count is one byte, and exactly that many flags are read before Remark1.
        int days = readInt(in, 1);
        List<Boolean> day = new ArrayList<Boolean>();
        for (int i = 0; i < days; i++) {
            day.add(ByteUtils.readBoolean(in));
        }
        task.setDay(day);
        task.Remark1 = ByteUtils.readString(in);
        // The device is read last, matching writeTimer, and wrapped in a new ControlInfo.
        return new TimerInfo(task, new ControlInfo(readDevice(in)));
    }
}
