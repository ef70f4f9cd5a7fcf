/*
 * Shows one store product, found by the id in its arguments. Its contents and dependencies come
 * from a ProductContentsProvider, and the ProductAdapter draws them with an action panel. Actions
 * from the adapter and the delete menu item go through the inner ActionListener, which forwards
 * them to the activity's product-action listener and then refreshes the screen; it plays voice
 * samples itself with a MediaPlayer owned by the fragment. Installation callbacks refresh the
 * product, the action panel and the row of the product that changed, and a finished installation
 * refreshes everything.
 */
package com.valsaren.android.base.inappstore.fragments;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.activeandroid.util.Log;
import com.valsaren.android.R;
import com.valsaren.android.base.inappstore.FragmentOptions;
import com.valsaren.android.base.inappstore.ProductActionListener;
import com.valsaren.android.base.inappstore.adapters.ProductAdapter;
import com.valsaren.android.base.inappstore.controllers.DependencyItem;
import com.valsaren.android.base.inappstore.controllers.itemsproviders.ProductContentsProvider;

import mivono.android.navigationsystem.inappstore.InstallationError;
import mivono.android.navigationsystem.inappstore.InstallationProgress;
import mivono.android.navigationsystem.inappstore.InstallationStatus;
import mivono.android.navigationsystem.inappstore.Product;
import mivono.android.navigationsystem.inappstore.PurchaseError;

import java.util.List;

public class ProductFragment extends SelectionFragment<DependencyItem>
{

    private static final String KEY_PRODUCT_ID = "product_id";
    /**
     * Given to the adapter in place of the activity listener, so each action also refreshes this
     * screen.
     */
    private final ActionListener productActionListener = new ActionListener();
    /**
     * Created on the first sample request and reused; released and set to null in onDetach.
     */
    private MediaPlayer mMediaPlayer;
    private Product mProduct;

