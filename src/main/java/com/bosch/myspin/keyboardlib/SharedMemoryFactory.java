/*
 * Adapts two kinds of backing memory to MemoryReaderWriter: a MemoryStreamSource, whose size and
 * address are passed through and whose writes go to its output stream, and an Android SharedMemory
 * region that is mapped read-write when constructed. The shared-memory variant needs API O_MR1 and
 * must be closed to unmap its buffer.
 */
package com.bosch.myspin.keyboardlib;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.system.ErrnoException;

import com.bosch.myspin.serversdk.compression.NativeCompressionHandler;
import com.bosch.myspin.serversdk.utils.Logger;

import java.io.IOException;
import java.nio.ByteBuffer;

public final class SharedMemoryFactory {

    private static final Logger.LogComponent screenCapturingLog = Logger.LogComponent.ScreenCapturing;

    public static MemoryReaderWriter wrapStream(final MemoryStreamSource stream) {
        return new MemoryReaderWriter() {
            @Override
            public int getSize() {
                return stream.getSize();
            }

            @Override
            public long getAddress() {
                return stream.getAddress();
            }

            @Override
            public void write(byte[] capturedScreenMirrorShort) throws IOException {
                // Each write fetches the stream's output stream again and writes the whole array
                // to it.
                stream.getOutputStream().write(capturedScreenMirrorShort);
            }

            @Override
            public void close() {
                // Nothing to release for a stream-backed writer.
            }
        };
    }

    @RequiresApi(Build.VERSION_CODES.O_MR1)
    public static MemoryReaderWriter fromSharedMemory(android.os.SharedMemory From) throws IOException {
        return new SharedMemoryReaderWriter(From);
    }

    static void logMemoryError(Exception e) {
        Logger.logError(screenCapturingLog, "MemoryReaderWriterFactory, ", e);
    }


    @RequiresApi(Build.VERSION_CODES.O_MR1)
    static final class SharedMemoryReaderWriter implements MemoryReaderWriter {

        private ByteBuffer buffer;
        private int size = -1;
        private long address;

        SharedMemoryReaderWriter(android.os.SharedMemory From) throws IOException {
            try {
                this.buffer = From.mapReadWrite();
                this.size = From.getSize();
                // Native address of the mapped buffer, so native code can work on the same region
                // that write fills.
                this.address = NativeCompressionHandler.getBufferAddressNative(this.buffer);
            } catch (ErrnoException e) {
                logMemoryError(e);
                // Mapping failures reach callers only as IOException, after being logged.
                throw new IOException(e);
            }
        }

        @Override
        public int getSize() {
            return size;
        }

        @Override
        public long getAddress() {
            return address;
        }

        @Override
        public void write(byte[] CapturedScreenMirrorShort) throws IOException {
            // Resetting position to zero makes each write overwrite the region from its start; an
            // array longer than the mapped size makes put throw BufferOverflowException.
            buffer.clear();
            buffer.put(CapturedScreenMirrorShort);
        }

        @Override
        public void close() {
            // The null check lets close be called more than once; write must not follow close,
            // since buffer is null then.
            if (buffer != null) {
                android.os.SharedMemory.unmap(buffer);
            }
            buffer = null;
        }
    }
}
