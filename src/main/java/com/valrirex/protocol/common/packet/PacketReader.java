/*
 * Splits a byte stream into packets. Bytes come either from readLoop pulling from the input stream
 * or from feed pushing chunks, and collect in a buffer that can be replaced by a larger or
 * compacted one. parseBuffer uses the subclass's header length, header check and packet length to
 * cut out whole packets and pass copies to the listener. Shared state: start marks the first
 * unparsed byte, filled the end of the data, free how much the next read may take, and
 * packetLength the packet in progress (0 while waiting for a header). After close the buffer is
 * gone, so the reader cannot be used again.
 */
package com.valrirex.protocol.common.packet;

import com.valrirex.protocol.log.DebugLog;
import com.valrirex.protocol.common.ByteUtils;

import java.io.InputStream;

public abstract class PacketReader {

    /**
     * 报文内容的最大长度
     */
    public static int maxLength = 0x40000;

    /**
     * 数据缓冲的默认大小
     */
    public static int defaultBufferSize = 4096 * 20;

    /**
     * 获取报头长度
     */
    public abstract int getHeaderLength();

    /**
     * 校验报头，报头异常时数据将被丢弃
     */
    public abstract boolean isHeaderValid(byte[] data, int offset);

    /**
     * 获取完整报文的长度（整包）
     */
    public abstract int getPacketLength(byte[] data, int offset);

    /**
     * 缓冲器
     */
    private byte[] buffer;

    /**
     * 输入流
     */
    private InputStream input;

    /**
     * 报文解析完成的监听器
     */
    private PacketListener listener;

    /**
     * 当前正在读取报文长度
     */
    private int packetLength = 0;

    /**
     * 数据缓存中的起始位置
     */
    private int start;

    /**
     * 已填充数据量
     */
    private int filled = 0;

    /**
     * 剩余空间
     */
    private int free;

    /**
     * 生成读取器
     *
     * @param input 输入流
     */
    public PacketReader(InputStream input) {
        this.buffer = new byte[defaultBufferSize];
        this.free = this.buffer.length;
        this.input = input;
        reset();
    }

    /**
     * Errors from closing the stream are ignored so the listener and buffer are still released.
     */
    public final void close() {
        try {
            this.input.close();
        } catch (Exception ignored) {
        }
        this.listener = null;
        this.buffer = null;
    }

    /**
     * 重置缓存器到起始状态
     */
    public final void reset() {
        // Unparsed bytes are dropped, not moved; the buffer array itself is kept.
        this.packetLength = 0;
        this.filled = 0;
        this.start = 0;
        this.free = buffer.length;
    }


    /**
     * 注入数据保持连续
     */
    public final void feed(byte[] data) {
        // Appended after the bytes still waiting, so a packet split over several calls is joined.
        if (data.length > this.buffer.length - this.filled) {
            // Pending bytes are moved to the front of a buffer at least as large as the current
            // one and big enough for them plus the new data.
            relocate(this.buffer, this.start, this.filled - this.start,
                    Math.max(this.buffer.length, this.filled - this.start + data.length));
        }
        System.arraycopy(data, 0, this.buffer, this.filled, data.length);
        this.filled += data.length;
        this.free = this.buffer.length - this.filled;
        // Parsing starts at start, not 0, so a partial packet from an earlier call is joined with
        // this chunk.
        parseBuffer(this.buffer, this.start, this.filled - this.start);
    }

    /**
     * 不停的从输入流中读数据，输入流结束时抛出异常
     */
    public final void readLoop() throws Exception {
        // Any data left from earlier feed calls is discarded before reading.
        reset();
        int length;
        // 不停的从输入流中读数据
        while ((length = input.read(this.buffer, this.filled, this.free)) != -1) {
            // The read is capped by free, which parseBuffer may shrink to what the current packet
            // still needs.
            this.filled += length;
            this.free = this.buffer.length - this.filled;
            this.parseBuffer(this.buffer, this.start, this.filled - this.start);
        }
        // The loop ends only when read returns -1, so end of stream is always reported as an
        // exception.
        throw new IllegalStateException("Socket already closed");
    }

    /**
     * 从信道中读取二进制数据
     */
    private void readFrom(InputStream input) throws Exception {
        // Same as readLoop but without resetting first and returning normally at end of stream.
        int length;
        // 不停的从输入流中读数据
        while ((length = input.read(this.buffer, this.filled, this.free)) != -1) {
            this.filled += length;
            this.free = this.buffer.length - this.filled;
            this.parseBuffer(this.buffer, this.start, this.filled - this.start);
        }
    }

