package com.valrirex.protocol.device.cmd;

/**
 * Called by CommandFactory.parse for every packet before its body becomes a command; throwing
 * here rejects the packet.
 */
public interface ParseListener {

    /**
     * @param who    the factory that parses
     * @param flag   the packet's flag byte
     * @param packet the whole packet
     * @param body   the packet's body
     */
    void doParse(Object who, byte flag, byte[] packet, byte[] body);
}
