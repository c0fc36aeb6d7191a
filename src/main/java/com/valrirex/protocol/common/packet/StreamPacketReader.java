package com.valrirex.protocol.common.packet;

import com.valrirex.protocol.common.ProtocolConstants;
import com.valrirex.protocol.device.cmd.CommandFactory;

import java.io.InputStream;

/**
 * Splits device packets (the layout CommandFactory writes) off a stream or fed pieces.
 */
public class StreamPacketReader extends PacketReader {

    /**
     * @param input the stream readLoop reads; may be null when only feed is used
     */
    public StreamPacketReader(InputStream input) {
        super(input);
    }

    @Override
    public int getHeaderLength() {
        return CommandFactory.HEADER_LENGTH;
    }

    @Override
    public boolean isHeaderValid(byte[] data, int offset) {
        for (int i = 0; i < ProtocolConstants.HEADER.length; i++) {
            if (data[offset + i] != ProtocolConstants.HEADER[i]) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int getPacketLength(byte[] data, int offset) {
        return CommandFactory.HEADER_LENGTH + CommandFactory.bodyLength(data, offset)
                + CommandFactory.CHECKSUM_LENGTH;
    }
}
