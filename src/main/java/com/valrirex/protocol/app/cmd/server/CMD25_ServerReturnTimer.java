/*
 * Converts the server's answer listing one device's timers between fields and bytes. The body is
 * the device id as a length-prefixed string, then the timer count written at width 2, then each
 * TimerInfo through writeTimer. fromBytes reads the same fields in the same order, building a new
 * list and calling readTimer once for each counted timer.
 */
package com.valrirex.protocol.app.cmd.server;

import com.valrirex.protocol.app.cmd.AppCommandFactory;
import com.valrirex.protocol.app.object.TimerInfo;
import com.valrirex.protocol.common.ByteUtils;
import com.valrirex.protocol.device.cmd.DServerCommand;
import com.valrirex.protocol.exception.CommandException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Server: the timers of one device (its id, count [2B], timers), the answer to CMD24.
 */
public class CMD25_ServerReturnTimer extends DServerCommand {

    public static final byte Command = (byte) 0x25;

    private String deviceId;

    private List<TimerInfo> timers;

    public CMD25_ServerReturnTimer() {
        this.CMDByte = Command;
    }

    public CMD25_ServerReturnTimer(String deviceId, List<TimerInfo> timers) {
        this.CMDByte = Command;
        this.deviceId = deviceId;
        this.timers = timers;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public List<TimerInfo> getTimers() {
        return timers;
    }

    @Override
    public CMD25_ServerReturnTimer fromBytes(byte[] data) throws CommandException {
        InputStream in = AppCommandFactory.open(data);
        // The list is created before the try, so if reading fails partway, this instance keeps the
        // timers read so far when the exception leaves.
        timers = new ArrayList<TimerInfo>();
        try {
            deviceId = ByteUtils.readString(in);
            int count = AppCommandFactory.readInt(in, 2);
            for (int i = 0; i < count; i++) {
                timers.add(AppCommandFactory.readTimer(in));
            }
        } catch (IOException e) {
            throw AppCommandFactory.illegal(e);
        }
        return this;
    }

    @Override
    public byte[] getBytes() throws IOException {
        ByteArrayOutputStream out = AppCommandFactory.begin(CMDByte);
        ByteUtils.writeString(out, deviceId);
        // The count comes from timers.size(), so timers must not be null. With two timers, the
        // loop writes two entries after the count.
        AppCommandFactory.writeInt(out, timers.size(), 2);
        for (TimerInfo info : timers) {
            // Each timer's layout is decided by writeTimer, and readTimer must consume exactly
            // that many bytes, or later timers are read out of step.
            AppCommandFactory.writeTimer(out, info);
        }
        return out.toByteArray();
    }
}
