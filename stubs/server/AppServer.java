// Stand-in for the app's cloud server (the real one commands other machines and is not rebuilt).
// It keeps accounts, devices (state bytes only) and timers from data.txt in memory and answers the
// app's commands with the project's own command classes (com.valrirex.protocol.app.cmd) on TCP.
// Start: AppServer [port (327)] [data file (stubs/server/data.txt)]
package server;

import com.valrirex.protocol.app.cmd.AppCommandFactory;
import com.valrirex.protocol.app.cmd.client.CMD00_Register;
import com.valrirex.protocol.app.cmd.client.CMD02_Login;
import com.valrirex.protocol.app.cmd.client.CMD04_QueryDevices;
import com.valrirex.protocol.app.cmd.client.CMD08_Heartbeat;
import com.valrirex.protocol.app.cmd.client.CMD20_ModifyTimer;
import com.valrirex.protocol.app.cmd.client.CMD24_QueryTimer;
import com.valrirex.protocol.app.cmd.client.CMD50_ControlDevice;
import com.valrirex.protocol.app.cmd.client.CMD54_RenameDevice;
import com.valrirex.protocol.app.cmd.client.CMD56_DeleteDevice;
import com.valrirex.protocol.app.cmd.client.CMD62_ForgetPassWithVerifySetup1;
import com.valrirex.protocol.app.cmd.client.CMD64_ForgetPassWithVerifySetup2;
import com.valrirex.protocol.app.cmd.server.CMD01_ServerRegisterSuccess;
import com.valrirex.protocol.app.cmd.server.CMD03_ServerLoginSuccess;
import com.valrirex.protocol.app.cmd.server.CMD05_ServerReturnDevices;
import com.valrirex.protocol.app.cmd.server.CMD25_ServerReturnTimer;
import com.valrirex.protocol.app.cmd.server.CMD52_ServerPushDeviceState;
import com.valrirex.protocol.app.cmd.server.CMD63_ServerReturnValidateCode;
import com.valrirex.protocol.app.cmd.server.CMD65_ServerResetPassSuccess;
import com.valrirex.protocol.app.cmd.server.CMDFF_ServerException;
import com.valrirex.protocol.app.object.ControlInfo;
import com.valrirex.protocol.app.object.TimerInfo;
import com.valrirex.protocol.app.object.TimerTask;
import com.valrirex.protocol.common.ByteUtils;
import com.valrirex.protocol.common.device.CommonDevice;
import com.valrirex.protocol.common.device.Device;
import com.valrirex.protocol.common.device.DeviceFactory;
import com.valrirex.protocol.common.packet.PacketListener;
import com.valrirex.protocol.common.packet.StreamPacketReader;
import com.valrirex.protocol.device.cmd.DCommand;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class AppServer
{
    /** A device as the server keeps it: its state bytes, untouched. */
    public static class StateDevice extends CommonDevice
    {
        private static final long serialVersionUID = 1L;
        private byte[] state = new byte[0];

        @Override
        public Device readState(byte[] state)
        {
            this.state = state;
            return this;
        }

        @Override
        public byte[] writeState()
        {
            return state;
        }
    }

    private final Map<String, String[]> accounts = new LinkedHashMap<String, String[]>(); // name -> pass, email
    private final Map<String, String> owners = new LinkedHashMap<String, String>(); // device id -> account
    private final Map<String, CommonDevice> devices = new LinkedHashMap<String, CommonDevice>();
    private final Map<String, List<TimerInfo>> timers = new LinkedHashMap<String, List<TimerInfo>>();
    private final Map<String, String[]> resets = new LinkedHashMap<String, String[]>(); // uuid -> account, code
    private final Random random = new Random();
    private ServerSocket serverSocket;

    public AppServer(String dataFile) throws IOException
    {
        for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8))
        {
            String[] f = line.trim().split(" +", 7);
            if (f[0].equals("account"))
            {
                accounts.put(f[1], new String[] { f[2], f[3] });
            } else if (f[0].equals("device"))
            {
                StateDevice device = new StateDevice();
                device.setId(f[2]);
                device.setType(Integer.parseInt(f[3]));
                device.setOnline(f[4].equals("1"));
                device.readState(ByteUtils.hexToBytes(f[5]));
                device.setName(f[6]);
                devices.put(f[2], device);
                owners.put(f[2], f[1]);
            } else if (f[0].equals("timer"))
            {
                List<Boolean> days = new ArrayList<Boolean>();
                for (char c : f[5].toCharArray())
                {
                    days.add(c == '1');
                }
                TimerTask task = new TimerTask();
                task.setId(f[2]);
                task.setHour(Integer.parseInt(f[3].substring(0, 2)));
                task.setMinute(Integer.parseInt(f[3].substring(3)));
                task.setEnabled(f[4].equals("1"));
                task.setDay(days);
                task.setRepeated(days.contains(true));
                task.Remark1 = f[6].startsWith("- ") || f[6].equals("-") ? null : f[6].split(" ")[0];
                StateDevice device = new StateDevice();
                CommonDevice owner = devices.get(f[1]);
                device.setId(f[1]);
                device.setType(owner.getType());
                device.setName(owner.getName());
                device.setOnline(owner.isOnline());
                device.readState(ByteUtils.hexToBytes(f[6].substring(f[6].lastIndexOf(' ') + 1)));
                timersOf(f[1]).add(new TimerInfo(task, new ControlInfo(device)));
            }
        }
    }

    private List<TimerInfo> timersOf(String deviceId)
    {
        List<TimerInfo> list = timers.get(deviceId);
        if (list == null)
        {
            list = new ArrayList<TimerInfo>();
            timers.put(deviceId, list);
        }
        return list;
    }

    /** Listens on the port; each connection is served on its own thread. */
    public void start(int port) throws IOException
    {
        serverSocket = new ServerSocket();
        serverSocket.setReuseAddress(true);
        serverSocket.bind(new InetSocketAddress(port));
        Thread accept = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                while (!serverSocket.isClosed())
                {
                    try
                    {
                        final Socket socket = serverSocket.accept();
                        Thread client = new Thread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                serve(socket);
                            }
                        });
                        client.setDaemon(true);
                        client.start();
                    } catch (IOException e)
                    {
                        return;
                    }
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
        System.out.println("app server on port " + port);
    }

    public void stop() throws IOException
    {
        serverSocket.close();
    }

    private void serve(final Socket socket)
    {
        final String[] account = new String[1];
        try
        {
            final OutputStream out = socket.getOutputStream();
            StreamPacketReader reader = new StreamPacketReader(socket.getInputStream());
            reader.setListener(new PacketListener()
            {
                @Override
                public void onResolvedPacket(byte[] packet)
                {
                    try
                    {
                        DCommand answer = answer(AppCommandFactory.parse(packet), account);
                        if (answer != null)
                        {
                            synchronized (out)
                            {
                                out.write(AppCommandFactory.encode(answer));
                                out.flush();
                            }
                        }
                    } catch (Exception e)
                    {
                        System.out.println("bad request: " + e);
                    }
                }
            });
            reader.readLoop();
        } catch (Exception e)
        {
            System.out.println("connection closed" + (account[0] != null ? " (" + account[0] + ")" : ""));
        }
    }

    /** The answer to one request; account[0] is the connection's logged-in account. */
    synchronized DCommand answer(DCommand request, String[] account) throws IOException
    {
        int code = request.getCMDByte() & 0xFF;
        if (request instanceof CMD02_Login)
        {
            CMD02_Login login = (CMD02_Login) request;
            String[] user = accounts.get(login.getName());
            if (user == null || !user[0].equals(login.getPass()))
            {
                System.out.println("login " + login.getName() + ": refused");
                return new CMDFF_ServerException(code, "Wrong account or password");
            }
            account[0] = login.getName();
            System.out.println("login " + login.getName() + ": ok");
            return new CMD03_ServerLoginSuccess(login.getName(), user[1]);
        } else if (request instanceof CMD00_Register)
        {
            CMD00_Register register = (CMD00_Register) request;
            String name = register.getUserInfo().getName();
            if (accounts.containsKey(name))
            {
                return new CMDFF_ServerException(code, "The account already exists");
            }
            accounts.put(name, new String[] { register.getUserInfo().getPass(), register.getUserInfo().getEmail() });
            System.out.println("registered " + name);
            return new CMD01_ServerRegisterSuccess(name);
        } else if (request instanceof CMD62_ForgetPassWithVerifySetup1)
        {
            CMD62_ForgetPassWithVerifySetup1 c62 = (CMD62_ForgetPassWithVerifySetup1) request;
            String[] user = accounts.get(c62.getAccount());
            if (user == null || !user[1].equalsIgnoreCase(c62.getEmail()))
            {
                return new CMDFF_ServerException(code, "Unknown account or email");
            }
            String uuid = UUID.randomUUID().toString();
            String mailCode = String.format("%06d", random.nextInt(1000000));
            resets.put(uuid, new String[] { c62.getAccount(), mailCode });
            System.out.println("mail to " + user[1] + ": verification code " + mailCode);
            return new CMD63_ServerReturnValidateCode(uuid);
        } else if (request instanceof CMD64_ForgetPassWithVerifySetup2)
        {
            CMD64_ForgetPassWithVerifySetup2 c64 = (CMD64_ForgetPassWithVerifySetup2) request;
            String[] reset = resets.get(c64.getUuid());
            if (reset == null || !reset[1].equals(c64.getCode()))
            {
                return new CMDFF_ServerException(code, "Wrong verification code");
            }
            resets.remove(c64.getUuid());
            accounts.get(reset[0])[0] = c64.getPass();
            System.out.println("password of " + reset[0] + " reset");
            return new CMD65_ServerResetPassSuccess(reset[0]);
        } else if (account[0] == null)
        {
            return code == CMD08_Heartbeat.Command ? null : new CMDFF_ServerException(code, "Not logged in");
        } else if (code == CMD04_QueryDevices.Command)
        {
            return deviceList(account[0]);
        } else if (request instanceof CMD24_QueryTimer)
        {
            String id = ((CMD24_QueryTimer) request).getDeviceId();
            if (!account[0].equals(owners.get(id)))
            {
                return new CMDFF_ServerException(code, "Unknown device");
            }
            return new CMD25_ServerReturnTimer(id, new ArrayList<TimerInfo>(timersOf(id)));
        } else if (request instanceof CMD20_ModifyTimer)
        {
            CMD20_ModifyTimer c20 = (CMD20_ModifyTimer) request;
            if (!account[0].equals(owners.get(c20.getCtrlinfo().getDevice().getId())))
            {
                return new CMDFF_ServerException(code, "Unknown device");
            }
            List<TimerInfo> list = timersOf(c20.getCtrlinfo().getDevice().getId());
            for (int i = 0; i < list.size(); i++)
            {
                if (list.get(i).getSchedinfo().getId().equals(c20.getSchedinfo().getId()))
                {
                    list.set(i, new TimerInfo(c20.getSchedinfo(), c20.getCtrlinfo()));
                    System.out.println("timer " + c20.getSchedinfo().getId() + " enabled: " + c20.getSchedinfo().isEnabled());
                }
            }
            return null;
        } else if (request instanceof CMD50_ControlDevice)
        {
            CMD50_ControlDevice c50 = (CMD50_ControlDevice) request;
            CommonDevice device = devices.get(c50.getDeviceId());
            if (device == null || !account[0].equals(owners.get(c50.getDeviceId())))
            {
                return new CMDFF_ServerException(code, "Unknown device");
            }
            if (!device.isOnline())
            {
                return new CMDFF_ServerException(code, "The device is offline");
            }
            device.readState(apply(device.getType(), device.writeState(), c50.getState()));
            System.out.println("device " + device.getId() + " state " + ByteUtils.bytesToHex(device.writeState()));
            return new CMD52_ServerPushDeviceState(device);
        } else if (request instanceof CMD54_RenameDevice)
        {
            CMD54_RenameDevice c54 = (CMD54_RenameDevice) request;
            if (account[0].equals(owners.get(c54.getDeviceId())))
            {
                devices.get(c54.getDeviceId()).setName(c54.getName());
                System.out.println("device " + c54.getDeviceId() + " renamed " + c54.getName());
            }
            return deviceList(account[0]);
        } else if (request instanceof CMD56_DeleteDevice)
        {
            String id = ((CMD56_DeleteDevice) request).getDeviceId();
            if (account[0].equals(owners.get(id)))
            {
                owners.remove(id);
                devices.remove(id);
                timers.remove(id);
                System.out.println("device " + id + " deleted");
            }
            return deviceList(account[0]);
        }
        return null;
    }

    /**
     * The state a device takes on a control command, as the device would report it. Two sockets
     * (136): 12, outlets acted on (bit 1: first, bit 2: second), on1, on2; only the outlets acted on
     * change. AC remote (153): the command is head, code high, code low, key, state, swing/wind; the
     * remote reports 56, code low, code high, state, swing/wind, flags. Others take the command's
     * bytes.
     */
    static byte[] apply(int type, byte[] old, byte[] command)
    {
        if (type == 136 && command.length == 4 && old.length == 4)
        {
            return new byte[] { 0x12, command[1], (command[1] & 1) != 0 ? command[2] : old[2],
                    (command[1] & 2) != 0 ? command[3] : old[3] };
        }
        if (type == 153 && command.length == 6)
        {
            return new byte[] { 0x56, command[2], command[1], command[4], command[5], old.length == 6 ? old[5] : 0 };
        }
        return command;
    }

    private CMD05_ServerReturnDevices deviceList(String account)
    {
        List<CommonDevice> list = new ArrayList<CommonDevice>();
        for (Map.Entry<String, String> e : owners.entrySet())
        {
            if (e.getValue().equals(account))
            {
                list.add(devices.get(e.getKey()));
            }
        }
        return new CMD05_ServerReturnDevices(list);
    }

    public static void main(String[] args) throws Exception
    {
        DeviceFactory.setFallbackParser(new DeviceFactory.FallbackParser()
        {
            @Override
            public CommonDevice parseFromDevice(String id, int type, String stateHex)
            {
                return new StateDevice();
            }
        });
        AppServer server = new AppServer(args.length > 1 ? args[1] : "stubs/server/data.txt");
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 327);
        Thread.currentThread().join();
    }
}
