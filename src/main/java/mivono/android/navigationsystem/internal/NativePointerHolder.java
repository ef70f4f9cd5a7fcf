/*
 * Base class that owns or borrows a native handle held as a long, where 0 means no handle. destroy
 * frees the handle at most once through the subclass hook, and finalize is a fallback that logs a
 * warning first. getNativePointer refuses a zero handle.
 */
package mivono.android.navigationsystem.internal;

import mivono.android.navigationsystem.Logger;

abstract public class NativePointerHolder {
	
	private long nativePointer = 0;
	private boolean ownsPointer;
	
	protected NativePointerHolder(long nativePointer, boolean ownsPointer) {
		this.nativePointer = nativePointer;
		this.ownsPointer = ownsPointer;
	}
	
	protected NativePointerHolder(long nativePointer) {
		this(nativePointer, true);
	}
	
	public void destroy() {
		if(nativePointer != 0) {
			if(ownsPointer) {
				// Cleared before the hook runs, so a second destroy call, even one made from
				// inside the hook, cannot free the handle again.
				ownsPointer = false;
				destroy(nativePointer);
			}
			// Borrowed handles, such as one built with (p, false), are only zeroed here and never
			// freed.
			nativePointer = 0;
		}
	}
	
	protected abstract void destroy(long nativePointer);
	
	protected long getNativePointer() throws NullPointerException {
		// After destroy, every access throws here instead of passing a freed handle to native
		// code.
		if(nativePointer == 0) throw new NullPointerException("Native pointer is null");
		return nativePointer;
	}
	
	@Override protected void finalize() throws Throwable {
		if(nativePointer != 0)
			Logger.LogW("WARNING! "+getClass().getName()+".nativePointer is not 0 in finalize(), it's recommended to release resources with destroy()");
		destroy();
		super.finalize();
	}
}
