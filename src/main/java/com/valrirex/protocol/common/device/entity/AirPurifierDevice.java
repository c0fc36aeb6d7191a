/*
 * Models one air purifier and converts its four settings to and from a 4-byte state and a 4-byte
 * action mask. The no-argument constructor fixes the type, and the full constructor chains to it
 * before copying its arguments. writeState and readState use the same byte order. Both mask
 * methods delegate to the nested FlagMask helper, which NHAirPurifierDevice also uses with its own
 * length.
 */
package com.valrirex.protocol.common.device.entity;

import com.valrirex.protocol.common.device.CommonDevice;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Air purifier, type 24. State: on [1B], speed [1B], timer [1B], sleepMode [1B]. The mask has one
 * byte per state byte, 0xFF for a set action index 0-3.
 */
public class AirPurifierDevice extends CommonDevice {

    private static final long serialVersionUID = -4377612013915634018L;

    /**
     * Serves as both the state length and the mask length, since each setting has one state byte
     * and one mask byte.
     */
    private static final int STATE_LENGTH = 4;

    private boolean on;

    private int speed;

    private int timer;

    private boolean sleepMode;

    public AirPurifierDevice() {
        super();
        setType(24);
    }

    /**
     * A null version counts as 0.
     */
    public AirPurifierDevice(String id, String pid, String name, String place, Integer version, boolean online,
                             boolean on, int speed, int timer, boolean sleepMode) {
        this();
        setId(id);
        setPid(pid);
        setName(name);
        setPlace(place);
        setVersion(version != null ? version : 0);
        setOnline(online);
        setOn(on);
        setSpeed(speed);
        setTimer(timer);
        setSleepMode(sleepMode);
    }

    public boolean isOn() {
        return on;
    }

    public void setOn(boolean on) {
        this.on = on;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public int getTimer() {
        return timer;
    }

    public void setTimer(int timer) {
        this.timer = timer;
    }

    public boolean isSleepMode() {
        return sleepMode;
    }

    public void setSleepMode(boolean sleepMode) {
        this.sleepMode = sleepMode;
    }

    @Override
    public byte[] writeState() {
        // Each int is cast to a byte, so only its low 8 bits are kept. A speed of 300 (0x12C) is
        // written as 0x2C and reads back as 44.
        return new byte[]{(byte) (isOn() ? 1 : 0), (byte) getSpeed(), (byte) getTimer(), (byte) (isSleepMode() ? 1 : 0)};
    }

    /**
     * Speed and timer read unsigned, 0 to 255.
     */
    @Override
    public AirPurifierDevice readState(byte[] state) throws IOException {
        // Arrays longer than four bytes are accepted and the extra bytes are ignored. Only null or
        // short input fails.
        if (state == null || state.length < STATE_LENGTH) {
            throw new IOException("Parameter illegal");
        }
        setOn(state[0] != 0);
        // Masking undoes sign extension. Byte 0xC8 would be -56 as a byte, but it reads as 200.
        setSpeed(state[1] & 0xFF);
        setTimer(state[2] & 0xFF);
        setSleepMode(state[3] != 0);
        return this;
    }

    @Override
    public void defaultState(String defaultState) {
        // The argument is ignored; every field goes back to off or zero.
        setOn(false);
        setSpeed(0);
        setTimer(0);
        setSleepMode(false);
    }

    @Override
    public byte[] writeMask(List<Integer> actions) {
        return FlagMask.write(actions, STATE_LENGTH);
    }

    @Override
    public List<Integer> readMask(byte[] mask) throws IOException {
        return FlagMask.read(mask, STATE_LENGTH);
    }

    @Override
    public String toString() {
        return "(" + super.toString() + ", on:" + isOn() + ", speed:" + getSpeed() + ", timer:" + getTimer()
                + ", sleepMode:" + isSleepMode() + ")";
    }

    /**
     * Masks of one byte per action index, 0xFF when the index is set, as SKGAirPurifierDevice has.
     */
    static final class FlagMask {

        private FlagMask() {
        }

        /**
         * A null or empty list selects every index; indexes outside 0 to length - 1 are skipped.
         */
        static byte[] write(List<Integer> actions, int length) {
            byte[] bytes = new byte[length];
            for (int i = 0; i < length; i++) {
                // For actions [1, 3] and length 4 the result is 00 FF 00 FF. A null or empty list
                // gives FF FF FF FF.
                if (actions == null || actions.isEmpty() || actions.contains(i)) {
                    bytes[i] = (byte) 0xFF;
                }
            }
            return bytes;
        }

        static List<Integer> read(byte[] mask, int length) throws IOException {
            // Unlike readState, the mask length must match exactly.
            if (mask == null || mask.length != length) {
                throw new IOException("Parameter illegal");
            }
            List<Integer> actions = new ArrayList<Integer>();
            for (int i = 0; i < length; i++) {
                // Only an exact 0xFF counts, so a byte such as 0x01 reads as unset. Reading FF FF
                // FF FF gives [0, 1, 2, 3], not an empty list.
                if (mask[i] == (byte) 0xFF) {
                    actions.add(i);
                }
            }
            return actions;
        }
    }
}
