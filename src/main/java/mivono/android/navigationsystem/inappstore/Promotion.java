/*
 * A promotional entry tied to a product id, with banner, price and status fields and an optional
 * URL.
 */
package mivono.android.navigationsystem.inappstore;

import android.support.annotation.Nullable;

import java.net.URL;

public interface Promotion
{
	String getTitle();

	String getText();
	
	String getBannerUrl();
	
	int getPriority();
	
	float getRating();
	
	String getPrice();
	
	boolean isFree();
	
	boolean isNew();

	boolean hasUpdate();

	String getProductId();

	@Nullable URL getUrl();
}
