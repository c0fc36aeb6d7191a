package com.valrirex.protocol.common.packet;

/**
 * Receives each complete packet that a PacketReader splits off its input.
 */
public interface PacketListener {

    void onResolvedPacket(byte[] packet);
}
