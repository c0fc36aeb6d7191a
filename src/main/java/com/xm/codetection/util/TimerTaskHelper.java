package com.xm.codetection.util;

import java.util.Timer;
import java.util.TimerTask;

/**
 * One shared timer, e.g. the time-out of a request: a new start cancels the previous one.
 */
public class TimerTaskHelper
{
    private static TimerTaskHelper instance;

    private Timer timer;

    public static synchronized TimerTaskHelper getInstance()
    {
        if (instance == null)
        {
            instance = new TimerTaskHelper();
        }
        return instance;
    }

    /**
     * Runs the task after delay ms, then every period ms; a period of 0 or less runs it once.
     */
    public synchronized void startTimer(TimerTask task, long delay, long period)
    {
        cancelTimer();
        timer = new Timer();
        if (period > 0)
        {
            timer.schedule(task, delay, period);
        } else
        {
            timer.schedule(task, delay);
        }
    }

    public synchronized void cancelTimer()
    {
        if (timer != null)
        {
            timer.cancel();
            timer = null;
        }
    }
}
