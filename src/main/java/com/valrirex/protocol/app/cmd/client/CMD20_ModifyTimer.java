/*
 * Sends a timer change as one timer record. toBytes pairs the task and control info in a TimerInfo
 * and writes it with writeTimer. fromBytes reads the record back with readTimer and splits it into
 * the two fields. The record holds the task's time, day flags and Remark1, then the device
 * carrying the state to apply.
 */
package com.valrirex.protocol.app.cmd.client;

import com.valrirex.protocol.app.cmd.AppCommandFactory;
import com.valrirex.protocol.app.object.ControlInfo;
import com.valrirex.protocol.app.object.TimerInfo;
import com.valrirex.protocol.app.object.TimerTask;
import com.valrirex.protocol.device.cmd.DClientCommand;
import com.valrirex.protocol.exception.CommandException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * App: changes a timer (found by its task's id) of the device in its control info; the server
 * keeps it and does not answer.
 */
public class CMD20_ModifyTimer extends DClientCommand {

    public static final byte Command = (byte) 0x20;

    private TimerTask schedinfo;

    private ControlInfo ctrlinfo;

    public CMD20_ModifyTimer() {
        this.CMDByte = Command;
    }

    public CMD20_ModifyTimer(TimerTask schedinfo, ControlInfo ctrlinfo) {
        this.CMDByte = Command;
        this.schedinfo = schedinfo;
        this.ctrlinfo = ctrlinfo;
    }

    public TimerTask getSchedinfo() {
        return schedinfo;
    }

    public ControlInfo getCtrlinfo() {
        return ctrlinfo;
    }

    @Override
    public CMD20_ModifyTimer fromBytes(byte[] data) throws CommandException {
        try {
            // open skips the command byte and readTimer reads the rest; a short body raises an
            // IOException, which becomes DATA_ILLEGAL.
            TimerInfo info = AppCommandFactory.readTimer(AppCommandFactory.open(data));
            schedinfo = info.getSchedinfo();
            ctrlinfo = info.getCtrlinfo();
        } catch (IOException e) {
            throw AppCommandFactory.illegal(e);
        }
        return this;
    }

    @Override
    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream out = AppCommandFactory.begin(CMDByte);
        AppCommandFactory.writeTimer(out, new TimerInfo(schedinfo, ctrlinfo));
        return out.toByteArray();
    }
}
