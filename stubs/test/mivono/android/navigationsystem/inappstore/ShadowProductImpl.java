/*
 * Stand-in for the native side of a store product in the engine library "NavigationSystem": a
 * Robolectric shadow of ProductImpl whose refresh reads the product's state again from the store
 * stand-in, ShadowInAppStoreManager.
 */
package mivono.android.navigationsystem.inappstore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(ProductImpl.class)
public class ShadowProductImpl {
    @RealObject
    private ProductImpl product;

    @Implementation
    protected void refresh() {
        ShadowInAppStoreManager.fill(product, product.getId());
    }
}
