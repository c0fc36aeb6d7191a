/*
 * Models a socket device by its subtype, on flag and consumption value. write and read encode
 * these fields after the base CommonDevice fields. The state and mask methods all throw
 * IllegalStateException, and defaultState does nothing.
 */
package com.valrirex.protocol.common.device.entity;

import com.valrirex.protocol.common.ByteUtils;
import com.valrirex.protocol.common.device.CommonDevice;
import com.valrirex.protocol.common.device.Device;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class SocketDevice extends CommonDevice {

    private static final long serialVersionUID = -3468696505229050715L;

    private int subType;

    private boolean on;

    private int consumption;

    public SocketDevice() {
        super();
        // Both constructors set type 23 and subtype 1.
        setType(23);
        setSubType(1);
    }

    public SocketDevice(String id, String prdId, String name, String place,
            boolean online, boolean on, int consumption) {
        super();
        setId(id);
        setPid(prdId);
        setName(name);
        setPlace(place);
        setOnline(online);
        setType(23);
        setSubType(1);
        setOn(on);
        setConsumption(consumption);
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public boolean isOn() {
        return on;
    }

    public void setOn(boolean on) {
        this.on = on;
    }

    public int getConsumption() {
        return consumption;
    }

    public void setConsumption(int consumption) {
        this.consumption = consumption;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("(");
        sb.append(super.toString());
        sb.append(", subType:").append(getSubType());
        sb.append(", on:").append(isOn());
        sb.append(", consumption:").append(getConsumption());
        sb.append(")");
        return sb.toString();
    }

    @Override
    public byte[] write() throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        super.write(buffer);
        // ByteArrayOutputStream.write(int) keeps only the low 8 bits, so subtype and consumption
        // values above 255 lose their upper bits. For example, a consumption of 300 is written as
        // 44.
        buffer.write(getSubType());
        ByteUtils.writeBoolean(buffer, isOn());
        buffer.write(getConsumption());
        return buffer.toByteArray();
    }

    @Override
    public Device read(byte[] array) throws IOException {
        InputStream is = new ByteArrayInputStream(array);
        // Fields must be read in the same order that write appends them: base fields, then
        // subtype, on flag and consumption.
        super.read(is);
        setSubType(is.read());
        setOn(ByteUtils.readBoolean(is));
        // InputStream.read returns -1 at end of stream, so a short array leaves -1 in subtype or
        // consumption.
        setConsumption(is.read());
        return this;
    }

    @Override
    public byte[] writeState() {
        // None of the state or mask operations work for this device. Callers must not route a
        // socket through the state-merge methods.
        throw new IllegalStateException("Not implement");
    }

    @Override
    public Device readState(byte[] state) {
        throw new IllegalStateException("Not implement");
    }

    @Override
    public byte[] writeMask(List<Integer> actions) {
        throw new IllegalStateException("Not implement");
    }

    @Override
    public List<Integer> readMask(byte[] mask) {
        throw new IllegalStateException("Not implement");
    }

    @Override
    public byte[] generateState(byte[] mask, byte[] oldState) {
        throw new IllegalStateException("Not implement");
    }

    @Override
    public void defaultState(String defaultState) {
    }
}
