/*
 * Feeds server packets, built by a CommandFactory with a chosen serial and key, into a
 * DClientCMDHelper and collects what its listener receives. The helper keeps state across calls:
 * bytes of an unfinished packet wait for the next push, and the key from a start packet replaces
 * the one later packets are checked with. Answers it encodes reuse the serial of the last packet
 * and the session key, and the stream form keeps reading until the stream ends.
 */
package com.valrirex.protocol.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.valrirex.protocol.common.ByteUtils;
import com.valrirex.protocol.common.packet.PacketReader;
import com.valrirex.protocol.device.cmd.CommandFactory;
import com.valrirex.protocol.device.cmd.DCommand;
import com.valrirex.protocol.device.cmd.client.DCMD0A_DeviceRespExecResult;
import com.valrirex.protocol.device.cmd.server.DCMD00_ServerStartConnect;
import com.valrirex.protocol.device.cmd.server.DCMD09_ServerControlDeviceCommand;
import com.valrirex.protocol.device.cmd.server.DCMDFF_ServerHeartbeatCommand;

import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The device side reads server packets (session key, serial, checksum) and encodes answers.
 */
public class DClientCMDHelperTest {

    /**
     * Session key sent in the start packet and used to frame every later packet.
     */
    private static final byte[] KEY = {0x1A, 0x2B, 0x3C, 0x4D};
    /**
     * Key that frames packets sent before any start, the start itself included.
     */
    private static final byte[] NO_KEY = new byte[4];
    /**
     * Seven-byte serial number of the device that control packets address.
     */
    private static final byte[] SN = {0, 1, 2, 3, 4, 5, 6};

    /**
     * Builds and checks packets from the server's side.
     */
    private final CommandFactory server = new CommandFactory();
    private final List<DCommand> received = new ArrayList<>();
    /**
     * Rebuilt in setUp, so no key or partial packet carries over from one test to the next.
     */
    private DClientCMDHelper device;

    @Before
    public void setUp() {
        device = new DClientCMDHelper();
        device.setCommandListener(received::add);
    }

    private byte[] start() throws Exception {
        // Start packet carrying KEY and server number 00 07, with serial 00 01, framed with
        // NO_KEY.
        return server.encode(new DCMD00_ServerStartConnect(KEY, new byte[]{0, 7}), new byte[]{0, 1}, NO_KEY);
    }

    private byte[] control(byte[] key, int serial) throws Exception {
        // The serial is written as two bytes, so 0x0102 becomes 01 02.
        return server.encode(new DCMD09_ServerControlDeviceCommand(SN, new byte[]{1, 0}),
                ByteUtils.intToBytes(serial, 2), key);
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }

    @Test
    public void startThenControlSplitOverPushesArriveAsCommands() throws Exception {
        device.parseCMD(start());
        byte[] control = control(KEY, 2);
        // The first two pushes end inside the control packet; nothing new may reach the listener
        // until the third push supplies its end.
        device.parseCMD(Arrays.copyOfRange(control, 0, 4));
        device.parseCMD(Arrays.copyOfRange(control, 4, 12));
        assertEquals(1, received.size());
        device.parseCMD(Arrays.copyOfRange(control, 12, control.length));

        assertEquals(2, received.size());
        assertArrayEquals(KEY, ((DCMD00_ServerStartConnect) received.get(0)).getKey());
        assertEquals(7, ((DCMD00_ServerStartConnect) received.get(0)).getServerNoInt());
        DCMD09_ServerControlDeviceCommand c09 = (DCMD09_ServerControlDeviceCommand) received.get(1);
        assertArrayEquals(SN, c09.getSn());
        assertArrayEquals(new byte[]{1, 0}, c09.getState());
    }

    @Test
    public void onePushCarriesTheTailOfOnePacketAndTheWholeNext() throws Exception {
        byte[] stream = concat(start(), control(KEY, 2), server.encode(new DCMDFF_ServerHeartbeatCommand(),
                new byte[]{0, 3}, KEY));
        // Cutting at byte 20 splits the stream inside a packet; all three packets must still
        // arrive, in order.
        device.parseCMD(Arrays.copyOfRange(stream, 0, 20));
        device.parseCMD(Arrays.copyOfRange(stream, 20, stream.length));
        assertEquals(3, received.size());
        assertTrue(received.get(2) instanceof DCMDFF_ServerHeartbeatCommand);
    }

