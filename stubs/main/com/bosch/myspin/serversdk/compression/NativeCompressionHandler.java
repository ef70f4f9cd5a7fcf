// Stand-in for mySPIN server SDK's compression.NativeCompressionHandler (the mySPIN SDK and its
// native library are not served): only the buffer address look-up that the keyboard library
// calls, read from the direct buffer's own address field instead of from native code.
package com.bosch.myspin.serversdk.compression;

import java.lang.reflect.Field;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class NativeCompressionHandler {

    private NativeCompressionHandler() {
    }

    /**
     * @return the native address of a direct buffer's memory, or 0 for a heap buffer
     */
    public static long getBufferAddressNative(ByteBuffer buffer) {
        if (!buffer.isDirect()) {
            return 0;
        }
        try {
            Field address = Buffer.class.getDeclaredField("address");
            address.setAccessible(true);
            return address.getLong(buffer);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("buffer address not readable", e);
        }
    }
}
