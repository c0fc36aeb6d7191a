/*
 * Round-trips one instance of each device command through CommandFactory.encode and parse with a
 * fixed serial and key, then checks the error codes parse and encode give on bad input. Equal
 * toString output stands in for field-by-field comparison, so a field that toString leaves out is
 * not compared.
 */
package com.valrirex.protocol.device.cmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.valrirex.protocol.device.cmd.client.DCMD01_DeviceUpInfo;
import com.valrirex.protocol.device.cmd.client.DCMD02_DeviceUpState;
import com.valrirex.protocol.device.cmd.client.DCMD06_DeviceRespAddPlugInDevice;
import com.valrirex.protocol.device.cmd.client.DCMD0A_DeviceRespExecResult;
import com.valrirex.protocol.device.cmd.client.DCMD0D_DeviceRespTakeOver;
import com.valrirex.protocol.device.cmd.object.DeviceInfo;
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

import org.junit.Test;

import java.util.Arrays;

/**
 * Every device command builds its body, is framed, and parses back into the same command.
 */
public class CommandFactoryTest {

    /**
     * Serial and key used for every packet built here; a key must be four bytes, as the last check
     * shows.
     */
    private static final byte[] SERIAL = {0, 9};
    private static final byte[] KEY = {1, 2, 3, 4};
    private static final String SN = "00112233445566";

    private final CommandFactory factory = new CommandFactory();

    @Test
    public void everyCommandSurvivesEncodeAndParse() throws Exception {
        // Each command carries non-default values, so a field that encodes or parses wrongly
        // changes toString.
        DCommand[] commands = {
                new DCMD00_ServerStartConnect(KEY, new byte[]{0, 5}),
                new DCMD01_DeviceUpInfo("A0B1C2D3E4F5", 32, "127.0.0.1", "010203040506", 1),
                new DCMD02_DeviceUpState(Arrays.asList(new DeviceInfo(SN, true, new byte[]{1}),
                        new DeviceInfo("00000000000001", false, new byte[]{0, 2, 3}))),
                new DCMD03_ServerDisconnectCommand(),
                new DCMD05_ServerAddPlugInDeviceCommand(SN),
                new DCMD06_DeviceRespAddPlugInDevice(SN, true),
                new DCMD07_ServerDeletePlugInDeviceCommand(SN),
                new DCMD09_ServerControlDeviceCommand(SN, new byte[]{1, 0}),
                new DCMD0A_DeviceRespExecResult(SN, true, new byte[]{1}),
                new DCMD0C_ServerRequestAPPTakeOver("127.0.0.1", 327),
                new DCMD0D_DeviceRespTakeOver(true, "127.0.0.1", 327),
                new DCMD0E_ServerJumpCommand("127.0.0.1", 8000),
                new DCMD0F_ServerConfigDevice("localhost", 8000),
                new DCMDFF_ServerHeartbeatCommand(),
        };
        for (DCommand command : commands) {
            // parse gets only the packet bytes, so the command type must be read back from the
            // packet itself.
            DCommand read = factory.parse(factory.encode(command, SERIAL, KEY));
            assertSame(command.getClass(), read.getClass());
            // The class name is the failure message, showing which command broke.
            assertEquals(command.getClass().getSimpleName(), command.toString(), read.toString());
        }
    }

    @Test
    public void malformedPacketsAreRejected() throws Exception {
        byte[] packet = factory.encode(new DCMD05_ServerAddPlugInDeviceCommand(SN), SERIAL, KEY);
        // One byte short: parse rejects it with -4.
        assertCode(-4, Arrays.copyOf(packet, packet.length - 1));

        byte[] badHeader = packet.clone();
        // Altering the first header byte gives -4 as well, the same code as a short packet.
        badHeader[0]++;
        assertCode(-4, badHeader);

        byte[] unknown = factory.encode(new DCMDFF_ServerHeartbeatCommand(), SERIAL, KEY);
        // The byte right after the header is the command code; one the factory does not know gives
        // -2.
        unknown[CommandFactory.HEADER_LENGTH] = 0x44;
        assertCode(-2, unknown);

        try {
            // Encoding with a three-byte key fails with -3 instead of returning a packet.
            factory.encode(new DCMDFF_ServerHeartbeatCommand(), SERIAL, new byte[3]);
            fail("a key must have 4 bytes");
        } catch (CommandException e) {
            assertEquals(-3, e.getCode());
        }
    }

    /**
     * Fails the test if parse accepts the packet; otherwise checks the exception's code.
     */
    private void assertCode(int code, byte[] packet) {
        try {
            factory.parse(packet);
            fail("parsed a malformed packet");
        } catch (CommandException e) {
            assertEquals(code, e.getCode());
        }
    }
}
