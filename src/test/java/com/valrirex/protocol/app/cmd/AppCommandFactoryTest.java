/*
 * Round-trips protocol commands. encode turns each server or client command into a frame, and the
 * frames are written back to back into one buffer. readStream splits the buffer with
 * StreamPacketReader and parses each packet through AppCommandFactory.parse. The first test checks
 * that devices, a timer, an error and a query keep their fields; the second feeds packets that
 * parse must refuse with a CommandException.
 */
package com.valrirex.protocol.app.cmd;

import com.selsavel.chunghop.devices.OSocketDevice;
import com.selsavel.chunghop.devices.TSocketDevice;
import com.selsavel.network.PublicCmdHelper;
import com.valrirex.protocol.app.cmd.client.CMD24_QueryTimer;
import com.valrirex.protocol.app.cmd.server.CMD05_ServerReturnDevices;
import com.valrirex.protocol.app.cmd.server.CMD25_ServerReturnTimer;
import com.valrirex.protocol.app.cmd.server.CMDFF_ServerException;
import com.valrirex.protocol.app.object.ControlInfo;
import com.valrirex.protocol.app.object.TimerInfo;
import com.valrirex.protocol.app.object.TimerTask;
import com.valrirex.protocol.common.device.CommonDevice;
import com.valrirex.protocol.common.device.DeviceFactory;
import com.valrirex.protocol.common.packet.PacketListener;
import com.valrirex.protocol.common.packet.StreamPacketReader;
import com.valrirex.protocol.device.cmd.DCommand;
import com.valrirex.protocol.exception.CommandException;

import org.junit.After;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * What the app and its server exchange, framed as packets on one stream and read back.
 */
public class AppCommandFactoryTest
{
    @After
    public void tearDown()
    {
        // DeviceFactory's fallback parser is static state; clearing it keeps whatever a test left
        // there from reaching later tests.
        DeviceFactory.setFallbackParser(null);
    }

    private static List<DCommand> readStream(byte[] stream) throws Exception
    {
        final List<DCommand> got = new ArrayList<DCommand>();
        StreamPacketReader reader = new StreamPacketReader(new ByteArrayInputStream(stream));
        // onResolvedPacket cannot throw a checked exception, so a parse failure is rethrown
        // unchecked; packets are collected in stream order.
        reader.setListener(new PacketListener()
        {
            @Override
            public void onResolvedPacket(byte[] packet)
            {
                try
                {
                    got.add(AppCommandFactory.parse(packet));
                } catch (CommandException e)
                {
                    throw new IllegalStateException(e);
                }
            }
        });
        try
        {
            reader.readLoop();
        } catch (IllegalStateException end)
        {
            // the stream ended
        }
        return got;
    }

