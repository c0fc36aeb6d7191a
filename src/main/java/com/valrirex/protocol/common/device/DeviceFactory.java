package com.valrirex.protocol.common.device;

import com.valrirex.protocol.log.DebugLog;
import com.valrirex.protocol.common.ByteUtils;
import com.valrirex.protocol.common.device.entity.AirPurifierDevice;
import com.valrirex.protocol.common.device.entity.NHAirPurifierDevice;
import com.valrirex.protocol.common.device.entity.PlugDevice;
import com.valrirex.protocol.common.device.entity.SKGAirPurifierDevice;

import java.io.IOException;
import java.util.List;

/**
 * 设备工厂类，负责设备对象通常的序列化与反序列化
 */
public final class DeviceFactory {


    /**
     * 生成掩码字节数组
     *
     * @param device  设备对象
     * @param actions 所有动作
     * @return 掩码字节数组
     */
    public static byte[] encodeMask(CommonDevice device, List<Integer> actions) throws IOException {
        // 判断参数是否不为空
        if (actions == null || actions.size() == 0) {
            // A null or empty action list yields null without asking the device.
            return null;
        }
        // 使用设备的具体实现去写入
        return device.writeMask(actions);
    }

    /**
     * 解析获取到掩码
     *
     * @param device 设备对象
     * @param mask   掩码字节数组
     * @return 掩码列表
     */
    public static List<Integer> decodeMask(CommonDevice device, byte[] mask) throws IOException {
        // 参数不传入，返回null
        if (mask == null || mask.length == 0) {
            // A null or empty mask yields null without asking the device.
            return null;
        }
        // 交给设备具体的实现进行操作
        return device.readMask(mask);
    }

    /**
     * 根据掩码、旧状态字节数组，生成最终的状态字节数组
     *
     * @param device 设备对象
     * @param mask   掩码字节数组
     * @return 核算过的状态字节数组
     */
    public static byte[] generateState(CommonDevice device, byte[] mask, byte[] oldState) throws IOException {
        return device.generateState(mask, oldState);
    }

    /**
     * 应用掩码到旧状态,生成新的状态字节
     *
     * @param oldState 旧状态字节数组
     * @param mask     掩码字节数组
     * @param newState 新状态字节数组
     * @return 应用掩码后的新状态字节数组
     */
    public static byte[] applyMask(byte[] oldState, byte[] mask, byte[] newState) throws Exception {
        // 判断mask是否有效
        if (mask == null || mask.length == 0) {
            // As in generateState, set mask bits take the new state and clear bits keep the old
            // one. For example, old 0xF0, new 0x0F and mask 0x3C give 0xCC. oldState is changed
            // in place and returned, and newState must be at least as long.
            return oldState;
        }
        // 验证两个掩码的长度是否相等
        if (mask.length != oldState.length) {
            // A length mismatch is only logged, and the old state comes back unchanged.
            DebugLog.log("generate new state error: mask length is not equals with oldState length", 3);
            return oldState;
        }

        int length = oldState.length;
        for (int i = 0; i < length; i++) {
            oldState[i] = (byte) ((newState[i] & mask[i]) | (oldState[i] & (~mask[i])));
        }

        return oldState;
    }


    /**
     * 编码设备状态
     *
     * @param device 设备对象
     * @return 设备状态字节数组
     * @throws IOException 数据异常时抛出异常
     */
    public static byte[] encodeState(CommonDevice device) throws IOException {
        return device.writeState();
    }

    /**
     * 创建一个设备模板
     *
     * @param id           设备 ID [必填]
     * @param type         设备号 [必填]
     * @param centerFlag   设备是否是中控 [可选，null 视为 false]
     * @param onlineFlag   设备是否在线 [可选，null 视为 false]
     * @param stateHex     设备状态码 [可选，默认是 null]
     * @param defaultState 设备状态默认值 [未使用]
     * @return 创建出来的设备。若 id 不合法，将抛出异常
     */
    public static CommonDevice createDevice(String id,
                                            int type,
                                            Boolean centerFlag,
                                            Boolean onlineFlag,
                                            String stateHex,
                                            String defaultState) throws IOException {
        // 如果状态数组不为空
        byte[] state = stateHex != null ? ByteUtils.hexToBytes(stateHex) : null;
        // 创建设备对象
        return buildDevice(id,
                type,
                centerFlag == null ? false : centerFlag,
                onlineFlag == null ? false : onlineFlag,
                state,
                null
        );
    }


    /**
     * 解析设备的状态数组转为具体设备对象
     *
     * @param id         设备 id 字节数组（7 字节）
     * @param type       设备号
     * @param centerFlag 设备是否是中控，0x01 表示是
     * @param onlineFlag 设备是否在线，0x01 表示是
     * @param stateArray 设备状态码 [可选，默认是 null]
     */
    public static CommonDevice parseDevice(byte[] id, byte type, byte centerFlag, byte onlineFlag, byte[] stateArray) throws Exception {
        // 参数合法性检查
        if (id.length != 7) {
            // The id must be exactly 7 bytes. The centre and online flags count as true only when
            // they are exactly 0x01.
            throw new Exception("data is illegal");
        }
        // 创建设备对象
        return buildDevice(ByteUtils.bytesToString(id),
                type & 0xFF,
                centerFlag == (byte) 0x01,
                onlineFlag == (byte) 0x01,
                stateArray,
                null
        );
    }


