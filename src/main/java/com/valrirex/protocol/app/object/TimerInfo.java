/*
 * Pairs a timer's schedule with the control it applies; CMD25 carries a list of these, each
 * written through writeTimer. Both parts are plain fields, set by the constructor or the setters,
 * and either may be null.
 */
package com.valrirex.protocol.app.object;

/**
 * One timer of a device: when it runs (schedinfo) and what it does (ctrlinfo).
 */
public class TimerInfo extends BaseObject {

    private static final long serialVersionUID = -3521766318790435146L;

    private TimerTask schedinfo;

    private ControlInfo ctrlinfo;

    public TimerInfo() {
    }

    public TimerInfo(TimerTask schedinfo, ControlInfo ctrlinfo) {
        setSchedinfo(schedinfo);
        setCtrlinfo(ctrlinfo);
    }

    public TimerTask getSchedinfo() {
        return schedinfo;
    }

    public void setSchedinfo(TimerTask schedinfo) {
        this.schedinfo = schedinfo;
    }

    public ControlInfo getCtrlinfo() {
        return ctrlinfo;
    }

    public void setCtrlinfo(ControlInfo ctrlinfo) {
        this.ctrlinfo = ctrlinfo;
    }

    @Override
    public String toString() {
        // Nested objects print through their own toString, so the ctrlinfo part shows as
        // "(device:...)".
        return "(schedinfo:" + getSchedinfo() + ", ctrlinfo:" + getCtrlinfo() + ")";
    }
}
