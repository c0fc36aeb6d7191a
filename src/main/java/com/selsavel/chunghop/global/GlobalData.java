package com.selsavel.chunghop.global;

import com.selsavel.chunghop.devices.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The logged-in account and its devices, shared by the screens. The device list is one list for
 * the app's lifetime, so an adapter that holds it sees every change.
 */
public class GlobalData
{
    public static String username;
    public static String password;
    /** The account's email, from the login answer. */
    public static String email;

    private static final List<DeviceInfo> infos = new ArrayList<DeviceInfo>();

    public static List<DeviceInfo> getInfos()
    {
        return infos;
    }

    public static synchronized DeviceInfo getInfo(int index)
    {
        return infos.get(index);
    }

    public static synchronized int getSize()
    {
        return infos.size();
    }

    /** The device with this id, or null. */
    public static synchronized DeviceInfo getInfo(String id)
    {
        for (DeviceInfo info : infos)
        {
            if (info.getId().equals(id))
            {
                return info;
            }
        }
        return null;
    }

    public static synchronized void setDeviceInfos(List<DeviceInfo> list)
    {
        infos.clear();
        infos.addAll(list);
    }

    public static synchronized void clearDeviceInfos()
    {
        infos.clear();
    }
}