    private void parseBuffer(final byte[] b, int start, int length) {
        // 开始解析
        while (true) {
            // Stored on every pass so the fields reflect progress when the loop breaks.
            this.start = start;
            // 检查数据是否足够拼凑一个报头
            if (packetLength == 0 && length >= getHeaderLength()) {
                // 如果不是合法报头
                if (!isHeaderValid(b, start)) {
                    if (DebugLog.isEnabled(1)) {
                        DebugLog.log("Header is illegal, ignore!\n", 1);
                    }
                    // An invalid header drops everything buffered, including any packets behind
                    // it.
                    reset();
                    break;
                }
                // 读取报文的长度
                this.packetLength = getPacketLength(b, start);
                if (DebugLog.isEnabled(0)) {
                    DebugLog.log("Packet's length is : " + this.packetLength + "\n", 0);
                }
                int packetLength = this.packetLength;
                // 如果报文长度值非法
                if (packetLength <= 0 || packetLength > maxLength) {
                    if (DebugLog.isEnabled(1)) {
                        DebugLog.log("Packet's length beyond the limit: " + this.buffer.length + ", ignore!\n",
                                3);
                    }
                    // 清空包缓冲，从头开始
                    reset();
                    break;
                }
                // rebuild buffer
                // 如果报文的接收区长度不够,重新分配一个更大的接收区
                else if (b.length < packetLength) {
                    DebugLog.log(
                            "Packet's length beyond the buffer's length: " + this.buffer.length
                                    + ", allocate new buffer for it.\n",
                            3);
                    // The buffer grows to exactly the packet length, e.g. a 100000-byte packet
                    // replaces the 81920-byte default buffer.
                    relocate(b, start, length, this.packetLength);
                    break;
                }
                // 如果报文超出缓冲区的剩余空间，移到新的缓冲区
                else if (packetLength > b.length - start) {
                    // The packet fits the buffer but not the space after start, so the data is
                    // moved to the front of a same-size buffer.
                    relocate(b, start, length, b.length);
                    break;
                }
            }
            int packetLength = this.packetLength;
            if (packetLength > 0) {
                // 如果解析对象是完整的
                if (length >= packetLength) {
                    // Cleared first so the next pass looks for a new header.
                    this.packetLength = 0;
                    if (DebugLog.isEnabled(0)) {
                        DebugLog.log("Got packet, start parse...\n", 0);
                    }
                    // A copy is handed out, so the listener may keep it after the buffer is
                    // reused.
                    byte[] packet = ByteUtils.subBytes(b, start, packetLength);
                    // 通知监听者
                    if (this.listener != null) {
                        this.listener.onResolvedPacket(packet);
                    }

                    // 缓冲区中还有其它的包，继续解析
                    if (length > packetLength) {
                        // With 30 bytes holding a 20-byte packet, start moves by 20 and the
                        // remaining 10 bytes are parsed as the next header.
                        start += packetLength;
                        length = length - packetLength;
                        continue;
                    }
                    // 缓冲区中的数据已全部解析
                    else {
                        // All data consumed exactly, so the buffer starts over at offset 0.
                        reset();
                        break;
                    }
                } else {
                    // 记录数据缓冲区的剩余空间
                    this.free = packetLength - (this.filled - this.start);
                    break;
                }
            }
            //包缓冲区剩余空间不够, 将数据移到同样大小的新缓冲区
            if (b.length - start < getHeaderLength()) {
                // Fewer bytes than a header are left at the end of the buffer, so the partial data
                // is moved to the front.
                relocate(b, start, length, b.length);
            }

            break;
        }
    }

    /**
     * 切换缓冲器
     *
     * @param b      缓冲器
     * @param start  起始位置
     * @param length 数据长度
     */
    private void relocate(byte[] b, int start, int length, int allocateSize) {
        byte[] newBuffer = new byte[allocateSize];

        // rebuild buffer
        System.arraycopy(b, start, newBuffer, 0, length);

        // update
        this.buffer = newBuffer;
        this.filled = length;
        // Relocated data always starts at offset 0 of the new buffer.
        this.start = 0;
        // 如果已经解析了部分报文的关键镇
        if (this.packetLength > 0) {
            // 更新剩余空间的长度
            this.free = this.packetLength - (allocateSize - start);
        }
        // 在缓冲区中伤不足以解析一个报头的情况出现
        else {
            // With no packet in progress, free is simply the empty space after the copied bytes.
            this.free = allocateSize - length;
        }
    }

    public final void setListener(PacketListener listener) {
        // With a null listener, parsed packets are dropped.
        this.listener = listener;
    }

}
