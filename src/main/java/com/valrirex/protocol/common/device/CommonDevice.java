/*
 * Serializes a device's base fields to a stream in a fixed order (id, pid, category byte, type
 * byte, online flag, center flag) and reads them back in that same order, so write and read must
 * change together. Subclasses supply the state encoding through writeState and readState.
 * generateState builds a fresh state and merges it with an old one under a bit mask.
 */
package com.valrirex.protocol.common.device;

import com.valrirex.protocol.common.ByteUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Subclasses must implement the state codec; the mask codec and default state are optional hooks
 * that do nothing by default.
 */
public abstract class CommonDevice extends Device {

    private static final long serialVersionUID = -8436716646545191718L;

    /**
     * 写入内容到指定信道
     */
    protected void write(OutputStream out) throws IOException {
        // 写id
        ByteUtils.writeString(out, getId());
        // 写pid
        ByteUtils.writeString(out, getPid());
        // 写category
        out.write(getCategory());
        // 写type
        out.write(getType());
        // 写online字段
        ByteUtils.writeBoolean(out, isOnline());
        // 写isCenter字段
        ByteUtils.writeBoolean(out, isCenter());

    }

    /**
     * 写入内容到字节数组
     */
    public byte[] write() throws IOException {
        // 128 is only the starting capacity; the stream grows if the ids are longer.
        ByteArrayOutputStream out = new ByteArrayOutputStream(128);
        write(out);
        return out.toByteArray();
    }

    /**
     * 从输入流中读取设备的基本字段
     */
    protected Device read(InputStream in) throws IOException {
        // 读取id
        setId(ByteUtils.readString(in));
        // 读取pid
        setPid(ByteUtils.readString(in));
        // 读取category字节
        setCategory(in.read());
        // 读取type字节
        setType(in.read());
        // 读取online值
        setOnline(ByteUtils.readBoolean(in));
        // 读取isCenter值
        setCenter(ByteUtils.readBoolean(in));
        // Returns this device so read(byte[]) can hand the filled object straight back.
        return this;
    }


    /**
     * 从字节数组中读取值，返回内容
     */
    public Device read(byte[] array) throws IOException {
        return read(new ByteArrayInputStream(array));
    }


    public abstract byte[] writeState() throws IOException;


    /**
     * No-op by default, so a device that does not override it keeps whatever state it already had.
     */
    public void defaultState(String defaultState) {

    }

    public abstract Device readState(byte[] state) throws IOException;

    /**
     * Returns null unless a subclass encodes actions into a mask.
     */
    public byte[] writeMask(List<Integer> actions) throws IOException {
        return null;
    }

    public List<Integer> readMask(byte[] mask) throws IOException {
        return null;
    }

    /**
     * 生成新的状态码
     */
    public byte[] generateState(byte[] mask, byte[] oldState) throws IOException {
        // 先获取到新状态
        byte[] newState = writeState();
        // 判断mask是否有效
        if (mask == null || oldState == null) {
            // Without both a mask and an old state, nothing is merged and the new state is used
            // unchanged.
            return newState;
        }
        // 判断掩码与新状态的长度
        int length;
        // 如果新状态不短于掩码
        if (newState.length - mask.length >= 0) {
            // The merge covers only the shorter of newState and mask, and oldState must be at
            // least that long.
            length = mask.length;
        }
        // 新状态长度更短
        else {
            length = newState.length;
        }
        // 循环去赋值
        for (int i = 0; i < length; i++) {
            // 生成新的状态码
            newState[i] = (byte) ((newState[i] & mask[i]) | (oldState[i] & (~mask[i])));
        }
        // Set mask bits take the new state and clear bits keep the old one: new 0x0F, old 0xF0,
        // mask 0x3C gives 0x0C | 0xC0 = 0xCC. Bytes past the merged length keep their new values.
        return newState;
    }


}
