package com.valrirex.protocol.app.object;

import com.valrirex.protocol.common.device.CommonDevice;

/**
 * What a timer does when it fires: the device with the state to apply.
 */
public class ControlInfo extends BaseObject {

    private static final long serialVersionUID = 6052790398232167452L;

    private CommonDevice device;

    public ControlInfo() {
    }

    public ControlInfo(CommonDevice device) {
        setDevice(device);
    }

    public CommonDevice getDevice() {
        return device;
    }

    public void setDevice(CommonDevice device) {
        this.device = device;
    }

    @Override
    public String toString() {
        return "(device:" + getDevice() + ")";
    }
}