    public static ProductFragment newInstance(String productId,
                                              FragmentOptions fragmentOptions)
    {
        ProductFragment f = new ProductFragment();
        FragmentOptions finalFragmentOptions = fragmentOptions == null ?
                FragmentOptions.builder().build() : fragmentOptions;
        Bundle args = finalFragmentOptions.toBundle();
        args.putString(KEY_PRODUCT_ID, productId);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mProduct = getProduct();
        // The instance is retained across configuration changes, so mProduct and the listener
        // survive the activity being recreated.
        setRetainInstance(true);
        // mProduct must be non-null here since its name is read.
        setTitle(mProduct.getName());
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView
            (LayoutInflater inflater, ViewGroup container, Bundle
                    savedInstanceState)
    {
        View view = super.onCreateView(inflater, container,
                savedInstanceState);
        getItemListView().setItemAnimator(null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreate, so mProduct is already resolved.
        setItemsProvider(new ProductContentsProvider(getActivity(), mProduct));
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        // Playback stops and the player is released when the fragment leaves its activity.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying())
        {
            mMediaPlayer.stop();
        }
        if (mMediaPlayer != null)
        {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.menu_inappstore_product, menu);
        // The delete item is shown only when the product counts as installed by itself, ignoring
        // its dependencies; refresh invalidates the menu so this is re-evaluated.
        menu.findItem(R.id.delete_product).setVisible
                (mProduct.isInstalledWithoutConsideringDependencies());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Returning false for other items lets other menu handlers process them.
        if (item.getItemId() != R.id.delete_product)
        {
            return false;
        }

        // Uninstall goes through the inner listener, which forwards with programMatters true and
        // then refreshes the screen.
        productActionListener.uninstall(mProduct.getId(), true);
        return true;
    }

    @Override
    protected void refresh()
    {
        if (mProduct != null)
        {
            mProduct.refresh();
        }
        // Invalidating the options menu rebuilds it, so the delete item's visibility follows the
        // refreshed product state.
        getActivity().invalidateOptionsMenu();
        super.refresh();
    }

    @Override
    protected int getFragmentLayoutId()
    {
        return R.layout.fragment_inappstore_product;
    }

    @Override
    protected RecyclerView.Adapter createItemListAdapter()
    {
        return new ProductAdapter(mInAppStoreManager,
                getActivity().getSupportFragmentManager(),
                mProduct, getItemsProvider(),
                getItemSelectionListener(),
                productActionListener);
    }

    private Product getProduct()
    {
        String productId = getArguments().getString(KEY_PRODUCT_ID);
        return mInAppStoreManager.getProduct(productId);
    }

    @Override
    public void onProductListPrepared()
    {

    }

    @Override
    public void onProductListPreparationFailed(int i, String s)
    {

    }

    @Override
    public void onProductPurchased(String productId)
    {
        refreshProduct();
    }

    @Override
    public void onProductPurchaseFailed(String productId, PurchaseError
            purchaseError)
    {
        refreshProduct();
    }

    @Override
    public void onPurchasesRestored()
    {
        Log.d("InAppStore", "Purchase Restored");
    }

    @Override
    public void onPurchasesRestoreFailed(String s)
    {

    }

    private void refreshProduct()
    {
        // Lighter than refresh: only the product and the adapter's action panel are updated, not
        // the whole list or the menu; the cast holds because createItemListAdapter returns a
        // ProductAdapter.
        mProduct.refresh();
        ((ProductAdapter) getAdapter()).refreshActionPanel();
    }

    @Override
    public void onInstallationProgressChanged(String productId,
                                              InstallationProgress progress)
    {
        refreshProduct();
        // The callback's product id may differ from the shown product, for example a dependency
        // being installed, so its own row is refreshed by id.
        refreshDependency(mInAppStoreManager.getProduct(productId));
    }

    @Override
    public void onInstallationStatusChanged(String productId,
                                            InstallationStatus status)
    {
        refreshProduct();
        refreshDependency(mInAppStoreManager.getProduct(productId));
        Log.d("InAppStore", "Installation status changed " + productId + " " +
                "code" + " " + status.getStatusCode());
    }

    @Override
    public void onInstallationErrorOccurred(String productId,
                                            InstallationError error)
    {
        refreshProduct();
        refreshDependency(mInAppStoreManager.getProduct(productId));
    }

    @Override
    public void onInstallationFinished()
    {
        // A finished installation triggers a full refresh, including the options menu.
        refresh();
    }

    private void refreshDependency(Product product)
    {
        // Refreshes only the entry with this product's id in the provider.
        getItemsProvider().refresh(product.getId());
    }

    /**
     * Stands between the adapter and the activity's listener: each action is forwarded if the
     * weakly held activity listener is still alive, and most actions then refresh the screen.
     * showScreenshot and openInPlayStore forward without refreshing, and playSample is handled
     * here.
     */
    private class ActionListener implements
                                 ProductActionListener
    {
        @Override
        public void playSample(String productId, Runnable onFinishedCallback)
        {
            Product product = mInAppStoreManager.getProduct(productId);
            // Unknown product ids are ignored and the callback is not run.
            if (product == null) return;
            // A new player is created once. While a sample is playing, further requests return at
            // once without running their callback; otherwise the idle player is reset so it can
            // take a new data source.
            if (mMediaPlayer == null)
            {
                mMediaPlayer = new MediaPlayer();
            }
            else if (mMediaPlayer.isPlaying())
            {
                return;
            }
            else
            {
                mMediaPlayer.reset();
            }

            // The stream type is set on the fresh or reset player, before the data source.
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try
            {
                // Any failure while setting the data source or starting preparation runs the
                // callback at once, so the caller is not left waiting.
                mMediaPlayer.setDataSource(getActivity(), Uri.parse(product
                        .getVoiceSampleUrl()));
                mMediaPlayer.prepareAsync();
            }
            catch (Exception e)
            {
                onFinishedCallback.run();
                return;
            }

            mMediaPlayer.setOnPreparedListener(new MediaPlayer
                    .OnPreparedListener()
            {
                @Override
                public void onPrepared(MediaPlayer mp)
                {
                    // Playback starts only once asynchronous preparation finishes.
                    mp.start();
                }
            });

            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener()
            {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra)
                {
                    onFinishedCallback.run();
                    // Returning true marks the error as handled, which keeps MediaPlayer from also
                    // calling the completion listener, so the callback runs once.
                    return true;
                }
            });

            mMediaPlayer.setOnCompletionListener(new MediaPlayer
                    .OnCompletionListener()
            {
                @Override
                public void onCompletion(MediaPlayer mp)
                {
                    // The normal end of the sample reports finish through the same callback.
                    onFinishedCallback.run();
                }
            });
        }

        @Override
        public void showScreenshot(String productId)
        {
            ProductActionListener mProductActionListener = getProductActionListener();
            if (mProductActionListener != null)
                mProductActionListener.showScreenshot(productId);
        }

        @Override
        public void purchase(String productId)
        {
            ProductActionListener mProductActionListener = getProductActionListener();
            if (mProductActionListener != null)
                mProductActionListener.purchase(productId);
            // The screen is refreshed whether or not an activity listener received the purchase.
            refresh();
        }

        @Override
        public void installOrUpdate(String productId, boolean onlyOnWifi)
        {
            ProductActionListener mProductActionListener = getProductActionListener();
            if (mProductActionListener != null)
                mProductActionListener.installOrUpdate(productId, onlyOnWifi);
            // Refreshes after forwarding so the panel and menu are rebuilt from the product's
            // current state.
            refresh();
        }

        @Override
        public void update(String productId, boolean onlyOnWifi)
        {
            ProductActionListener mProductActionListener = getProductActionListener();
            if (mProductActionListener != null)
                mProductActionListener.update(productId, onlyOnWifi);
            refresh();
        }

        @Override
        public void updateAll(List<String> forceUpdateProducts, long sizeNeeded)
        {
            ProductActionListener mProductActionListener = getProductActionListener();
            // The forced product list and needed size are passed through unchanged.
            if (mProductActionListener != null)
                mProductActionListener.updateAll(forceUpdateProducts, sizeNeeded);
            refresh();
        }

        @Override
        public void pauseInstallation(String productId)
        {
            ProductActionListener mProductActionListener = getProductActionListener();
            if (mProductActionListener != null)
                mProductActionListener.pauseInstallation(productId);
            refresh();
        }

        @Override
        public void resumeInstallation()
        {
            // This overload takes no product id and is forwarded as such.
            ProductActionListener mProductActionListener = getProductActionListener();
            if (mProductActionListener != null)
                mProductActionListener.resumeInstallation();
            refresh();
        }

        @Override
        public void resumeInstallation(String productId)
        {
            ProductActionListener mProductActionListener = getProductActionListener();
            if (mProductActionListener != null)
                mProductActionListener.resumeInstallation(productId);
            refresh();
        }

        @Override
        public void cancelInstallation(String productId, boolean
                onlyOnWiFi)
        {
            ProductActionListener mProductActionListener = getProductActionListener();
            if (mProductActionListener != null)
                mProductActionListener.cancelInstallation(productId,
                        onlyOnWiFi);
            refresh();
        }

        @Override
        public void retryInstallation(String productId, boolean onlyOnWiFi)
        {
            ProductActionListener mProductActionListener = getProductActionListener();
            if (mProductActionListener != null)
                mProductActionListener.retryInstallation(productId, onlyOnWiFi);
            refresh();
        }

        @Override
        public void uninstall(String productId, boolean programMatters)
        {
            ProductActionListener mProductActionListener = getProductActionListener();
            if (mProductActionListener != null)
                mProductActionListener.uninstall(productId, programMatters);
            // The refresh also re-evaluates the delete menu item after an uninstall request.
            refresh();
        }

        @Override
        public void openInPlayStore(String productId)
        {
            ProductActionListener mProductActionListener = getProductActionListener();
            // Forwarded only; unlike the install actions, no refresh follows.
            if (mProductActionListener != null)
                mProductActionListener.openInPlayStore(productId);
        }
    }
}
