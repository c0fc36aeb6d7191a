package com.valrirex.protocol.common.device;

/**
 * 原始设备对象
 * 该对象没有任何业务逻辑，只保留状态码
 *
 * @see Device
 * @see Device#getCategory()
 * @see Device#getType()
 */
public class RawDevice extends Device {

    private static final long serialVersionUID = -8771806585636207369L;

    /**
     * Kept as the given string and never parsed here; toString labels it as hex.
     */
    private String state;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * Leaves every field at its default.
     */
    public RawDevice() {

    }

    /**
     * 生成一个RAW设备
     *
     * @param category   设备大类别
     * @param type       设备类别
     * @param id         设备id
     * @param pid        设备pid
     * @param name       设备名称
     * @param place      设备地点
     * @param version    设备版本
     * @param isOnline   设备是否在线
     * @param iconVer    图标版本
     * @param iconUrl    图标地址
     * @param isCenter   是否是中控设备
     * @param originData 原始状态码
     */
    public RawDevice(int category, int type, String id, String pid, String name, String place, int version,
                     boolean isOnline, Integer iconVer, String iconUrl, Boolean isCenter, String originData) {
        setCategory(category);
        setType(type);
        setId(id);
        setPid(pid);
        setName(name);
        setPlace(place);
        setVersion(version);
        setOnline(isOnline);
        // A null icon version becomes 0, and a null centre flag becomes false.
        setIconVer(iconVer != null ? iconVer : 0);
        setIconUrl(iconUrl);
        if (isCenter != null) {
            setCenter(isCenter);
        } else {
            setCenter(false);
        }
        // The original data is stored unchanged as the state.
        setState(originData);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Output has the form "(<super>, state(hex):<state>)".
        sb.append("(").append(super.toString())
                .append(", state(hex):").append(getState())
                .append(")");
        return sb.toString();
    }
}