    @Test
    public void devicesTimersAndErrorsCrossTheStream() throws Exception
    {
        // the app registers its device types; devices of those types come back as its classes
        PublicCmdHelper.getInstance().init("127.0.0.1", 327, false, false,
                Arrays.<CommonDevice>asList(new OSocketDevice(), new TSocketDevice()), null);
        OSocketDevice lamp = new OSocketDevice();
        lamp.setId("00A1B2C3D4E501");
        lamp.setName("Desk lamp");
        lamp.setOnline(true);
        lamp.setCmdValue(true);
        TSocketDevice kitchen = new TSocketDevice();
        kitchen.setId("00A1B2C3D4E502");
        kitchen.setName("Kitchen");
        // setControlSocket returns the device, so socket 2's value is set on the same object;
        // kitchen is never set online, and both facts are checked on the way back.
        kitchen.setControlSocket(TSocketDevice.ControlSocket.CMD_CONTROL_SOCKET_2).setCmdValue2(true);
        TimerTask task = new TimerTask();
        task.setId("t1");
        task.setHour(7);
        task.setMinute(30);
        task.setEnabled(true);
        // Seven day flags; the list read back is compared whole, so both order and length must
        // survive.
        task.setDay(Arrays.asList(false, true, true, true, true, true, false));
        task.Remark1 = "-1";

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Each encode yields one frame; writing them back to back checks that the reader finds
        // each boundary, which is why four commands are expected.
        stream.write(AppCommandFactory.encode(new CMD05_ServerReturnDevices(Arrays.<CommonDevice>asList(lamp, kitchen))));
        stream.write(AppCommandFactory.encode(new CMD25_ServerReturnTimer(lamp.getId(),
                Collections.singletonList(new TimerInfo(task, new ControlInfo(lamp))))));
        stream.write(AppCommandFactory.encode(new CMDFF_ServerException(0x62, "Unknown account")));
        // A client command goes into the same stream, so one parse handles both directions.
        stream.write(AppCommandFactory.encode(new CMD24_QueryTimer(lamp.getId())));
        List<DCommand> got = readStream(stream.toByteArray());
        assertEquals(4, got.size());

        List<CommonDevice> devices = ((CMD05_ServerReturnDevices) got.get(0)).getDevices();
        OSocketDevice lamp2 = (OSocketDevice) devices.get(0);
        assertEquals("00A1B2C3D4E501", lamp2.getId());
        assertEquals("Desk lamp", lamp2.getName());
        // The type is never set in this test, so 119 here and 136 below come from the device
        // classes or the factory.
        assertEquals(119, lamp2.getType());
        assertTrue(lamp2.isOnline());
        assertTrue(lamp2.isOn());
        TSocketDevice kitchen2 = (TSocketDevice) devices.get(1);
        assertEquals(136, kitchen2.getType());
        assertFalse(kitchen2.isOnline());
        assertFalse(kitchen2.isOn1());
        assertTrue(kitchen2.isOn2());
        assertEquals(TSocketDevice.ControlSocket.CMD_CONTROL_SOCKET_2, kitchen2.getControlSocket());

        CMD25_ServerReturnTimer c25 = (CMD25_ServerReturnTimer) got.get(1);
        assertEquals(lamp.getId(), c25.getDeviceId());
        // The timer task and its control info come back as separate parts of TimerInfo; the lamp
        // inside the control info must still read on.
        TimerTask task2 = c25.getTimers().get(0).getSchedinfo();
        assertEquals("t1", task2.getId());
        assertEquals(7, task2.getHour());
        assertEquals(30, task2.getMinute());
        assertTrue(task2.isEnabled());
        assertEquals(task.getDay(), task2.getDay());
        assertEquals("-1", task2.Remark1);
        assertTrue(((OSocketDevice) c25.getTimers().get(0).getCtrlinfo().getDevice()).isOn());

        CMDFF_ServerException ff = (CMDFF_ServerException) got.get(2);
        // getCMDCode returns the error code given to the constructor, along with the message.
        assertEquals(0x62, ff.getCMDCode());
        assertEquals("Unknown account", ff.getMessage());
        assertEquals(lamp.getId(), ((CMD24_QueryTimer) got.get(3)).getDeviceId());
    }

    @Test
    public void damagedPacketsAreRefused() throws Exception
    {
        // A well-formed frame is encoded first, so the single flipped bit is the only damage.
        byte[] bad = AppCommandFactory.encode(new CMD24_QueryTimer("00A1B2C3D4E501"));
        bad[bad.length - 3] ^= 0x01; // the body changed, its checksum did not
        assertRefused(bad);
        // a CMD24 whose body ends inside its string's length field (zero serial and key: checksum 0x0024)
        assertRefused(new byte[] { 0x5A, (byte) 0xA5, 0x01, 0, 0, 0, 2, 0x24, 0x00, 0, 0x24 });
        // an unknown command byte
        assertRefused(new byte[] { 0x5A, (byte) 0xA5, 0x01, 0, 0, 0, 1, 0x77, 0, 0x77 });
    }

    /**
     * parse must throw CommandException. A normal return reaches fail, and any other exception,
     * fail's AssertionError included, is not caught and fails the test.
     */
    private static void assertRefused(byte[] packet)
    {
        try
        {
            AppCommandFactory.parse(packet);
            fail("parsed a damaged packet");
        } catch (CommandException expected)
        {
            // refused
        }
    }
}
