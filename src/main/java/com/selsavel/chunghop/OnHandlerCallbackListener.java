package com.selsavel.chunghop;

import android.os.Message;

/**
 * Gets the server's commands that have no hook in ParActivity (msg.arg1 is the command byte,
 * msg.obj the command), on the main thread.
 */
public interface OnHandlerCallbackListener
{
    void viewOperator(Message msg);
}
