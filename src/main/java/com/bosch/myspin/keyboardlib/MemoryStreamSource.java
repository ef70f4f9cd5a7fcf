package com.bosch.myspin.keyboardlib;

import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Shared memory that the mySPIN service hands over as a file descriptor, written as a stream.
 */
public final class MemoryStreamSource {

    private final FileOutputStream stream;
    private final String name;
    private final int size;

    /**
     * @param name the name of the memory region
     * @param size its size in bytes
     */
    public MemoryStreamSource(FileDescriptor fileDescriptor, String name, int size) {
        this.stream = new FileOutputStream(fileDescriptor);
        this.name = name;
        this.size = size;
    }

    public int getSize() {
        return size;
    }

    /**
     * @return 0: the memory is written through its descriptor, not mapped into this process
     */
    public long getAddress() {
        return 0;
    }

    /**
     * @return the stream over the memory, set to write from its start
     */
    public OutputStream getOutputStream() throws IOException {
        stream.getChannel().position(0);
        return stream;
    }

    @Override
    public String toString() {
        return name + " (" + size + " bytes)";
    }
}
