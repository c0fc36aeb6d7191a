/*
 * Encodes and decodes command 0x02, a device state upload that carries one or more DeviceInfo
 * records back to back after the command byte. fromBytes slices the payload with parseInfos, which
 * uses the length byte at offset 8 of each record, then decodes each slice with
 * DeviceInfo.fromBytes. toBytes requires a non-empty list and joins each record's getBytes output,
 * sized by calLength. The records live in the public infos field, which fromBytes replaces with a
 * new list.
 */
package com.valrirex.protocol.device.cmd.client;

import com.valrirex.protocol.log.DebugLog;
import com.valrirex.protocol.common.ByteUtils;
import com.valrirex.protocol.device.cmd.DClientCommand;
import com.valrirex.protocol.device.cmd.object.DeviceInfo;
import com.valrirex.protocol.exception.CommandException;
import com.valrirex.protocol.exception.ErrorCode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 设备上传状态命令
 */
public class DCMD02_DeviceUpState extends DClientCommand {

    // 协议CMD命令字
    public static final byte Command = (byte) 0x02;

    public List<DeviceInfo> infos;

    /**
     * 构造方法
     */
    public DCMD02_DeviceUpState() {
        super();
        this.CMDByte = Command;
    }
    public DCMD02_DeviceUpState(List<DeviceInfo> infos) {
        super();
        this.CMDByte = Command;
        this.infos = infos;
    }

    /**
     * 从字节数组解析命令。命令字byte+变长字段。
     */
    @Override
    public final DClientCommand fromBytes(byte[] data) throws CommandException {

        // 检查：长度
        if (data == null || data.length < 10) {
            throw new CommandException(ErrorCode.DATA_ILLEGAL, ErrorCode.getErrMsg(ErrorCode.DATA_ILLEGAL));
        }

        int index = 0;
        // 【命令字符】
        this.CMDByte = data[index];
        index++;

        // 【变长字节】infos
        byte[] infosBytes = ByteUtils.subBytes(data, index, data.length - 1);
        List<byte[]> list = parseInfos(infosBytes);
        infos = new ArrayList<>();
        for (byte[] infoBytes : list) {
            DeviceInfo info = new DeviceInfo().fromBytes(infoBytes);
            infos.add(info);
        }

        return this;
    }

    /**
     * 将命令转换为字节数组。
     */
    @Override
    public final byte[] toBytes() throws IOException, CommandException {

        // Null or empty lists are refused here, so the output always holds at least one record
        // after the command byte.
        checkInfos(this.infos);

        int len = 0;
        len += 1;
        for (DeviceInfo info : infos) {
            len += info.calLength();
        }

        byte[] ret = new byte[len];

        // 【命令字符】
        int index = 0;
        ret[index] = this.CMDByte;
        index++;

        // 【变长字节】infos
        for (DeviceInfo info : infos) {
            // Only calLength bytes of getBytes are copied, the same count used to size ret above,
            // so index ends exactly at ret.length.
            int infoLen = info.calLength();
            byte[] infoBytes = info.getBytes();
            System.arraycopy(infoBytes, 0, ret, index, infoLen);
            index += infoLen;
        }

        return ret;
    }

    /**
     * 对infos变量的校验
     */
    private static void checkInfos(List<DeviceInfo> infos) throws CommandException {
        if (infos == null || infos.size() == 0) {
            if (DebugLog.isEnabled(1)) {
                DebugLog.log("Parameter \"infos\" has no data，error!", 1);
            }
            throw new CommandException(ErrorCode.PARAM_ILLEGAL, ErrorCode.getErrMsg(ErrorCode.PARAM_ILLEGAL));
        }
    }

    /**
     * 拆分出各个DeviceInfo的字节段
     */
    private static List<byte[]> parseInfos(byte[] data) throws CommandException {

        List<byte[]> list = new ArrayList<>();

        int index = 0;
        while (true) {
            // 剩余长度不足以读取length字段时终止
            if (index > data.length || data.length - index < 9) {
                break;
            }

            // 读取子串超出bytes长度时终止
            int subLength = data[index + 8] & 0xff;
            // A truncated last record is dropped without an error. Example: 21 bytes holding a
            // record with length 3 (12 bytes) and then one with length 0 (9 bytes) give two
            // slices, and the loop stops at index 21.
            if (index + 9 + subLength > data.length) {
                break;
            }

            list.add(ByteUtils.subBytes(data, index, 9 + subLength));

            index += 9 + subLength;
        }

        return list;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("infos:" + infos);

        return sb.toString();
    }
}
