/*
 * Callbacks for product-list preparation, installation progress, status, errors and completion,
 * purchases, and purchase restoration; each failure callback carries an error code, error object
 * or message.
 */
package mivono.android.navigationsystem.inappstore;

public interface InAppStoreEventListener
{

	void onProductListPrepared();
	
	void onProductListPreparationFailed(int errorCode, String errorMessage);
	
	void onInstallationProgressChanged(String productID, InstallationProgress progress);
	
	void onInstallationStatusChanged(String productID, InstallationStatus status);
	
	void onInstallationErrorOccurred(String productID, InstallationError error);
	
	void onInstallationFinished();
	
	void onProductPurchased(String productID);
	
	void onProductPurchaseFailed(String productID, PurchaseError error);
	
	void onPurchasesRestored();
	
	void onPurchasesRestoreFailed(String errorMessage);
	
}
