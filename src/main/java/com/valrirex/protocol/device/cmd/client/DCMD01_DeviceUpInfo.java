/*
 * Encodes and decodes command 0x01, in which a device reports its MAC, a type byte, a 4-byte
 * device IP, the MAC of its paired MCU device and an optional trailing flag. fromBytes walks a
 * fixed layout and fills the fields through the setters: command byte, 6-byte mac, type, 4-byte
 * deviceIp, 6-byte routeMac, then an optional centerFlag. toBytes validates the three arrays and
 * writes the same layout back, so a message written by one is read back by the other. The String
 * setters and getters convert through the ByteUtils hex and IP helpers, and every constructor sets
 * CMDByte before calling these setters.
 */
package com.valrirex.protocol.device.cmd.client;

import com.valrirex.protocol.common.ValueCheck;
import com.valrirex.protocol.common.Validator;
import com.valrirex.protocol.common.ByteUtils;
import com.valrirex.protocol.device.cmd.DClientCommand;
import com.valrirex.protocol.exception.CommandException;
import com.valrirex.protocol.exception.ErrorCode;

import java.io.IOException;

/**
 * 设备上传基础信息命令
 */
public class DCMD01_DeviceUpInfo extends DClientCommand {

    // 协议CMD命令字
    public static final byte Command = (byte) 0x01;

    // 模组或设备的WiFi Mac
    private byte[] mac;
    // 设备类型
    private byte type;
    // 设备ip
    private byte[] deviceIp;
    // 设备对应mcu设备的Mac
    private byte[] routeMac;
    // 为0时不写入字节流
    private byte centerFlag;

    public DCMD01_DeviceUpInfo() {
        super();
        this.CMDByte = Command;
    }

    /**
     * The int arguments are narrowed with a byte cast that keeps only the low 8 bits, so a type of
     * 0x1FF is stored as 0xFF (−1 as a byte).
     */
    public DCMD01_DeviceUpInfo(String macString, int type, String deviceIpString, String routeMacString, int centerFlag) {

        super();
        this.CMDByte = Command;
        this.setMacString(macString);
        this.setType((byte) type);
        this.setDeviceIpString(deviceIpString);
        this.setRouteMacString(routeMacString);
        this.setCenterFlag((byte) centerFlag);
    }

    /**
     * @param mac        模组或设备的WiFi Mac
     * @param type       设备类型
     * @param deviceIp   设备ip
     * @param routeMac   设备对应mcu设备的Mac
     * @param centerFlag 为0时不写入字节流
     */
    public DCMD01_DeviceUpInfo(byte[] mac, byte type, byte[] deviceIp, byte[] routeMac, byte centerFlag) {
        super();
        this.CMDByte = Command;
        this.setMac(mac);
        this.setType(type);
        this.setDeviceIp(deviceIp);
        this.setRouteMac(routeMac);
        this.setCenterFlag(centerFlag);
    }

    public byte[] getMac() {
        return mac;
    }

    public String getMacString() {
        return ByteUtils.toHexString(this.mac);
    }

    public void setMac(byte[] mac) {
        this.mac = mac;
    }

    public void setMacString(String macString) {
        this.mac = ByteUtils.hexToBytes(macString);
    }

