package com.garvarel.common.stream;

/**
 * A byte stream to a device: opened in a mode, read and written in whole chunks.
 */
public interface IOStream {

    enum IOStreamMode {
        READ, WRITE, READ_WRITE
    }

    void open(IOStreamMode mode);

    void close();

    /**
     * Blocks until bytes arrive; null at the end of the stream or on an error.
     */
    byte[] read();

    void write(byte[] data);

    void closeInputStream();
}
