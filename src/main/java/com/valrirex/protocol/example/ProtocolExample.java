/*
 * Runs the device protocol in one process, with a CommandFactory as the server and a
 * DClientCMDHelper as the device whose listener prints each command it receives. The server
 * encodes a start command under a zero key and a control command under the key that the start
 * command carries. The control packet is pushed in 7-byte pieces and pushed again with an altered
 * checksum. The device's answer is encoded and parsed back, and DeviceFactory builds devices from
 * state bytes, with a fallback parser set only for an unknown type.
 */
package com.valrirex.protocol.example;

import com.valrirex.protocol.common.ByteUtils;
import com.valrirex.protocol.common.device.CommonDevice;
import com.valrirex.protocol.common.device.DeviceFactory;
import com.valrirex.protocol.device.DClientCMDHelper;
import com.valrirex.protocol.device.cmd.CommandFactory;
import com.valrirex.protocol.device.cmd.DCommand;
import com.valrirex.protocol.device.cmd.client.DCMD0A_DeviceRespExecResult;
import com.valrirex.protocol.device.cmd.server.DCMD00_ServerStartConnect;
import com.valrirex.protocol.device.cmd.server.DCMD09_ServerControlDeviceCommand;

import java.util.Arrays;

/**
 * Shows the device protocol: server commands framed into bytes and fed in pieces to the device
 * side (DClientCMDHelper), a packet with a wrong checksum dropped, an answer encoded, and devices
 * built by DeviceFactory from their type and state bytes.
 */
public class ProtocolExample {

    public static void main(String[] args) throws Exception {
        byte[] key = ByteUtils.hexToBytes("1A2B3C4D");
        byte[] sn = ByteUtils.hexToBytes("00112233445566");
        CommandFactory server = new CommandFactory();

        DClientCMDHelper device = new DClientCMDHelper();
        device.setCommandListener(new DClientCMDHelper.CommandListener() {
            @Override
            public void onReceiveCommand(DCommand command) {
                System.out.println("device got " + ByteUtils.describe(command));
            }
        });

        // The start packet is checked with the key the device had before (none yet: zeros).
        byte[] start = server.encode(new DCMD00_ServerStartConnect(key, ByteUtils.intToBytes(7, 2)),
                ByteUtils.hexToBytes("0001"), new byte[4]);
        System.out.println("DCMD00 packet: " + ByteUtils.toHexString(start));
        device.parseCMD(start);

        // Encoded with the key sent in the start packet, not the zeros used for that packet.
        byte[] control = server.encode(new DCMD09_ServerControlDeviceCommand(sn, new byte[]{0x01}),
                ByteUtils.hexToBytes("0002"), key);
        System.out.println("DCMD09 packet: " + ByteUtils.toHexString(control) + ", fed in 3 pieces");
        // Cuts the packet at offsets 0, 7, 14 and so on, with the last piece ending at the
        // packet's end. As a result the device receives one packet split across several calls.
        for (int from = 0; from < control.length; from += 7) {
            byte[] piece = Arrays.copyOfRange(control, from, Math.min(control.length, from + 7));
            System.out.println("  push " + ByteUtils.toHexString(piece));
            device.parseCMD(piece);
        }

        // Clones the packet so control stays intact. Adding one to the last byte changes the
        // checksum's low byte, and 0xFF wraps to 0x00, which still mismatches.
        byte[] bad = control.clone();
        bad[bad.length - 1]++;
        System.out.println("DCMD09 with a wrong checksum: " + ByteUtils.toHexString(bad));
        device.parseCMD(bad);
        System.out.println("  (nothing arrived: dropped)");

        byte[] answer = device.getCommandBytes(new DCMD0A_DeviceRespExecResult(sn, (byte) 1, new byte[]{0x01}));
        System.out.println("DCMD0A answer: " + ByteUtils.toHexString(answer));
        // No parse listener is set on server, so parse checks the header and lengths but not the
        // checksum.
        System.out.println("  server reads " + ByteUtils.describe(server.parse(answer)));

        byte[] skgState = ByteUtils.hexToBytes("0100010100000096" + "2D" + "32020A012C");
        CommonDevice skg = DeviceFactory.parseDevice(ByteUtils.hexToBytes("00000000000020"), (byte) 32,
                (byte) 0, (byte) 1, skgState);
        System.out.println("type 32: " + skg);
        System.out.println("  state " + ByteUtils.toHexString(skgState) + " -> "
                + ByteUtils.toHexString(DeviceFactory.encodeState(skg)));
        // The id starts with 01, which is category 1, a category PlugDevice lists as a plug. A
        // state of 01 means on.
        CommonDevice plug = DeviceFactory.createDevice("01000000000001", 1, false, true, "01", null);
        System.out.println("category 1: " + plug);
        System.out.println("  state 01 -> " + ByteUtils.toHexString(DeviceFactory.encodeState(plug)));

        // The fallback parser is stored statically in DeviceFactory, so it stays in effect for
        // later calls until it is reset.
        DeviceFactory.setFallbackParser(new DeviceFactory.FallbackParser() {
            @Override
            public CommonDevice parseFromDevice(String id, int type, String stateHex) {
                System.out.println("fallback parser: id " + id + ", type " + type + ", state " + stateHex);
                return new PlainDevice();
            }
        });
        CommonDevice other = DeviceFactory.createDevice("00000000000077", 119, false, true, "1201", null);
        System.out.println("type 119: " + other);
        // Resets the parser so later code in the same process does not reach this demo parser.
        DeviceFactory.setFallbackParser(null);
    }

    /**
     * A device kind the library does not know; it keeps its state bytes as they came.
     */
    static class PlainDevice extends CommonDevice {

        private static final long serialVersionUID = 1L;

        /**
         * Starts empty so writeState has bytes to return before any readState.
         */
        private byte[] state = new byte[0];

        @Override
        public byte[] writeState() {
            return state;
        }

        @Override
        public PlainDevice readState(byte[] state) {
            // Keeps the caller's array itself, so later changes to that array show up here.
            this.state = state;
            return this;
        }

        @Override
        public String toString() {
            return "(" + super.toString() + ", state:" + ByteUtils.toHexString(state) + ")";
        }
    }
}
