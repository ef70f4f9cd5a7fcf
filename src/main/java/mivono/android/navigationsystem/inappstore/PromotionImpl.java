/*
 * Promotion in which every getter reads from a native object, passing the pointer kept by
 * NativePointerHolder to a matching private native method; no values are cached in Java. destroy
 * is overridden as a native method that takes that pointer.
 */
package mivono.android.navigationsystem.inappstore;

import android.support.annotation.Nullable;

import mivono.android.navigationsystem.internal.NativePointerHolder;

import java.net.MalformedURLException;
import java.net.URL;

public class PromotionImpl extends NativePointerHolder implements Promotion
{

	protected PromotionImpl(long nativePointer)
	{
		super(nativePointer);
	}

	/**
	 * The isOwner flag is passed to NativePointerHolder unchanged.
	 */
	protected PromotionImpl(long nativePointer, boolean isOwner)
	{
		super(nativePointer, isOwner);
	}

	@Override
	public String getTitle()
	{
		return getTitle(getNativePointer());
	}

	@Override
	public String getText()
	{
		return getText(getNativePointer());
	}

	@Override
	public String getBannerUrl()
	{
		return getBannerUrl(getNativePointer());
	}

	@Override
	public int getPriority()
	{
		return getPriority(getNativePointer());
	}

	@Override
	public float getRating()
	{
		return getRating(getNativePointer());
	}

	@Override
	public String getPrice()
	{
		return getPrice(getNativePointer());
	}

	@Override
	public boolean isFree()
	{
		return isFree(getNativePointer());
	}

	@Override
	public boolean isNew()
	{
		return isNew(getNativePointer());
	}

	@Override
	public boolean hasUpdate()
	{
		return hasUpdate(getNativePointer());
	}

	@Override
	public String getProductId()
	{
		return getProductId(getNativePointer());
	}

	@Override
	public @Nullable URL getUrl()
	{
		// The native string is fetched twice, once for the null check and once for parsing; a null
		// or malformed string yields null, never an exception.
		if (getUrl(getNativePointer()) == null)
		{
			return null;
		}
		try
		{
			return new URL(getUrl(getNativePointer()));
		}
		catch (MalformedURLException e)
		{
			return null;
		}
	}

	@Override
	protected native void destroy(long nativePointer);

	private native String getTitle(long nativePointer);

	private native String getText(long nativePointer);

	private native String getBannerUrl(long nativePointer);

	private native int getPriority(long nativePointer);

	private native float getRating(long nativePointer);

	private native String getPrice(long nativePointer);

	private native boolean isFree(long nativePointer);

	private native boolean isNew(long nativePointer);

	private native boolean hasUpdate(long nativePointer);

	private native String getProductId(long nativePointer);

	private native String getUrl(long nativePointer);
}
