/*
 * Byte output stream backed by a growable array, whose written bytes can be read back without
 * copying through getByteArray or getInputStream. Only the first getSize() bytes of the array are
 * valid.
 */
package com.teldavo.cloning;

import java.io.InputStream;
import java.io.OutputStream;

public class FastByteArrayOutputStream extends OutputStream {

	protected byte[] buf = null;

	protected int size = 0;

	public FastByteArrayOutputStream(int initSize) {
		this.size = 0;
		this.buf = new byte[initSize];
	}

	public FastByteArrayOutputStream() {
		this(5 * 1024);
	}

	/**
	 * Grows to the larger of the needed size and double the current length: 5120 bytes holding
	 * 5000, plus a 500-byte write, becomes 10240.
	 */
	private void verifyBufferSize(int sz) {
		if (sz > buf.length) {
			byte[] old = buf;
			buf = new byte[Math.max(sz, 2 * buf.length)];
			System.arraycopy(old, 0, buf, 0, old.length);
		}
	}

	public int getSize() {
		return size;
	}

	public byte getByteArray()[] {
		return buf;
	}

	public final void write(byte[] b) {
		verifyBufferSize(size + b.length);
		System.arraycopy(b, 0, buf, size, b.length);
		size += b.length;
	}

	public final void write(byte b[], int off, int len) {
		verifyBufferSize(size + len);
		System.arraycopy(b, off, buf, size, len);
		size += len;
	}

	public final void write(int b) {
		verifyBufferSize(size + 1);
		buf[size++] = (byte) b;
	}

	/**
	 * Keeps the array, so later writes overwrite it from the start.
	 */
	public void reset() {
		size = 0;
	}

	public InputStream getInputStream() {
		return new FastByteArrayInputStream(buf, size);
	}

}
