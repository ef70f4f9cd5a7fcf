package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * The memory shared with the mySPIN service, into which the captured screen is written.
 */
public interface MemoryReaderWriter {

    /**
     * @return the size of the memory in bytes
     */
    int getSize();

    /**
     * @return the native address of the memory, or 0 if it isn't mapped into this process
     */
    long getAddress();

    /**
     * Writes the bytes from the start of the memory.
     */
    void write(byte[] bytes) throws IOException;

    void close();
}
