/*
 * Turns incoming bytes into DCommand objects and encodes outgoing commands, using a session serial
 * and key that both directions share. Incoming bytes pass through a StreamPacketReader. Its packet
 * listener stores the serial from serial packets and then has CommandFactory parse the packet. The
 * factory's parse listener checks checksums against the current serial and key. The packet
 * listener also stores the key from DCMD00_ServerStartConnect and passes each command to the
 * registered CommandListener. getInstance hands out one lazily created shared instance, but the
 * public constructor can make others.
 */
package com.valrirex.protocol.device;

import com.valrirex.protocol.common.ByteUtils;
import com.valrirex.protocol.common.packet.PacketListener;
import com.valrirex.protocol.common.packet.PacketReader;
import com.valrirex.protocol.common.packet.StreamPacketReader;
import com.valrirex.protocol.device.cmd.CommandFactory;
import com.valrirex.protocol.device.cmd.DCommand;
import com.valrirex.protocol.device.cmd.ParseListener;
import com.valrirex.protocol.device.cmd.server.DCMD00_ServerStartConnect;
import com.valrirex.protocol.exception.CommandException;
import com.valrirex.protocol.log.DebugLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DClientCMDHelper {

    private static DClientCMDHelper instance;

    private CommandFactory commandFactory;

    private PacketReader handler;

    /**
     * Stays null until set; getSerial returns a new 2-byte array in the meantime.
     */
    private byte[] serial;

    /**
     * Set only from a DCMD00_ServerStartConnect command; getKey returns a new 4-byte array until
     * then.
     */
    private byte[] key;

    private CommandListener listener;

    private ParseListener parseListener = new ParseListener() {

        @Override
        public void doParse(Object who, byte flag, byte[] packet,
                byte[] body) {
            // Packets with flag 0 skip the checksum check. A mismatch on any other flag
            // throws, and verifyChecksum gets its own copy of body.
            if (flag != 0) {
                byte[] bodyCopy = new byte[body.length];
                System.arraycopy(body, 0, bodyCopy, 0, body.length);
                if (!commandFactory.verifyChecksum(packet, bodyCopy,
                        getSerial(), getKey())) {
                    throw new IllegalStateException("Checksum error!");
                }
            }
        }
    };

    private PacketListener packetListener = new PacketListener() {

        @Override
        public void onResolvedPacket(byte[] packet) {
            // The serial is stored before parse runs, so any getSerial call made while parsing
            // sees the new value.
            if (CommandFactory.isSerialPacket(packet)) {
                setSerial(CommandFactory.extractSerial(packet));
            }

            DCommand command = null;
            // Any exception from parse is logged with a hex dump of the packet, and the packet is
            // dropped without reaching the listener.
            try {
                command = commandFactory.parse(packet);
            } catch (Exception e) {
                if (DebugLog.isLoggable(4)) {
                    DebugLog.log(
                            "[DClientCMDHelper] read command fail!",
                            4, e);
                }
                if (DebugLog.isLoggable(1)) {
                    DebugLog.log(
                            "[DClientCMDHelper] dump bytes: \n"
                                    + ByteUtils.toHexString(packet),
                            1);
                }
                return;
            }

            // 解析完毕接下来做一些善后
            if (DebugLog.isLoggable(2)) {
                DebugLog.log(
                        "[DClientCMDHelper] read "
                                + command.getClass().getSimpleName()
                                + " command successfully.", 2);
                DebugLog.log(ByteUtils.describe(command), 2);
            }

            // Once stored, this key is used by every later encode and checksum check until another
            // such command replaces it.
            if (command instanceof DCMD00_ServerStartConnect) {
                setKey(((DCMD00_ServerStartConnect) command).getKey());
            }

            if (listener != null) {
                listener.onReceiveCommand(command);
            }
        }
    };

    public DClientCMDHelper() {
        commandFactory = new CommandFactory();
        commandFactory.setParseListener(parseListener);
    }

    public static synchronized DClientCMDHelper getInstance() {
        if (instance == null) {
            instance = new DClientCMDHelper();
            // Only the first call sets the log level to 1; later calls leave it as it is.
            DebugLog.level = 1;
        }
        return instance;
    }

    public void sendCMD(OutputStream out, DCommand command)
            throws IOException, CommandException {
        if (DebugLog.isLoggable(2)) {
            DebugLog.log(
                    "[DClientCMDHelper] sending "
                            + command.getClass().getSimpleName() + " command...",
                    2);
            DebugLog.log(ByteUtils.describe(command), 2);
        }

        out.write(getCommandBytes(command));
        out.flush();
        if (DebugLog.isLoggable(2)) {
            DebugLog.log(
                    "[DClientCMDHelper] send "
                            + command.getClass().getSimpleName()
                            + " command successfully.", 2);
        }
    }

    public byte[] getCommandBytes(DCommand command) throws IOException,
            CommandException {
        // The serial and key are read when encoding runs. A command encoded before the key arrives
        // uses the 4-byte fallback array.
        return commandFactory.encode(command, getSerial(),
                getKey());
    }

    public void parseCMD(byte[] buffer) throws Exception {
        // Creates the reader once, with no stream, and reuses it for every later buffer, so it
        // keeps whatever state it holds between feeds.
        if (handler == null) {
            handler = new StreamPacketReader(null);
            handler.setListener(packetListener);
        }
        handler.feed(buffer);
    }

    public void parseCMD(InputStream in) throws Exception {
        // Resets the serial to a new 2-byte array but leaves the key. It then closes any earlier
        // reader and runs readLoop on the calling thread.
        setSerial(new byte[2]);
        if (handler != null) {
            handler.close();
            handler = null;
        }
        handler = new StreamPacketReader(in);
        handler.setListener(packetListener);
        handler.readLoop();
    }

    public void setCommandListener(CommandListener listener) {
        this.listener = listener;
    }

    private byte[] getKey() {
        // Returns a new array on each call while the key is null, so changing the returned array
        // does not affect later calls.
        return key == null ? new byte[4] : key;
    }

    private void setKey(byte[] key) {
        this.key = key;
    }

    private byte[] getSerial() {
        return serial == null ? new byte[2] : serial;
    }

    private void setSerial(byte[] serial) {
        this.serial = serial;
    }

    public interface CommandListener {
        public void onReceiveCommand(DCommand command);
    }
}
