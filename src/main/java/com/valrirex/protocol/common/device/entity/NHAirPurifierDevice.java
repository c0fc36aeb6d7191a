/*
 * Models an air purifier with an auto mode and a PM2.5 reading, converting it to a 7-byte state
 * and a 5-byte action mask. The state methods write and read the same byte order, with PM2.5 split
 * over the last two bytes. The mask methods reuse AirPurifierDevice.FlagMask with a length that
 * leaves out the reading. The no-argument constructor fixes the type, and the full constructor
 * chains to it.
 */
package com.valrirex.protocol.common.device.entity;

import com.valrirex.protocol.common.device.CommonDevice;

import java.io.IOException;
import java.util.List;

/**
 * Air purifier, type 25. State: on [1B], speed [1B], timer [1B], autoMode [1B], sleepMode [1B],
 * PM2.5 [2B, big-endian]. The mask covers the five settings, indexes 0-4; PM2.5 is a reading.
 */
public class NHAirPurifierDevice extends CommonDevice {

    private static final long serialVersionUID = 2217098871254393817L;

    private static final int STATE_LENGTH = 7;

    /**
     * This is five, not seven. PM2.5 takes two state bytes but is never an action, so it has no
     * mask byte.
     */
    private static final int MASK_LENGTH = 5;

    private boolean on;

    private int speed;

    private int timer;

    private boolean autoMode;

    private boolean sleepMode;

    private int PM25;

    public NHAirPurifierDevice() {
        super();
        setType(25);
    }

    /**
     * Takes no version, so this constructor never sets one.
     */
    public NHAirPurifierDevice(String id, String pid, String name, String place, boolean online, boolean on,
                               int speed, int timer, boolean autoMode, boolean sleepMode, int pM25) {
        this();
        setId(id);
        setPid(pid);
        setName(name);
        setPlace(place);
        setOnline(online);
        setOn(on);
        setSpeed(speed);
        setTimer(timer);
        setAutoMode(autoMode);
        setSleepMode(sleepMode);
        setPM25(pM25);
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

    public boolean isAutoMode() {
        return autoMode;
    }

    public void setAutoMode(boolean autoMode) {
        this.autoMode = autoMode;
    }

    public boolean isSleepMode() {
        return sleepMode;
    }

    public void setSleepMode(boolean sleepMode) {
        this.sleepMode = sleepMode;
    }

    public int getPM25() {
        return PM25;
    }

    public void setPM25(int pM25) {
        PM25 = pM25;
    }

    @Override
    public byte[] writeState() {
        int pm25 = getPM25();
        // PM2.5 goes high byte first, so 300 becomes 0x01 0x2C. Values above 65535 lose their
        // upper bits.
        return new byte[]{(byte) (isOn() ? 1 : 0), (byte) getSpeed(), (byte) getTimer(),
                (byte) (isAutoMode() ? 1 : 0), (byte) (isSleepMode() ? 1 : 0), (byte) (pm25 >>> 8), (byte) pm25};
    }

    @Override
    public NHAirPurifierDevice readState(byte[] state) throws IOException {
        // Extra trailing bytes are ignored; fewer than seven bytes fail.
        if (state == null || state.length < STATE_LENGTH) {
            throw new IOException("Parameter illegal");
        }
        setOn(state[0] != 0);
        setSpeed(state[1] & 0xFF);
        setTimer(state[2] & 0xFF);
        setAutoMode(state[3] != 0);
        setSleepMode(state[4] != 0);
        // Rebuilds the unsigned 16-bit value: 0x01 0x2C gives 256 + 44 = 300.
        setPM25((state[5] & 0xFF) << 8 | (state[6] & 0xFF));
        return this;
    }

    @Override
    public void defaultState(String defaultState) {
        setOn(false);
        setSpeed(0);
        setTimer(0);
        setAutoMode(false);
        setSleepMode(false);
        // The reading is zeroed too, so a default device reports PM2.5 as 0 until real state is
        // read.
        setPM25(0);
    }

    @Override
    public byte[] writeMask(List<Integer> actions) {
        // With length 5, a null or empty list marks all five settings, and index 5 or above is
        // skipped.
        return AirPurifierDevice.FlagMask.write(actions, MASK_LENGTH);
    }

    @Override
    public List<Integer> readMask(byte[] mask) throws IOException {
        return AirPurifierDevice.FlagMask.read(mask, MASK_LENGTH);
    }

    @Override
    public String toString() {
        return "(" + super.toString() + ", on:" + isOn() + ", speed:" + getSpeed() + ", timer:" + getTimer()
                + ", autoMode:" + isAutoMode() + ", sleepMode:" + isSleepMode() + ", PM25:" + getPM25() + ")";
    }
}
