/*
 * Models a plug whose only setting is on or off, carried in a 1-byte state and a 1-byte mask.
 * Besides the state and mask conversions, it extends the base stream serialization by appending
 * the on flag after the base fields. For that reason write and read must keep the same order.
 */
package com.valrirex.protocol.common.device.entity;

import com.valrirex.protocol.common.ByteUtils;
import com.valrirex.protocol.common.device.CommonDevice;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A plug (category 0 types 0 and 7, category 1). The state is one byte, 1 for on and 0 for off;
 * the mask is one byte, 0xFF when action 0 (on/off) is set.
 */
public class PlugDevice extends CommonDevice {

    private static final long serialVersionUID = 5713624383474093826L;

    private boolean on;

    public PlugDevice() {
        super();
    }

    /**
     * A null on counts as off.
     */
    public PlugDevice(String id, String pid, String name, String place, boolean online, Boolean on) {
        super();
        setId(id);
        setPid(pid);
        setName(name);
        setPlace(place);
        setOnline(online);
        // Unboxing a null Boolean would throw, so null is checked first.
        setOn(on != null && on);
    }

    public boolean isOn() {
        return on;
    }

    public void setOn(boolean on) {
        this.on = on;
    }

    /**
     * The base fields, then the on flag.
     */
    @Override
    protected void write(OutputStream out) throws IOException {
        super.write(out);
        ByteUtils.writeBoolean(out, isOn());
    }

    @Override
    protected PlugDevice read(InputStream in) throws IOException {
        // The base fields come first, matching write, and the on flag is read after them.
        super.read(in);
        setOn(ByteUtils.readBoolean(in));
        return this;
    }

    @Override
    public PlugDevice read(byte[] array) throws IOException {
        // Wraps the array in a stream so this override returns the plug with its on flag filled.
        return read(new ByteArrayInputStream(array));
    }

    @Override
    public byte[] writeState() {
        return new byte[]{(byte) (isOn() ? 0x01 : 0x00)};
    }

    @Override
    public PlugDevice readState(byte[] state) throws IOException {
        // Longer arrays are accepted. Only the first byte is read, and any non-zero value means
        // on.
        if (state == null || state.length < 1) {
            throw new IOException("Parameter illegal");
        }
        setOn(state[0] != 0);
        return this;
    }

    @Override
    public void defaultState(String defaultState) {
        setOn(false);
    }

    @Override
    public byte[] writeMask(List<Integer> actions) {
        // Unlike the purifiers' FlagMask, a null or empty list sets nothing and gives 0x00.
        return new byte[]{(byte) (actions != null && actions.contains(0) ? 0xFF : 0x00)};
    }

    @Override
    public List<Integer> readMask(byte[] mask) throws IOException {
        // The mask must be exactly one byte. Any byte other than 0xFF reads as no action.
        if (mask == null || mask.length != 1) {
            throw new IOException("Parameter illegal");
        }
        List<Integer> actions = new ArrayList<Integer>();
        if (mask[0] == (byte) 0xFF) {
            actions.add(0);
        }
        return actions;
    }

    @Override
    public String toString() {
        return "(" + super.toString() + ", on:" + isOn() + ")";
    }
}
