package com.valrirex.protocol.common;

/**
 * Constants of the device packet format.
 */
public final class ProtocolConstants {

    /**
     * The two bytes every packet starts with.
     */
    public static final byte[] HEADER = {(byte) 0x5A, (byte) 0xA5};

    private ProtocolConstants() {
    }
}
