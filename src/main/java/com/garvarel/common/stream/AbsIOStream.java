/*
 * Turns a subclass's java.io input and output streams into the chunked IOStream contract. The
 * subclass must hand in the streams through the two protected setters before use. open only
 * records the mode, which then gates read and write. close shuts the input side first and then the
 * output side. Each read fills one shared 1024-byte buffer and returns a new copy of only the
 * bytes read.
 */
package com.garvarel.common.stream;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * IOStream over a java.io input and output stream pair that a subclass hands in.
 */
public abstract class AbsIOStream implements IOStream {

    private InputStream in;
    private OutputStream out;
    private IOStreamMode mode;
    /**
     * One read returns at most 1024 bytes.
     */
    private byte[] buffer = new byte[1024];

    protected void setInputStream(InputStream in) {
        this.in = in;
    }

    protected void setOutputStream(OutputStream out) {
        this.out = out;
    }

    @Override
    public void open(IOStreamMode mode) {
        this.mode = mode;
    }

    @Override
    public void close() {
        closeInputStream();
        if (out != null) {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Cleared so that later writes return at once and a second close does nothing.
            out = null;
        }
    }

    @Override
    public byte[] read() {
        // Only WRITE blocks reading, so with open never called (mode null) reads still go through.
        if (in == null || mode == IOStreamMode.WRITE) {
            return null;
        }
        try {
            int len = in.read(buffer);
            // -1 at the end of the stream becomes null; 5 bytes read gives a 5-byte array.
            return len < 0 ? null : Arrays.copyOf(buffer, len);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public void write(byte[] data) {
        if (out == null || mode == IOStreamMode.READ) {
            return;
        }
        try {
            out.write(data);
            // Flushed after each write so the bytes leave at once.
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void closeInputStream() {
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            in = null;
        }
    }
}
