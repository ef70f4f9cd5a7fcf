package com.bosch.myspin.keyboardlib;

import android.os.Build;
import android.os.IBinder;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.os.SharedMemory;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;

import com.bosch.myspin.serversdk.utils.Logger;

import java.io.IOException;

/**
 * This class provides an implementation for Shared Memory between keyboard app and service.
 * SharedMemoryManager provides connection to shared memory via connected service which provides shared memory.
 */
@RequiresApi(api = Build.VERSION_CODES.O_MR1)
public final class SharedMemoryManager {

    private static final Logger.LogComponent screenCapturingLog = Logger.LogComponent.ScreenCapturing;

    /**
     * Expects a reply holding an int status of 0 followed by a parcelable SharedMemory. A null
     * binder throws IllegalArgumentException; any other failure throws IOException.
     */
    private static android.os.SharedMemory requestSharedMemoryFromService(IBinder binder) throws IOException {
        Logger.logDebug(screenCapturingLog, "SharedMemoryManager/requestSharedMemoryFromService()");
        if (binder == null) {
            throw new IllegalArgumentException("Argument IBinder must no be null");
        }
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        SharedMemory sharedMemory = null;
        try {
            // The service checks this token against its interface descriptor before handling the
            // call.
            parcel.writeInterfaceToken("com.bosch.de.myspin.android.appsdk.service.ICarConnectionClient");
            // Flag 0 makes this a blocking call that waits for the reply.
            binder.transact(4097, parcel, reply, 0);

            if (reply == null) {
                throw new IOException("Reply parcel is null");
            }
            // A leading 0 is the AIDL writeNoException status. Any other value means the service
            // reported an error instead of a result.
            final int prefix = reply.readInt();
            if (prefix != 0) {
                throw new IOException("Reply content prefix error. Reply prefix: [" + prefix + " ]");
            }

            sharedMemory = reply.readParcelable(SharedMemory.class.getClassLoader());
            Logger.logDebug(screenCapturingLog, "SharedMemoryManager/requestSharedMemoryFromService: " +
                    " (AppSDK => Service) found ? " + (sharedMemory != null));
        } catch (RemoteException e) {
            Logger.logError(screenCapturingLog, "SharedMemoryManager/requestSharedMemoryFromService. ", e);
        } finally {
            if (reply != null) {
                reply.recycle();
            }
            parcel.recycle();
        }
        if (sharedMemory == null) {
            throw new IOException("SharedMemory is null");
        }
        return sharedMemory;
    }

    /**
     * Create {@link MemoryReaderWriter} for access to the shared video memory.
     *
     * @param serviceConnector to request from service.
     * @return MemoryReaderWriter
     */
    @NonNull
    public static MemoryReaderWriter createMemoryReaderWriter(IBinder serviceConnector) throws IOException {
        // The caller owns the returned writer and must close it to unmap the region.
        return SharedMemoryFactory.fromSharedMemory(requestSharedMemoryFromService(serviceConnector));
    }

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
