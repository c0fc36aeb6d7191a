/*
 * Checks DeviceFactory's static entry points against fixed state bytes. parseDevice and
 * createDevice choose a device class from the type, a registered prototype list or a fallback
 * parser, and read the state into it; encodeState writes that state back. encodeMask, decodeMask,
 * generateState and applyMask convert between field indexes and byte masks and merge states. The
 * fallback parser is static state inside DeviceFactory, so any test that sets it must leave it
 * null again, which tearDown does.
 */
package com.valrirex.protocol.common.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.selsavel.chunghop.devices.AirControlDevice;
import com.selsavel.chunghop.devices.OSocketDevice;
import com.selsavel.chunghop.devices.TSocketDevice;
import com.selsavel.network.PublicCmdHelper;
import com.valrirex.protocol.common.ByteUtils;
import com.valrirex.protocol.common.device.entity.AirPurifierDevice;
import com.valrirex.protocol.common.device.entity.NHAirPurifierDevice;
import com.valrirex.protocol.common.device.entity.PlugDevice;
import com.valrirex.protocol.common.device.entity.SKGAirPurifierDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * DeviceFactory builds devices from id, type and state bytes, and codes states and masks.
 */
@RunWith(RobolectricTestRunner.class) // the app's devices log through android.util.Log
public class DeviceFactoryTest {

    /**
     * Fourteen state bytes for an SKG purifier; the tests below expect temperature 25 and filter
     * time 300, where 300 is the last two bytes, 01 2C, read as one big-endian number (1 × 256 +
     * 44).
     */
    private static final byte[] SKG_STATE = ByteUtils.hexToBytes("0100010100000096" + "2D32020A012C");

    @After
    public void tearDown() {
        // Runs after each test, even a failing one, so a parser set in one test cannot turn an
        // unknown type into a device in the next.
        DeviceFactory.setFallbackParser(null);
    }

    @Test
    public void buildsDevicesFromTypeAndStateAndEncodesTheSameState() throws Exception {
        // parseDevice takes the id as seven raw bytes and the type as a single byte; the round
        // trip below requires encodeState to give back exactly the bytes that were read.
        CommonDevice skg = DeviceFactory.parseDevice(ByteUtils.hexToBytes("00000000000020"), (byte) 32,
                (byte) 0, (byte) 1, SKG_STATE);
        assertTrue(skg instanceof SKGAirPurifierDevice);
        assertEquals(25, ((SKGAirPurifierDevice) skg).getTemperature());
        assertEquals(300, ((SKGAirPurifierDevice) skg).getFilterTime());
        assertTrue(skg.isOnline());
        assertArrayEquals(SKG_STATE, DeviceFactory.encodeState(skg));

        // The type passed is 9, yet the result is a PlugDevice with type 1, so the passed type
        // does not always decide the class; a null third argument is accepted.
        CommonDevice plug = DeviceFactory.createDevice("01000000000001", 9, null, true, "01", null);
        assertTrue(plug instanceof PlugDevice);
        assertEquals("a non-zero category is the type", 1, plug.getType());
        assertTrue(((PlugDevice) plug).isOn());
        assertArrayEquals(new byte[]{1}, DeviceFactory.encodeState(plug));

        // Seven bytes; PM2.5 300 is the last two, 01 2C, read as one big-endian value.
        byte[] nhState = {1, 3, 0, 1, 0, 0x01, 0x2C};
        CommonDevice nh = DeviceFactory.createDevice("00000000000019", 25, false, true,
                ByteUtils.bytesToHex(nhState), null);
        assertEquals(300, ((NHAirPurifierDevice) nh).getPM25());
        assertArrayEquals(nhState, DeviceFactory.encodeState(nh));

        // A four-byte state whose second byte, 2, is the speed; encodeState must return all four
        // bytes unchanged.
        CommonDevice purifier = DeviceFactory.createDevice("00000000000018", 24, false, true, "01020300", null);
        assertEquals(2, ((AirPurifierDevice) purifier).getSpeed());
        assertArrayEquals(new byte[]{1, 2, 3, 0}, DeviceFactory.encodeState(purifier));
    }

    @Test
    public void unknownTypesGoToTheFallbackParserOrFail() throws Exception {
        DeviceFactory.setFallbackParser(null); // the app's code, run before in this JVM, sets one
        try {
            // With no parser set, type 119 makes createDevice throw IOException instead of
            // returning a device.
            DeviceFactory.createDevice("00000000000077", 119, false, true, "1201", null);
            fail("no fallback parser set");
        } catch (IOException expected) {
            // unknown device type
        }
        final String[] seen = new String[1];
        // The lambda records its arguments; the one-element array lets it store a value, since it
        // cannot reassign a local variable.
        DeviceFactory.setFallbackParser((id, type, stateHex) -> {
            seen[0] = id + "/" + type + "/" + stateHex;
            return new PlugDevice();
        });
        // The parser returns a bare PlugDevice, yet the checks below see type 119, the center flag
        // and the state 12 read as on, so createDevice sets these on whatever the parser returns.
        CommonDevice device = DeviceFactory.createDevice("00000000000077", 119, true, true, "12", null);
        assertEquals("00000000000077/119/12", seen[0]);
        assertEquals(119, device.getType());
        assertTrue(device.isCenter());
        assertTrue("the state is read by the device the fallback made", ((PlugDevice) device).isOn());
    }

