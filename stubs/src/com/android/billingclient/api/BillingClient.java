// Stand-in for the Play Billing client (version 8 signatures): no billing service can be had here (see README).
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

/**
 * A billing client whose store is the catalogue in billing-catalogue.properties and nobody who
 * pays: every purchase flow ends USER_CANCELED, and the subscriptions owned are none unless a
 * test adds one with addOwnedPurchaseForTest, which connected clients hear of as Play tells apps
 * of purchases made outside their flow. Answers come on the main thread.
 */
public class BillingClient {

    public @interface ProductType {
        String SUBS = "subs";
    }

    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
    }

    private static final List<Purchase> owned = new ArrayList<>();
    private static final List<BillingClient> connected = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * The context is ignored here, whereas Play Billing's builder keeps it to bind to the Play
     * Store service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** Only a test may call this: the store then holds a subscription to productId in that state. */
    public static Purchase addOwnedPurchaseForTest(String productId, int purchaseState) {
        Purchase purchase = new Purchase(productId, purchaseState, "token-" + productId + "-" + owned.size());
        owned.add(purchase);
        for (BillingClient client : connected) {
            client.mainHandler.post(() -> client.listener.onPurchasesUpdated(
                    new BillingResult(BillingResponseCode.OK, ""), Collections.singletonList(purchase)));
        }
        return purchase;
    }

    public static void clearOwnedPurchasesForTest() {
        owned.clear();
        connected.clear();
    }

    /**
     * Setup always succeeds on the next main-loop turn, and onBillingServiceDisconnected is never
     * called. Play Billing instead binds to a service that can fail or drop.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        mainHandler.post(() -> {
            ready = true;
            connected.add(this);
            stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
        });
    }

    public void endConnection() {
        ready = false;
        connected.remove(this);
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        BillingResult result = result();
        List<Purchase> purchases = new ArrayList<>();
        if (ready && ProductType.SUBS.equals(params.getProductType())) {
            purchases.addAll(owned);
        }
        mainHandler.post(() -> responseListener.onQueryPurchasesResponse(result, purchases));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        BillingResult result = result();
        List<ProductDetails> found = new ArrayList<>();
        if (ready) {
            Properties catalogue = catalogue();
            for (QueryProductDetailsParams.Product product : params.getProductList()) {
                String price = catalogue.getProperty(product.getProductId());
                if (price != null) {
                    found.add(new ProductDetails(product.getProductId(), "offer-" + product.getProductId(), price));
                }
            }
        }
        mainHandler.post(() -> responseListener.onProductDetailsResponse(result, new QueryProductDetailsResult(found)));
    }

    /**
     * No purchase screen is shown. While connected, the listener always gets USER_CANCELED with a
     * null list, whereas Play Billing shows the purchase flow and reports its outcome.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult result = result();
        if (ready) {
            mainHandler.post(() -> listener.onPurchasesUpdated(
                    new BillingResult(BillingResponseCode.USER_CANCELED, "Nobody pays in the stand-in"), null));
        }
        return result;
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        BillingResult result = result();
        if (ready) {
            for (Purchase purchase : owned) {
                if (purchase.getPurchaseToken().equals(params.getPurchaseToken())) {
                    purchase.acknowledge();
                }
            }
        }
        mainHandler.post(() -> responseListener.onAcknowledgePurchaseResponse(result));
    }

    private BillingResult result() {
        return ready ? new BillingResult(BillingResponseCode.OK, "")
                : new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected");
    }

    private static Properties catalogue() {
        Properties catalogue = new Properties();
        try (InputStream in = BillingClient.class.getResourceAsStream("/billing-catalogue.properties")) {
            catalogue.load(in);
        } catch (IOException e) {
            throw new IllegalStateException("billing-catalogue.properties unreadable", e);
        }
        return catalogue;
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        /**
         * The client is built without checks, unlike Play Billing, whose build() throws when no
         * listener was set or pending purchases were not enabled.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
