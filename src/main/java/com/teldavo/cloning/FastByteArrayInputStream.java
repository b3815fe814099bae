/*
 * Reads the first count bytes of a byte array as an InputStream, keeping the caller's array
 * instead of copying it and tracking the read position in pos.
 */
package com.teldavo.cloning;

import java.io.InputStream;

/**
 * Reads the bytes of a FastByteArrayOutputStream without copying them (unsynchronized, unlike ByteArrayInputStream).
 */
public class FastByteArrayInputStream extends InputStream {

    protected byte[] buf;

    protected int count;

    protected int pos = 0;

    public FastByteArrayInputStream(byte[] buf, int count) {
        this.buf = buf;
        this.count = count;
    }

    public final int available() {
        return count - pos;
    }

    public final int read() {
        // The 0xff mask returns a stored byte of -1 as 255, so only the end of data gives -1.
        return (pos < count) ? (buf[pos++] & 0xff) : -1;
    }

    public final int read(byte[] b, int off, int len) {
        if (pos >= count) {
            return -1;
        }
        // Clamps to the bytes left: with pos 8, count 10 and len 5 it copies 2 bytes and returns
        // 2.
        if ((pos + len) > count) {
            len = (count - pos);
        }
        System.arraycopy(buf, pos, b, off, len);
        pos += len;
        return len;
    }

    public final long skip(long n) {
        if ((pos + n) > count) {
            n = count - pos;
        }
        if (n < 0) {
            return 0;
        }
        pos += n;
        return n;
    }
}
