package com.bosch.myspin.keyboardlib;

import android.os.IBinder;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.support.annotation.NonNull;

import com.bosch.myspin.serversdk.utils.Logger;

import java.io.IOException;

/**
 * SharedMemoryManager provides connection to shared memory via connected service which provides shared memory.
 */
public final class SharedMemoryManager2 {

    /**
     * Log entries from this class are filed under the screen-capturing component.
     */
    private static final Logger.LogComponent LOG = Logger.LogComponent.ScreenCapturing;

    /**
     * Requests the shared memory file descriptor from the service behind the given binder.
     *
     * @param caller ICarConnectionClient. Client to get the MemoryStream.
     * @return Memory stream with desired data.
     * @throws IOException if the reply is invalid or contains no file descriptor.
     */
    private static MemoryStreamSource requestSharedMemoryLegacy(final IBinder caller) throws IOException {
        // A null binder fails with IllegalArgumentException, not IOException.
        Logger.logDebug(LOG, "SharedMemoryManager/requestSharedMemoryFromServiceLegacy()");
        if (caller == null) {
            throw new IllegalArgumentException("Argument IBinder must no be null");
        }
        // transaction code of the shared memory request
        final int code = 4097;

        // to send data to service
        final Parcel obtain = Parcel.obtain();
        // response from service
        Parcel response = Parcel.obtain();

        int width = 0;
        ParcelFileDescriptor fd = null;
        try {
            obtain.writeInterfaceToken("com.bosch.de.myspin.android.appsdk.service.ICarConnectionClient");
            // This call is blocked until response is received
            caller.transact(code, obtain, response, 0);

            if (response == null) {
                throw new IOException("Reply parcel is null");
            }
            // The reply is read in a fixed order: an int that must be 0, then the file descriptor,
            // then the width. The reads must match the order the service writes them.
            int prefix = response.readInt();
            if (0 != prefix) {
                throw new IOException("Reply content prefix error. Reply prefix: [" + prefix + " ]");
            }
            Logger.logDebug(LOG, "SharedMemoryManager/requestSharedMemoryFromServiceLegacy,  (AppSDK => Service) found ? "
                    + response.hasFileDescriptors());
            //get fd
            fd = response.readFileDescriptor();
            width = response.readInt();

        } catch (RemoteException e) {
            // A RemoteException is only logged. fd then stays null, so the check below turns it
            // into an IOException.
            Logger.logError(LOG, "SharedMemoryManager/requestSharedMemoryFromServiceLegacy", e);
        } finally {
            // Both parcels are recycled on every path, including when an IOException is thrown
            // above. The descriptor and width are already read out by then.
            if (response != null) {
                response.recycle();
            }
            obtain.recycle();
        }

        if (fd == null) {
            throw new IOException("ParcelFileDescriptor is null");
        }

        return new MemoryStreamSource(fd.getFileDescriptor(), "MySpinServiceSharedMemory", width);
    }

    /**
     * given binder has the method to get ashmem
     *
     * @param target which implements the method getSharedMemory
     * @return {@link MemoryReaderWriter} implementation regarding target device
     * @throws IOException if no memory will be found.
     */
    @NonNull
    public static MemoryReaderWriter getSharedMemory(final IBinder target) throws IOException {
        // Any IOException from the request reaches the caller unchanged.
        return SharedMemoryFactory.wrapStream(requestSharedMemoryLegacy(target));
    }

}
