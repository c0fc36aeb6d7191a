package com.selsavel.network;

import android.util.Log;

import com.valrirex.protocol.app.cmd.AppCommandFactory;
import com.valrirex.protocol.app.cmd.client.CMD08_Heartbeat;
import com.valrirex.protocol.common.device.CommonDevice;
import com.valrirex.protocol.common.device.DeviceFactory;
import com.valrirex.protocol.common.packet.PacketListener;
import com.valrirex.protocol.common.packet.StreamPacketReader;
import com.valrirex.protocol.device.cmd.DCommand;
import com.valrirex.protocol.log.DebugLog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's connection to its server: one socket, a reading thread that turns packets into app
 * commands for the listener, a sending thread, and a heartbeat (CMD08) every SEND_CMD8_SLEEP_TIME
 * ms.
 */
public class PublicCmdHelper
{
    private static PublicCmdHelper instance;

    /** Pause between two heartbeats, in ms. */
    public long SEND_CMD8_SLEEP_TIME = 30000;

    private String host;
    private int port;
    private boolean autoReconnect;
    private CMDReceiveListener listener;
    private final List<CommonDevice> templates = new ArrayList<CommonDevice>();

    private Socket socket;
    private OutputStream out;
    private Thread readThread;
    private Thread heartbeatThread;
    private ExecutorService sender;
    /** Set when the app ends the connection itself, so its end is not reported. */
    private volatile boolean released;

    public static synchronized PublicCmdHelper getInstance()
    {
        if (instance == null)
        {
            instance = new PublicCmdHelper();
        }
        return instance;
    }

    /**
     * @param debug         logs every packet
     * @param autoReconnect connects again once when the server ends the connection
     * @param templates     one device of each of the app's own types; devices of those types in the
     *                      server's answers are made as new instances of the same class
     */
    public void init(String host, int port, boolean debug, boolean autoReconnect, List<CommonDevice> templates,
            CMDReceiveListener listener)
    {
        this.host = host;
        this.port = port;
        this.autoReconnect = autoReconnect;
        this.listener = listener;
        DebugLog.level = debug ? 0 : 3;
        synchronized (this.templates)
        {
            this.templates.clear();
            this.templates.addAll(templates);
        }
        DeviceFactory.setFallbackParser(new DeviceFactory.FallbackParser()
        {
            @Override
            public CommonDevice parseFromDevice(String id, int type, String stateHex)
            {
                return newDevice(type);
            }
        });
    }

    private CommonDevice newDevice(int type)
    {
        synchronized (templates)
        {
            for (CommonDevice template : templates)
            {
                if (template.getType() == type)
                {
                    try
                    {
                        return template.getClass().getDeclaredConstructor().newInstance();
                    } catch (Exception e)
                    {
                        Log.e("PublicCmdHelper", "cannot make device of type " + type, e);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Connects (blocking, at most 10 s), starts reading and the heartbeat, then tells the
     * listener.
     */
    public void initConnected(String host, int port) throws IOException
    {
        Socket s = new Socket();
        s.connect(new InetSocketAddress(host, port), 10000);
        synchronized (this)
        {
            this.host = host;
            this.port = port;
            socket = s;
            out = s.getOutputStream();
            released = false;
            sender = Executors.newSingleThreadExecutor();
        }
        final StreamPacketReader reader = new StreamPacketReader(s.getInputStream());
        reader.setListener(new PacketListener()
        {
            @Override
            public void onResolvedPacket(byte[] packet)
            {
                try
                {
                    DCommand command = AppCommandFactory.parse(packet);
                    if (listener != null)
                    {
                        listener.onReceive(command);
                    }
                } catch (Exception e)
                {
                    Log.e("PublicCmdHelper", "bad packet", e);
                }
            }
        });
        readThread = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    reader.readLoop();
                } catch (Exception e)
                {
                    connectionEnded(s, e);
                }
            }
        });
        heartbeatThread = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                while (!released)
                {
                    try
                    {
                        Thread.sleep(SEND_CMD8_SLEEP_TIME);
                    } catch (InterruptedException e)
                    {
                        return;
                    }
                    sendCmd(new CMD08_Heartbeat());
                }
            }
        });
        readThread.start();
        heartbeatThread.start();
        if (listener != null)
        {
            listener.onConnected();
        }
    }

    private void connectionEnded(Socket ended, Exception e)
    {
        // a reader of an older connection that ends late leaves the current one alone
        if (released || ended != socket)
        {
            return;
        }
        Log.w("PublicCmdHelper", "connection ended: " + e);
        releaseThread();
        closeSocket();
        if (autoReconnect)
        {
            try
            {
                initConnected(host, port);
                return;
            } catch (IOException e2)
            {
                Log.w("PublicCmdHelper", "reconnect failed: " + e2);
            }
        }
        if (listener != null)
        {
            listener.onConnectFail();
        }
    }

    public synchronized boolean isConnected()
    {
        return socket != null && socket.isConnected() && !socket.isClosed() && !released;
    }

    /**
     * Sends the command on the sending thread; false when there is no connection.
     */
    public synchronized boolean sendCmd(final DCommand command)
    {
        if (!isConnected())
        {
            return false;
        }
        final OutputStream stream = out;
        sender.execute(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    stream.write(AppCommandFactory.encode(command));
                    stream.flush();
                } catch (Exception e)
                {
                    Log.w("PublicCmdHelper", "send " + command.getClass().getSimpleName() + " failed: " + e);
                }
            }
        });
        return true;
    }

    /**
     * Stops the heartbeat and the sending thread; the connection's end is then not reported.
     */
    public synchronized void releaseThread()
    {
        released = true;
        if (heartbeatThread != null)
        {
            heartbeatThread.interrupt();
            heartbeatThread = null;
        }
        if (sender != null)
        {
            sender.shutdown();
            sender = null;
        }
        readThread = null;
    }

    public synchronized void closeSocket()
    {
        if (socket != null)
        {
            try
            {
                socket.close();
            } catch (IOException e)
            {
                Log.w("PublicCmdHelper", "close: " + e);
            }
            socket = null;
            out = null;
        }
    }

    /**
     * Told of the connection's events, on the connection's threads.
     */
    public interface CMDReceiveListener
    {
        void onConnected();

        /** The server ended the connection. */
        void onConnectFail();

        void onReceive(DCommand command);
    }
}
