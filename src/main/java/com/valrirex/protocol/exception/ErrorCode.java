package com.valrirex.protocol.exception;

/**
 * Error codes of CommandException and their messages.
 */
public final class ErrorCode {

    /**
     * The command byte names no known command.
     */
    public static final int UNKNOWN_COMMAND = -2;

    /**
     * A field to encode is missing or has the wrong length.
     */
    public static final int PARAM_ILLEGAL = -3;

    /**
     * The bytes to parse are too short or their lengths disagree.
     */
    public static final int DATA_ILLEGAL = -4;

    private ErrorCode() {
    }

    public static String getErrMsg(int code) {
        switch (code) {
            case UNKNOWN_COMMAND:
                return "Unknown command";
            case PARAM_ILLEGAL:
                return "Parameter illegal";
            case DATA_ILLEGAL:
                return "Data length illegal";
            default:
                return "Unknown error " + code;
        }
    }
}
