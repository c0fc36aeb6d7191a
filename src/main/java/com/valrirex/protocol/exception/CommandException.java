package com.valrirex.protocol.exception;

/**
 * A command could not be built or parsed; the code is one of ErrorCode's.
 */
public class CommandException extends Exception {

    private static final long serialVersionUID = 2349826536318745529L;

    private final int code;

    public CommandException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