    public byte getType() {
        return type;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public byte[] getDeviceIp() {
        return deviceIp;
    }

    public String getDeviceIpString() {
        return ByteUtils.ipToString(this.deviceIp);
    }

    public void setDeviceIp(byte[] deviceIp) {
        this.deviceIp = deviceIp;
    }

    public void setDeviceIpString(String deviceIpString) {
        this.deviceIp = ByteUtils.ipToBytes(deviceIpString);
    }

    public byte[] getRouteMac() {
        return routeMac;
    }

    public String getRouteMacString() {
        return ByteUtils.toHexString(this.routeMac);
    }

    public void setRouteMac(byte[] routeMac) {
        this.routeMac = routeMac;
    }

    public void setRouteMacString(String routeMacString) {
        this.routeMac = ByteUtils.hexToBytes(routeMacString);
    }

    public byte getCenterFlag() {
        return centerFlag;
    }

    public void setCenterFlag(byte centerFlag) {
        this.centerFlag = centerFlag;
    }

    @Override
    public final DClientCommand fromBytes(byte[] data) throws CommandException {

        // 校验长度
        if (data == null || data.length < 18) {
            throw new CommandException(ErrorCode.DATA_ILLEGAL, ErrorCode.getErrMsg(ErrorCode.DATA_ILLEGAL));
        }

        int index = 0;
        this.CMDByte = data[index];
        index++;
        // 代码逻辑说明：事先知道各个变量所占字节长度，截取并还原为对应变量类型，赋值
        // 【字段】mac
        this.setMac(ByteUtils.subBytes(data, index, 6));
        // index advances by the length of the array just stored; with 6-byte, 1-byte and 4-byte
        // fields it reaches 7 here, 8 after type, 12 after deviceIp and 18 after routeMac.
        index += this.getMac().length;

        // 【字段】type
        this.setType(data[index]);
        index += 1;

        // 【字段】deviceIp
        this.setDeviceIp(ByteUtils.subBytes(data, index, 4));
        index += this.getDeviceIp().length;

        // 【字段】routeMac:设备对应mcu设备的Mac
        this.setRouteMac(ByteUtils.subBytes(data, index, 6));
        index += this.getRouteMac().length;

        // 【字段】centerFlag 可选，缺省为0
        if (data.length >= index + 1) {
            this.setCenterFlag(data[index]);
        } else {
            this.setCenterFlag((byte) 0);
        }

        return this;
    }

    @Override
    public final byte[] toBytes() throws IOException, CommandException {

        // Each array is passed to Validator with the byte count fromBytes reads for it (6, 4, 6)
        // before the length sum below dereferences it.
        Validator.check(new ValueCheck<>("mac", this.getMac(), 6));
        Validator.check(new ValueCheck<>("deviceIp", this.getDeviceIp(), 4));
        Validator.check(new ValueCheck<>("routeMac", this.getRouteMac(), 6));

        int len = 0;
        // A zero centerFlag is left out entirely, giving 18 output bytes; any other value adds a
        // 19th byte. This matches fromBytes, which defaults a missing flag to 0.
        if (this.getCenterFlag() == 0) {
            len = 1 + this.getMac().length + 1 + this.getDeviceIp().length + this.getRouteMac().length;
        } else {
            len = 1 + this.getMac().length + 1 + this.getDeviceIp().length + this.getRouteMac().length + 1;
        }
        byte[] ret = new byte[len];

        int index = 0;
        ret[index] = CMDByte;
        index += 1;

        // 【字段】mac
        System.arraycopy(this.getMac(), 0, ret, index, this.getMac().length);
        index += this.getMac().length;

        // 【字段】type
        ret[index] = this.getType();
        index += 1;

        // 【字段】deviceIp
        System.arraycopy(this.getDeviceIp(), 0, ret, index, this.getDeviceIp().length);
        index += this.getDeviceIp().length;

        // 【字段】routeMac
        System.arraycopy(this.getRouteMac(), 0, ret, index, this.getRouteMac().length);
        index += this.getRouteMac().length;

        // 【字段】centerFlag
        if (this.getCenterFlag() != 0) {
            ret[index] = this.getCenterFlag();
        }

        return ret;
    }


    /**
     * 校验必须的参数
     */
    private void validate() throws CommandException {

        // 校验参数长度
        Validator.check(new ValueCheck<>("mac", this.getMac(), 6));
        Validator.check(new ValueCheck<>("deviceIp", this.getDeviceIp(), 4));
        Validator.check(new ValueCheck<>("routeMac", this.getRouteMac(), 6));
    }

    public String toString() {

        StringBuilder sb = new StringBuilder();
        sb.append("mac:").append(this.getMacString());
        sb.append(" type:").append(this.getType());
        sb.append(" deviceIp:").append(this.getDeviceIpString());
        sb.append(" routeMac:").append(this.getRouteMacString());
        sb.append(" centerFlag:").append(this.getCenterFlag());

        return sb.toString();
    }
}
