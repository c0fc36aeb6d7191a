package com.valrirex.protocol.device.cmd;

/**
 * Called by CommandFactory.parse for every packet before its body becomes a command; throwing
 * here rejects the packet.
 */
public interface ParseListener {

    /**
     * @param who       the factory that parses
     * @param prefix    the packet's flag byte
     * @param buffer    the whole packet
     * @param plainText the packet's body
     */
    void doParse(Object who, byte prefix, byte[] buffer, byte[] plainText);
}
