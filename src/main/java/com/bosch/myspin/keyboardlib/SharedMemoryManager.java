package com.bosch.myspin.keyboardlib;

import android.os.Build;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.SharedMemory;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;

import com.bosch.myspin.serversdk.utils.Logger;

import java.io.IOException;

/**
 * This class provides an implementation for Shared Memory between keyboard app and service.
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
}