    @Test
    public void bytesOf0x80AndMoreReadUnsigned() throws Exception {
        // State bytes B4, FA and C8 are -76, -6 and -56 as Java bytes; the expected 180, 250 and
        // 200 are the same bytes read as 0 to 255.
        SKGAirPurifierDevice skg = (SKGAirPurifierDevice) DeviceFactory.parseDevice(
                ByteUtils.hexToBytes("00000000000020"), (byte) 32, (byte) 0, (byte) 1,
                ByteUtils.hexToBytes("01000101000000962D" + "B4FAC8" + "0A012C"));
        assertEquals(180, skg.getHumidity());
        assertEquals(250, skg.getSpeed());
        assertEquals(200, skg.getTimer());

        // After this registration, types 136 and 153 parse into TSocketDevice and AirControlDevice
        // below.
        PublicCmdHelper.getInstance().init("127.0.0.1", 327, false, false,
                Arrays.asList(new OSocketDevice(), new TSocketDevice(), new AirControlDevice()), null);
        // (byte) 136 is -120 in Java; getType returning 136 shows the type byte is read unsigned.
        // State 12 03 01 00 has the layout AppServer.apply builds for type 136: 12, outlets 03,
        // first on, second off.
        CommonDevice two = DeviceFactory.parseDevice(ByteUtils.hexToBytes("00A1B2C3D4E502"), (byte) 136,
                (byte) 0, (byte) 1, ByteUtils.hexToBytes("12030100"));
        assertTrue(two instanceof TSocketDevice);
        assertEquals(136, two.getType());
        assertTrue(((TSocketDevice) two).isOn1());
        assertFalse(((TSocketDevice) two).isOn2());
        CommonDevice ac = DeviceFactory.parseDevice(ByteUtils.hexToBytes("00A1B2C3D4E503"), (byte) 153,
                (byte) 0, (byte) 1, ByteUtils.hexToBytes("560100980100"));
        // The same AC state through createDevice from hex; the two paths must encode to equal
        // bytes, compared with each other rather than with the input.
        CommonDevice created = DeviceFactory.createDevice("00A1B2C3D4E503", 153, false, true, "560100980100", null);
        assertTrue(ac instanceof AirControlDevice);
        assertEquals(153, ac.getType());
        assertArrayEquals(DeviceFactory.encodeState(created), DeviceFactory.encodeState(ac));
    }

    @Test
    public void aStateThatFailsToParseGivesTheDefaultState() throws Exception {
        // One byte where the NH device reads seven: createDevice does not throw but leaves the
        // device in its default state, off and seven zero bytes when encoded.
        CommonDevice nh = DeviceFactory.createDevice("00000000000019", 25, false, true, "01", null);
        assertFalse(((NHAirPurifierDevice) nh).isOn());
        assertArrayEquals(new byte[7], DeviceFactory.encodeState(nh));
    }

    @Test
    public void applyMaskTakesTheNewStateWhereGenerateStateDoes() throws Exception {
        // readState returns the device itself, so it can be built and filled in one expression.
        SKGAirPurifierDevice skg = new SKGAirPurifierDevice().readState(SKG_STATE);
        byte[] old = new byte[14];
        // Field indexes 0 and 3 become a mask, and decodeMask must give the same indexes back.
        byte[] mask = DeviceFactory.encodeMask(skg, Arrays.asList(0, 3));
        assertEquals(Arrays.asList(0, 3), DeviceFactory.decodeMask(skg, mask));

        // old is 14 zero bytes. The result differs from SKG_STATE only in byte 2 (01 there, 00
        // here), which comes from old; every non-zero byte is taken from the device's state.
        byte[] generated = DeviceFactory.generateState(skg, mask, old);
        assertArrayEquals(ByteUtils.hexToBytes("010000010000" + "0096" + "2D32020A012C"), generated);

        byte[] fullMask = ByteUtils.hexToBytes("FFFF0000FF");
        // Where the mask byte is FF the third argument wins, elsewhere the first stays: byte 0
        // gives 0F, byte 2 (mask 00) keeps F0, byte 4 gives 0F.
        byte[] applied = DeviceFactory.applyMask(ByteUtils.hexToBytes("F0F0F0F0F0"), fullMask,
                ByteUtils.hexToBytes("0F0F0F0F0F"));
        assertArrayEquals(ByteUtils.hexToBytes("0F0FF0F00F"), applied);

        NHAirPurifierDevice nh = new NHAirPurifierDevice();
        // The NH mask has five bytes, FF at indexes 1 and 4; index 6 lies past its end, so it is
        // dropped and decoding returns only 1 and 4.
        byte[] nhMask = DeviceFactory.encodeMask(nh, Arrays.asList(1, 4, 6));
        assertArrayEquals(ByteUtils.hexToBytes("00FF0000FF"), nhMask);
        assertEquals(Arrays.asList(1, 4), DeviceFactory.decodeMask(nh, nhMask));

        List<Integer> plugMask = DeviceFactory.decodeMask(new PlugDevice(),
                DeviceFactory.encodeMask(new PlugDevice(), Arrays.asList(0)));
        assertEquals(Arrays.asList(0), plugMask);
        // A null index list gives a null mask, not an empty one.
        assertNull(DeviceFactory.encodeMask(skg, null));
    }

    @Test
    @SuppressWarnings("deprecation")
    public void legacyBytesGiveBackThePlug() throws Exception {
        // The legacy bytes must carry the id, the online flag and the on state back; pid starts
        // null and must come back null.
        PlugDevice plug = new PlugDevice("01000000000001", null, "lamp", "hall", true, true);
        plug.setCategory(1);
        plug.setType(1);
        CommonDevice read = DeviceFactory.fromLegacyBytes(DeviceFactory.toLegacyBytes(plug));
        assertTrue(read instanceof PlugDevice);
        assertEquals("01000000000001", read.getId());
        assertNull(read.getPid());
        assertTrue(read.isOnline());
        assertTrue(((PlugDevice) read).isOn());
    }
}