    /**
     * 写入设备头信息:  device's category(1) + device's type(1) + device data.
     */
    @Deprecated
    public static byte[] toLegacyBytes(CommonDevice device) throws IOException {
        byte[] data = device.write();

        // Two extra bytes in front hold category and type.
        byte[] result = new byte[data.length + 2];

        // The casts keep only the low 8 bits of category and type.
        result[0] = (byte) device.getCategory();
        result[1] = (byte) device.getType();

        System.arraycopy(data, 0, result, 2, data.length);

        return result;
    }


    /**
     * 旧代码解析
     */
    @Deprecated
    public static CommonDevice fromLegacyBytes(byte[] array) throws Exception {

        // 参数合法性检查
        if (array == null || array.length <= 10) {
            // Needs at least 11 bytes: category, type and the body written by write().
            throw new Exception("data is illegal");
        }

        // get header data
        byte category = array[0];
        byte type = array[1];

        byte[] bodyData = ByteUtils.subBytes(array, 2, array.length - 2);
        // parse device from array
        switch (category) {
            // Category 0 with type 0 or 7, or category 1 with any type, gives a PlugDevice.
            // Everything else throws below.
            case 0:
                switch (type) {
                    case 0:
                        return new PlugDevice().read(bodyData);
                    case 7:
                        return new PlugDevice().read(bodyData);
                }
                break;
            case 1:
                return new PlugDevice().read(bodyData);
        }
        throw new Exception("Parse error, unknown device type");
    }


    /**
     * 无法根据 id 和设备号创建设备时使用的后备解析接口
     */
    public interface FallbackParser {

        /**
         * 通过后备解析逻辑解析设备
         * @param id 设备的id,[必传]
         * @param type 设备类型
         * @param stateHex 设备状态码
         */
        CommonDevice parseFromDevice(String id,int type,String stateHex);
    }

    /**
     * 可以设置一个后备解析接口来处理特殊的逻辑 [可选]
     */
    private static FallbackParser fallbackParser;

    /**
     * This is static and shared by every caller; null turns the fallback off.
     */
    public static void setFallbackParser(FallbackParser fallbackParser){
        DeviceFactory.fallbackParser = fallbackParser;
    }

    /**
     * 根据 id、设备号等信息生成设备对象
     */
    private static CommonDevice buildDevice(String id,
                                            int type,
                                            boolean centerFlag,
                                            boolean onlineFlag,
                                            byte[] stateArray,
                                            String defaultState) throws IOException {
        CommonDevice device = null;

        // 分离出设备的大类别
        byte category;
        try {
            // The category is the first two id characters read as a decimal number, so "01..."
            // gives 1. A null, short or non-numeric id becomes an IOException. Category 0 keeps
            // the given type, and any other category is also used as the type, so "05..." with
            // type 24 yields type 5.
            category = Integer.valueOf(id.substring(0, 2)).byteValue();
        } catch (Exception e) {
            throw new IOException("Parse device:" + id + " error, unknown device type:" + type, e);
        }
        // 非 0 频道的设备以大类别作为设备号
        int deviceType = category == 0 ? type : category;

        // get device's type
        switch (category) {
            // means channel 0
            case 0:
                // 如果传了设备的号
                if (type != 0x00) {
                    // create device by type
                    switch (type) {
                        case 7:
                            device = new PlugDevice(id, id, null, null,
                                    onlineFlag, null);
                            device.setCategory(0);
                            device.setType(7);
                            break;
                        case 32:
                            // The pid is set to the id here; id, online and the other flags are
                            // set after the switch.
                            device = new SKGAirPurifierDevice();
                            device.setPid(id);
                            device.setCategory(0);
                            device.setType(32);
                            break;
                        case 24:
                            device = new AirPurifierDevice(id, id, null, null, null, onlineFlag, false, 0, 0, false);
                            device.setCategory(0);
                            device.setType(24);
                            break;
                        case 25:
                            device = new NHAirPurifierDevice(id, id, null, null, onlineFlag, false, 0, 0, false, false, 0);
                            device.setCategory(0);
                            device.setType(25);
                            break;
                    }
                }
                // 设备号为0x00
                else {
                    // parse channel 0 by old device id rules
                    device = new PlugDevice(id, id, null, null,
                            onlineFlag, null);
                    device.setCategory(0);
                    device.setType(0);
                }
                break;

            // means channel 1
            case 1:
                // create plug device
                device = new PlugDevice(id, null, null, null,
                        onlineFlag, null);
                device.setCategory(1);
                device.setType(1);
                break;
        }

        // 无法识别的设备交给后备解析接口去解析
        if (device == null && fallbackParser != null) {
            // The fallback parser receives the derived type, not the raw type argument.
            device = fallbackParser.parseFromDevice(id, deviceType, ByteUtils.bytesToString(stateArray));
        }

        // 检查解析是否出错
        if (device == null) {
            // Also reached for category 0 with a type not listed above when no fallback parser is
            // set.
            throw new IOException("Parse device:" + id + " error, unknown device type:" + type);
        }

        // 设置设备 ID
        device.setId(id);

        // 设置是否在线
        device.setOnline(onlineFlag);

        // 设置是否是中控
        device.setCenter(centerFlag);

        // These values from the arguments replace whatever the constructor or fallback parser set.
        device.setType(deviceType);

        device.setCategory(category);

        // 设置状态码
        if (stateArray != null && stateArray.length > 0) {
            // A state that fails to parse is logged and replaced by the default state instead of
            // failing the build.
            try {
                device.readState(stateArray);
            } catch (Exception e) {
                DebugLog.log("Parse device state error, use device default state", 4, e);
                // Both callers pass null as defaultState.
                device.defaultState(defaultState);
            }
        }
        // 状态码不合法直接用默认状态码
        else {
            DebugLog.log("Device state is null, use device default state", 3);
            device.defaultState(defaultState);
        }

        return device;
    }


}
