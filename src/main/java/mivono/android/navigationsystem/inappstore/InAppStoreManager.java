/*
 * Java front end to the in-app store, with most operations declared as native methods. Loading the
 * class loads the NavigationSystem library and runs nativeInit. Constructing a manager stores the
 * activity in a static field and registers the manager itself as the native event listener. The
 * manager implements the listener interface only to fan each event out to every listener added
 * through addInAppStoreEventListener. destroy undoes that registration and drops the activity, so
 * native events stop reaching the Java listeners afterwards.
 */
package mivono.android.navigationsystem.inappstore;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class InAppStoreManager implements InAppStoreEventListener
{

	public InAppStoreManager(@NonNull Activity activity)
	{
		mActivity = activity;
		setInAppStoreEventListener(this);
	}

	/**
	 * Package-level access to the activity passed to the most recent constructor; it is null after
	 * destroy.
	 */
	static Activity getActivity()
	{
		return mActivity;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Activity results are forwarded only when an InAppStoreKit instance exists; otherwise
		// they are dropped.
		InAppStoreKit inAppStoreKit = InAppStoreKit.getInstance();
		if (inAppStoreKit != null)
		{
			inAppStoreKit.handleActivityResult(requestCode, resultCode, data);
		}
	}

	public void destroy()
	{
		setInAppStoreEventListener(null);
		mActivity = null;
	}

	public void addInAppStoreEventListener(@NonNull InAppStoreEventListener listener)
	{
		eventListeners.add(listener);
	}

	public void removeInAppStoreEventListener(@NonNull InAppStoreEventListener listener)
	{
		eventListeners.remove(listener);
	}

	public native void findItems(@NonNull String itemId, @NonNull SearchParameters parameters, @NonNull SearchListener listener);

	/**
	 * Convenience form that searches with a new SearchParameters in which only the pattern is set.
	 */
	public void findItems(@NonNull String itemId, @NonNull String pattern, @NonNull SearchListener listener)
	{
		SearchParameters parameters = new SearchParameters();
		parameters.pattern = pattern;
		findItems(itemId, parameters, listener);
	}

	public native void cancelItemsSearch();

	public native @Nullable Product getProduct(String productId);

	public native Product[] getInstalledProducts();

	private native Product[] getProducts(int productType);

	/**
	 * Passes the enum's ordinal, so reordering the ProductType constants changes the integer sent
	 * to native code.
	 */
	public Product[] getProducts(ProductType productType)
	{
		return getProducts(productType.ordinal());
	}

	public native Product[] getProductsBeingInstalled();

	public native Product[] getProductsWithUpdate();

	public native Product[] getPurchasedProducts();

	public native Group getRootGroup();

	public native @Nullable Group getGroup(String groupId);

	public native @Nullable Country getCountry(String countryName);

	public native Country getCountryByIso3Code(String countryIso3Code);

	public native int getNewProductCount();

	public native int getUpdateCount();

	public native boolean hasInstalledMaps();

	public native void purchaseProduct(String productId);

	public native void restorePurchases();

	public native PromotionArray getPromotions();

	public native void installOrUpdateProduct(String productId, boolean force);

	public native void updateProduct(String productId, boolean forceDownload);

	private native void cancelProductInstallation(String productId);

	/**
	 * The per-product cancel, pause, resume and retry methods forward to private natives, while
	 * their same-named overloads without an id are separate native methods.
	 */
	public void cancelInstallation(String productId)
	{
		cancelProductInstallation(productId);
	}

	public native void cancelInstallation();

	private native void pauseProductInstallation(String productId);

	public void pauseInstallation(String productId)
	{
		pauseProductInstallation(productId);
	}

	public native void pauseInstallation();

	public native boolean isInstallationPaused();

	/**
	 * Wraps the id in a one-element array so single and batch uninstalls share one native path.
	 */
	public void uninstallProduct(String productId)
	{
		uninstallProducts(new String[] { productId });
	}

	public native void uninstallProducts(String[] productIds);

	private native void resumeProductInstallation(String productId);

	public void resumeInstallation(String productId)
	{
		resumeProductInstallation(productId);
	}

	public native void resumeInstallation();

	private native void retryProductInstallation(String productId);

	public void retryInstallation(String productId)
	{
		retryProductInstallation(productId);
	}

	public native void retryInstallation();

	public native boolean hasUnfinishedInstallation();

	public native void prepareProductList();

	public native void cancelProductListPreparation();

	public native boolean isProductListPrepared();

	public native boolean isProductListPreparationInProgress();

	public native UserInfo getUserInfo();

	private native InstallationProgress getProductInstallationProgress(String productId);

	public native @Nullable InstallationProgress getInstallationProgress();

	public @Nullable InstallationProgress getInstallationProgress(String productId)
	{
		return getProductInstallationProgress(productId);
	}

	public native @Nullable InstallationStatus getInstallationStatus(String productId);

	public native @Nullable InstallationError getInstallationError(String productId);

	private native void setInAppStoreEventListener(InAppStoreEventListener listener);

	@Override
	public void onProductListPrepared()
	{
		// Because eventListeners is copy-on-write, a listener may add or remove listeners during
		// this loop; the loop keeps iterating the list as it stood when the loop began.
		for (InAppStoreEventListener listener : eventListeners)
		{
			listener.onProductListPrepared();
		}
	}

	@Override
	public void onProductListPreparationFailed(int errorCode, String errorMessage)
	{
		for (InAppStoreEventListener listener : eventListeners)
		{
			listener.onProductListPreparationFailed(errorCode, errorMessage);
		}
	}

	@Override
	public void onInstallationProgressChanged(String productId, InstallationProgress progress)
	{
		for (InAppStoreEventListener listener : eventListeners)
		{
			listener.onInstallationProgressChanged(productId, progress);
		}
	}

	@Override
	public void onInstallationStatusChanged(String productId, InstallationStatus status)
	{
		for (InAppStoreEventListener listener : eventListeners)
		{
			listener.onInstallationStatusChanged(productId, status);
		}
	}

	@Override
	public void onInstallationErrorOccurred(String productId, InstallationError error)
	{
		for (InAppStoreEventListener listener : eventListeners)
		{
			listener.onInstallationErrorOccurred(productId, error);
		}
	}

	@Override
	public void onInstallationFinished()
	{
		for (InAppStoreEventListener listener : eventListeners)
		{
			listener.onInstallationFinished();
		}
	}

	@Override
	public void onProductPurchased(String productId)
	{
		for (InAppStoreEventListener listener : eventListeners)
		{
			listener.onProductPurchased(productId);
		}
	}

	@Override
	public void onProductPurchaseFailed(String productId, PurchaseError error)
	{
		for (InAppStoreEventListener listener : eventListeners)
		{
			listener.onProductPurchaseFailed(productId, error);
		}
	}

	@Override
	public void onPurchasesRestored()
	{
		for (InAppStoreEventListener listener : eventListeners)
		{
			listener.onPurchasesRestored();
		}
	}

	@Override
	public void onPurchasesRestoreFailed(String errorMessage)
	{
		for (InAppStoreEventListener listener : eventListeners)
		{
			listener.onPurchasesRestoreFailed(errorMessage);
		}
	}

	/**
	 * Copy-on-write: each add or remove copies the backing array, and each dispatch loop reads a
	 * stable snapshot without locking.
	 */
	private List<InAppStoreEventListener> eventListeners = new CopyOnWriteArrayList<>();
	/**
	 * Static, so all managers share it; each constructor overwrites it and any destroy clears it.
	 */
	private static Activity mActivity;

	private static native void nativeInit();

	/**
	 * Runs once when the class is initialized, before any constructor or native call on it, so the
	 * library is loaded and nativeInit has run before first use.
	 */
	static
	{
		System.loadLibrary("NavigationSystem");
		nativeInit();
	}
}