    @Test
    public void wrongChecksumDropsOnlyThatPacket() throws Exception {
        device.parseCMD(start());
        byte[] bad = control(KEY, 2);
        // Changes the last checksum byte.
        bad[bad.length - 1]++;
        device.parseCMD(bad);
        assertEquals(1, received.size());

        // A good packet right after the bad one arrives, so the dropped packet leaves no bytes
        // behind to spoil the next.
        device.parseCMD(control(KEY, 3));
        assertEquals(2, received.size());
    }

    @Test
    public void startIsCheckedWithTheOldKeyAndLaterPacketsWithTheNewOne() throws Exception {
        // A start framed with its own new key fails the check, since the helper still expects
        // NO_KEY; a null server number is accepted by the constructor.
        byte[] startWithNewKey = server.encode(new DCMD00_ServerStartConnect(KEY, null), new byte[]{0, 1}, KEY);
        device.parseCMD(startWithNewKey);
        assertEquals(0, received.size());

        device.parseCMD(control(KEY, 2));
        assertEquals("no key yet: a packet under the new key fails", 0, received.size());

        device.parseCMD(start());
        // Once the start is accepted, NO_KEY no longer passes, even for the same serial.
        device.parseCMD(control(NO_KEY, 2));
        assertEquals("after the start only the new key passes", 1, received.size());
        device.parseCMD(control(KEY, 2));
        assertEquals(2, received.size());
    }

    @Test
    public void answerCarriesTheLastSerialAndTheSessionKey() throws Exception {
        device.parseCMD(start());
        // Serial 0x0102 = 258, sent as 01 02; the answer must carry these same two bytes.
        device.parseCMD(control(KEY, 0x0102));
        byte[] answer = device.getCommandBytes(new DCMD0A_DeviceRespExecResult(SN, (byte) 1, new byte[]{1, 0}));

        assertArrayEquals(new byte[]{1, 2}, CommandFactory.extractSerial(answer));
        // The body lies between the header and the two checksum bytes at the end.
        byte[] body = Arrays.copyOfRange(answer, CommandFactory.HEADER_LENGTH, answer.length - 2);
        // The answer's checksum must verify with serial 01 02 and KEY, the session key from the
        // start.
        assertTrue(server.verifyChecksum(answer, body, new byte[]{1, 2}, KEY));
        DCMD0A_DeviceRespExecResult read = (DCMD0A_DeviceRespExecResult) server.parse(answer);
        assertArrayEquals(SN, read.getSn());
        assertEquals(1, read.getOnline());
        assertArrayEquals(new byte[]{1, 0}, read.getState());
    }

    @Test(timeout = 10000)
    public void streamModeReadsPacketsAcrossTheBufferEndUntilTheStreamEnds() throws Exception {
        // A state length whose packets leave a partial header (2 to 6 bytes) at the buffer's end.
        int stateLength = 1;
        // Searches for a state length whose packet length, 18 plus that length, leaves 2 to
        // HEADER_LENGTH - 1 bytes at the end of a full buffer, so a header is cut across the
        // buffer's end. If the buffer held 100 bytes and HEADER_LENGTH were 7, stateLength 1 gives
        // 100 % 19 = 5 and the loop stops at once.
        while (PacketReader.defaultBufferSize % (18 + stateLength) < 2
                || PacketReader.defaultBufferSize % (18 + stateLength) >= CommandFactory.HEADER_LENGTH) {
            stateLength++;
        }
        byte[] packet = server.encode(new DCMD09_ServerControlDeviceCommand(SN, new byte[stateLength]),
                new byte[]{0, 1}, NO_KEY);
        // Two packets more than fit in one buffer, so the reader must refill and join bytes at
        // least once.
        int count = PacketReader.defaultBufferSize / packet.length + 2;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        for (int i = 0; i < count; i++) {
            stream.write(packet);
        }
        try {
            // The stream form runs until input ends and then throws IllegalStateException; the
            // timeout above ends the test if it never returns.
            device.parseCMD(new ByteArrayInputStream(stream.toByteArray()));
            fail("readLoop returns only by throwing");
        } catch (IllegalStateException expected) {
            // the stream ended
        }
        // Every packet, including those cut at buffer ends, must reach the listener.
        assertEquals(count, received.size());
    }
}
