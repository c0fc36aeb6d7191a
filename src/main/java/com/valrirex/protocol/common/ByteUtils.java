package com.valrirex.protocol.common;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Byte helpers shared by the protocol: hex text, big-endian integers, IPv4 addresses, and strings
 * and booleans on streams.
 */
public final class ByteUtils {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private ByteUtils() {
    }

    /**
     * Upper-case hex text without separators, e.g. {0x01, 0xAB} gives "01AB". null gives null.
     */
    public static String bytesToHex(byte[] data) {
        if (data == null) {
            return null;
        }
        char[] chars = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            chars[i * 2] = HEX[(data[i] >> 4) & 0x0F];
            chars[i * 2 + 1] = HEX[data[i] & 0x0F];
        }
        return new String(chars);
    }

    /**
     * Same text as bytesToHex.
     */
    public static String toHexString(byte[] data) {
        return bytesToHex(data);
    }

    /**
     * Same text as bytesToHex; device ids and state codes are carried as this text.
     */
    public static String bytesToString(byte[] data) {
        return bytesToHex(data);
    }

    /**
     * Reads hex text (either case, spaces ignored) back into bytes. null gives null.
     */
    public static byte[] hexToBytes(String hex) {
        if (hex == null) {
            return null;
        }
        String s = hex.replace(" ", "");
        if (s.length() % 2 != 0) {
            throw new IllegalArgumentException("Odd hex length: " + hex);
        }
        byte[] data = new byte[s.length() / 2];
        for (int i = 0; i < data.length; i++) {
            int hi = Character.digit(s.charAt(i * 2), 16);
            int lo = Character.digit(s.charAt(i * 2 + 1), 16);
            if (hi < 0 || lo < 0) {
                throw new IllegalArgumentException("Not hex: " + hex);
            }
            data[i] = (byte) ((hi << 4) | lo);
        }
        return data;
    }

    /**
     * Unsigned big-endian value of the bytes; null or empty gives 0.
     */
    public static int bytesToInt(byte[] data) {
        int value = 0;
        if (data != null) {
            for (byte b : data) {
                value = (value << 8) | (b & 0xFF);
            }
        }
        return value;
    }

    /**
     * Same value as bytesToInt.
     */
    public static int toInt(byte[] data) {
        return bytesToInt(data);
    }

    /**
     * The low length bytes of value, big-endian; e.g. (300, 2) gives {0x01, 0x2C}.
     */
    public static byte[] intToBytes(int value, int length) {
        byte[] data = new byte[length];
        for (int i = length - 1; i >= 0; i--) {
            data[i] = (byte) value;
            value >>>= 8;
        }
        return data;
    }

    /**
     * "192.168.1.2" gives four bytes; null gives null.
     */
    public static byte[] ipToBytes(String ip) {
        if (ip == null) {
            return null;
        }
        String[] parts = ip.trim().split("\\.");
        if (parts.length != 4) {
            throw new IllegalArgumentException("Not an IPv4 address: " + ip);
        }
        byte[] data = new byte[4];
        for (int i = 0; i < 4; i++) {
            data[i] = (byte) Integer.parseInt(parts[i]);
        }
        return data;
    }

    /**
     * Dotted text of an address, each byte unsigned; null gives null.
     */
    public static String bytesToIp(byte[] ip) {
        if (ip == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ip.length; i++) {
            if (i > 0) {
                sb.append('.');
            }
            sb.append(ip[i] & 0xFF);
        }
        return sb.toString();
    }

    /**
     * Same text as bytesToIp.
     */
    public static String ipToString(byte[] ip) {
        return bytesToIp(ip);
    }

    /**
     * A copy of length bytes from start.
     */
    public static byte[] subBytes(byte[] data, int start, int length) {
        byte[] sub = new byte[length];
        System.arraycopy(data, start, sub, 0, length);
        return sub;
    }

    /**
     * Writes a 2-byte big-endian length and the UTF-8 bytes; null is written as length 0xFFFF.
     */
    public static void writeString(OutputStream out, String value) throws IOException {
        if (value == null) {
            out.write(intToBytes(0xFFFF, 2));
            return;
        }
        byte[] data = value.getBytes(StandardCharsets.UTF_8);
        if (data.length >= 0xFFFF) {
            throw new IOException("String too long: " + data.length);
        }
        out.write(intToBytes(data.length, 2));
        out.write(data);
    }

    /**
     * Reads what writeString wrote.
     */
    public static String readString(InputStream in) throws IOException {
        int length = bytesToInt(readFully(in, 2));
        if (length == 0xFFFF) {
            return null;
        }
        return new String(readFully(in, length), StandardCharsets.UTF_8);
    }

    public static void writeBoolean(OutputStream out, boolean value) throws IOException {
        out.write(value ? 1 : 0);
    }

    /**
     * Any non-zero byte reads as true; the end of the stream throws EOFException.
     */
    public static boolean readBoolean(InputStream in) throws IOException {
        int b = in.read();
        if (b < 0) {
            throw new EOFException();
        }
        return b != 0;
    }

    private static byte[] readFully(InputStream in, int length) throws IOException {
        byte[] data = new byte[length];
        int read = 0;
        while (read < length) {
            int n = in.read(data, read, length - read);
            if (n < 0) {
                throw new EOFException();
            }
            read += n;
        }
        return data;
    }

    /**
     * One line for the log: the object's class name and its fields as its toString gives them.
     */
    public static String describe(Object object) {
        if (object == null) {
            return "null";
        }
        return object.getClass().getSimpleName() + "{" + object + "}";
    }
}
