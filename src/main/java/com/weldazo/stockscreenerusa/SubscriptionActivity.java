/*
 * Shows the user's subscription plan and lets them buy one of two subscription products through
 * the Play Billing library. onCreate builds a BillingClient with this activity as the purchase
 * listener and connects it. Once setup succeeds, billingready is set and the activity queries
 * owned subscriptions and then the details of both products. Product details and each product's
 * first offer token are cached in two maps, which the button handlers read when launching the
 * purchase flow. Purchase results arrive in onPurchasesUpdated, pass through handlePurchase for
 * acknowledgement and end in updateTextViews, which sets the plan label on the main thread.
 * onResume re-queries purchases and onDestroy ends the connection.
 */
package com.weldazo.stockscreenerusa;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubscriptionActivity extends AppCompatActivity implements PurchasesUpdatedListener {

    private static final String TAG = "SubscriptionActivity";
    /**
     * Built in onCreate and ended in onDestroy; every query, acknowledgement and purchase call
     * goes through it, and those calls are only made after the connection callback has reported
     * OK.
     */
    private BillingClient mBillingClient;

    // Google Play Billing uses Product Details
    private final Map<String, ProductDetails> mProductDetailsMap = new HashMap<>();
    /**
     * Keyed by product ID and filled only for products that have at least one subscription offer,
     * so a product can be in mProductDetailsMap yet missing here, which is why launchPurchaseFlow
     * checks the two maps separately.
     */
    private final Map<String, String> mOfferTokenMap = new HashMap<>(); // To store offer tokens

    /**
     * These two IDs are the keys of both maps, the product list sent to queryProductDetails, and
     * the values compared in handlePurchase and updateTextViews to pick the toast and the plan
     * label.
     */
    private static final String SUBSCRIPTION_ID_MONTHELY = "signal_monthely_in";
    private static final String SUBSCRIPTION_ID_YEARLYLY = "signal_yearly_in";

    Button btnMonthely, btnYearly;
    TextView textViewPlan;
    /**
     * Set true only by a successful setup and false on disconnect; queryProductDetails,
     * queryPurchases and launchPurchaseFlow return early while it is false, and onResume skips its
     * query.
     */
    private boolean billingready = false;
    private boolean exitThread = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription);

        btnMonthely = findViewById(R.id.btnMonthely);
        btnYearly = findViewById(R.id.btnYearly);
        textViewPlan = findViewById(R.id.textViewPlan);


        // Default label, kept until a purchase query or an acknowledged purchase reports one of
        // the two subscription IDs.
        textViewPlan.setText("Current Plan : Free Version");

        // Pending purchases are enabled for prepaid plans and one-time products; a purchase in
        // PENDING state then reaches handlePurchase, which only shows a toast for it and leaves
        // the label alone.
        PendingPurchasesParams pendingPurchasesParams = PendingPurchasesParams.newBuilder()
                .enablePrepaidPlans()
                .enableOneTimeProducts()
                .build();


        // Initialize BillingClient
        mBillingClient = BillingClient.newBuilder(this)
                .setListener(this)
                .enablePendingPurchases(pendingPurchasesParams)
                .build();

        // Start BillingClient connection
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Both queries start only after success and both are asynchronous, so their
                // callbacks may finish in either order; they touch different views, the plan label
                // and the two buttons.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.d(TAG, "BillingClient setup successful.");
                    billingready = true;
                    queryPurchases(); // Query initial purchases
                    queryProductDetails(); // Query product details to populate buttons
                } else {
                    // On failure billingready stays false, so a later button tap shows the wait
                    // toast instead of opening a purchase screen.
                    Log.e(TAG, "BillingClient setup failed: " + billingResult.getDebugMessage());
                    showToast("Billing setup failed. Please restart the app.");
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.d(TAG, "BillingClient service disconnected.");
                // No reconnect is started here; after this, taps show the wait toast and onResume
                // skips the purchase query.
                billingready = false;
            }
        });
    }

    /**
     * Requests details for both subscription IDs in one call; the callback rebuilds both caches
     * and refreshes the button labels. launchPurchaseFlow also calls it when a product or its
     * offer token is missing, so a later tap can succeed.
     */
    private void queryProductDetails() {
        if (!billingready) {
            Log.d(TAG, "Billing client not ready to query product details.");
            return;
        }

        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        productList.add(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(SUBSCRIPTION_ID_MONTHELY)
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build());
        productList.add(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(SUBSCRIPTION_ID_YEARLYLY)
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build());

        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build();

        mBillingClient.queryProductDetailsAsync(
                queryProductDetailsParams,
                (billingResult, productDetailsResult) -> {
                    // A non-OK code and a null result both go to the failure toast, and the caches
                    // keep whatever an earlier successful query stored.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && productDetailsResult != null) {
                        List<ProductDetails> productDetailsList = productDetailsResult.getProductDetailsList();
                        if (productDetailsList != null) {
                            Log.d(TAG, "Product details query successful. Found " + productDetailsList.size() + " products.");
                            // Clearing first means a product missing from this reply also
                            // disappears from both caches, so launchPurchaseFlow refuses it
                            // instead of using details from an earlier reply.
                            mProductDetailsMap.clear();
                            mOfferTokenMap.clear();

                            for (ProductDetails productDetails : productDetailsList) {
                                mProductDetailsMap.put(productDetails.getProductId(), productDetails);
                                // Store the first offer token for subscriptions
                                if (productDetails.getSubscriptionOfferDetails() != null && !productDetails.getSubscriptionOfferDetails().isEmpty()) {
                                    // Only the offer at index 0 is kept; when a product returns
                                    // several offers, that first one is the token used at purchase
                                    // time and the one whose price the button shows.
                                    mOfferTokenMap.put(productDetails.getProductId(),
                                            productDetails.getSubscriptionOfferDetails().get(0).getOfferToken());
                                } else {
                                    Log.w(TAG, "No subscription offer details found for " + productDetails.getProductId());
                                }
                            }
                            // Called even when only one product came back; the other button then
                            // shows Unavailable.
                            updateButtonTextWithProductDetails(); // Update UI
                        } else {
                            Log.e(TAG, "Product details list is null even though query was successful.");
                            showToast("Could not load subscription options (null list). Please try again.");
                        }
                    } else {
                        Log.e(TAG, "Failed to query product details: " + billingResult.getDebugMessage());
                        showToast("Could not load subscription options. Please try again.");
                    }
                }
        );
    }

    /**
     * Reads the cache written by the query callback and sets the labels inside runOnUiThread,
     * since views may only change on the main thread. A button gets a price only when its product
     * exists and has at least one offer; otherwise it shows Unavailable.
     */
    private void updateButtonTextWithProductDetails() {
        runOnUiThread(() -> { // Ensure UI updates are on the main thread
            ProductDetails monthlyProductDetails = mProductDetailsMap.get(SUBSCRIPTION_ID_MONTHELY);
            if (monthlyProductDetails != null && monthlyProductDetails.getSubscriptionOfferDetails() != null && !monthlyProductDetails.getSubscriptionOfferDetails().isEmpty()) {
                // Shows the price of the first pricing phase of the first offer, the same offer
                // whose token is cached; when that offer has several phases, only the first
                // phase's price appears.
                ProductDetails.PricingPhase pricingPhase = monthlyProductDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0);
                String priceString = pricingPhase.getFormattedPrice();
                btnMonthely.setText("Pro Monthly\n  " + priceString);
            } else {
                btnMonthely.setText("Pro Monthly\n  (Unavailable)");
                Log.w(TAG, "Monthly details or offer details not found for button update.");
            }

            ProductDetails yearlyProductDetails = mProductDetailsMap.get(SUBSCRIPTION_ID_YEARLYLY);
            if (yearlyProductDetails != null && yearlyProductDetails.getSubscriptionOfferDetails() != null && !yearlyProductDetails.getSubscriptionOfferDetails().isEmpty()) {
                ProductDetails.PricingPhase pricingPhase = yearlyProductDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0);
                String priceString = pricingPhase.getFormattedPrice();
                btnYearly.setText("Pro Yearly\n  " + priceString);
            } else {
                btnYearly.setText("Pro Yearly\n  (Unavailable)");
                Log.w(TAG, "Yearly details or offer details not found for button update.");
            }
        });
    }

    // Handle purchase updates (new purchases, restored purchases, failures)
    private void handlePurchase(Purchase purchase) {
        // Only PURCHASED purchases change the plan label. An unacknowledged one is acknowledged
        // first and the label and toast wait for that to succeed; an already acknowledged one
        // updates the label at once. A failed acknowledgement leaves the label as it was.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                mBillingClient.acknowledgePurchase(
                        acknowledgePurchaseParams,
                        billingResult -> {
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                Log.d(TAG, "Purchase acknowledged: " + purchase.getPurchaseToken());
                                // Update UI to reflect subscription status
                                if (!purchase.getProducts().isEmpty()) {
                                    // A purchase listing several products sets the label from the
                                    // first product ID only.
                                    String productId = purchase.getProducts().get(0); // Get the product ID
                                    updateTextViews(productId);
                                    // An ID matching neither constant still reaches
                                    // updateTextViews, which then shows the Free label, and no
                                    // toast appears.
                                    if (productId.equals(SUBSCRIPTION_ID_MONTHELY)) {
                                        Toast.makeText(this, "Pro Monthly Subscribed!", Toast.LENGTH_SHORT).show();
                                    } else if (productId.equals(SUBSCRIPTION_ID_YEARLYLY)) {
                                        Toast.makeText(this, "Pro Yearly Subscribed!", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else {
                                Log.e(TAG, "Failed to acknowledge purchase: " + billingResult.getDebugMessage());
                            }
                        }
                );
            } else {
                // This branch covers purchases delivered again by the listener or found by
                // queryPurchases after acknowledgement, keeping the label in step with them.
                Log.d(TAG, "Purchase already acknowledged: " + purchase.getPurchaseToken());
                // Even if acknowledged, we might want to update the UI
                if (!purchase.getProducts().isEmpty()) {
                    updateTextViews(purchase.getProducts().get(0));
                }
            }
        } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
            // Pending purchases are neither acknowledged nor shown as a plan; they affect the
            // label only once a later listener call or queryPurchases reports them as PURCHASED.
            showToast("Your purchase is pending. Please complete the transaction.");
            Log.d(TAG, "Purchase is pending: " + purchase.getPurchaseToken());
        } else if (purchase.getPurchaseState() == Purchase.PurchaseState.UNSPECIFIED_STATE) {
            Log.e(TAG, "Purchase in unspecified state: " + purchase.getPurchaseToken());
            showToast("Purchase failed. Please try again.");
        }
    }

    /**
     * Receives the outcome of each billing flow opened by launchPurchaseFlow. An OK code with a
     * list passes every purchase through handlePurchase; an OK code with a null list fails the
     * first test and falls through to the generic error branch.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // Handle user cancellation
            Log.d(TAG, "User Canceled. Response Code: " + billingResult.getResponseCode());
            showToast("Purchase Canceled");
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            // Handle item already owned
            Log.d(TAG, "Item already owned. Response Code: " + billingResult.getResponseCode());
            showToast("You already own this item.");
            // This reply carries no purchase to read, so the label is refreshed from the list of
            // owned subscriptions instead.
            queryPurchases(); // Re-query to update UI
        } else {
            // Handle any other error
            Log.e(TAG, "Purchase update error. Response Code: " + billingResult.getResponseCode() + ", Debug Message: " + billingResult.getDebugMessage());
            showToast("Purchase error. Please try again.");
        }
    }

    // Query existing purchases to check subscription status
    private void queryPurchases() {
        // Called after setup, on resume and when an item is already owned. It asks for owned
        // subscriptions and sets the label from the first PURCHASED one with a product ID; pending
        // ones are skipped, so with none found the label falls back to Free.
        if (!billingready) {
            Log.d(TAG, "Billing client not ready to query purchases.");
            return;
        }

        mBillingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build(),
                (billingResult, purchases) -> {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        Log.d(TAG, "Query purchases successful. Found " + (purchases != null ? purchases.size() : 0) + " active subscriptions.");
                        String subscribedProductId = null;
                        if (purchases != null && !purchases.isEmpty()) {
                            for (Purchase purchase : purchases) {
                                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.getProducts().isEmpty()) {
                                    subscribedProductId = purchase.getProducts().get(0);
                                    // If a purchase is active but not acknowledged, handle it
                                    if (!purchase.isAcknowledged()) {
                                        // The acknowledgement callback inside handlePurchase calls
                                        // updateTextViews again with the same ID, after the call
                                        // at the end of this callback has already set it.
                                        handlePurchase(purchase); // This will acknowledge it
                                    }
                                    break; // Only the first active subscription is used
                                }
                            }
                        }
                        // A null ID here, meaning no PURCHASED subscription, sets the Free label.
                        updateTextViews(subscribedProductId); // Update UI based on found subscription
                    } else {
                        Log.e(TAG, "Failed to query purchases: " + billingResult.getDebugMessage());
                        // A failed query shows Free even for a subscriber, until a later query
                        // succeeds.
                        updateTextViews(null); // Reset UI if query fails
                    }
                }
        );
    }

    // Update TextViews based on current subscription status
    private void updateTextViews(String productId) {
        // Constant-first equals lets a null ID fall to the Free branch without throwing. Posted
        // with runOnUiThread because billing callbacks call this method.
        runOnUiThread(() -> { // Ensure UI updates are on the main thread
            if (SUBSCRIPTION_ID_YEARLYLY.equals(productId)) {
                textViewPlan.setText("Current Plan : Pro Yearly");
            } else if (SUBSCRIPTION_ID_MONTHELY.equals(productId)) {
                textViewPlan.setText("Current Plan : Pro Monthly");
            } else {
                textViewPlan.setText("Current Plan : Free Version");
            }
        });
    }

    // Launch purchase flow
    private void launchPurchaseFlow(String productId) {
        // Checks in order that the connection is ready, the details are cached and the offer token
        // is cached; each missing piece shows a toast and stops, and the two cache misses also
        // start queryProductDetails.
        if (!billingready) {
            showToast("Please wait...Billing not initialized or Restart app.");
            return;
        }

        ProductDetails productDetails = mProductDetailsMap.get(productId);
        String offerToken = mOfferTokenMap.get(productId);

        if (productDetails == null) {
            showToast("Subscription details not found. Please try again later.");
            Log.e(TAG, "ProductDetails not found for " + productId + " before launching flow. Attempting to refresh.");
            queryProductDetails(); // Re-query to get details if not already there
            return;
        }

        if (offerToken == null) {
            showToast("Subscription offer not available. Please try again later.");
            Log.e(TAG, "OfferToken not found for " + productId + " before launching flow. Attempting to refresh.");
            queryProductDetails(); // Re-query to get offer token
            return;
        }

        // A subscription purchase needs the offer token alongside the product details; this is the
        // token of the first offer cached for the product.
        BillingFlowParams.ProductDetailsParams productDetailsParams =
                BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails)
                        .setOfferToken(offerToken)
                        .build();

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(productDetailsParams))
                .build();

        // The result only says whether the purchase screen could be opened; the purchase itself is
        // reported later to onPurchasesUpdated.
        BillingResult billingResult = mBillingClient.launchBillingFlow(this, billingFlowParams);

        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            Log.e(TAG, "Failed to launch billing flow for " + productId + ": " + billingResult.getDebugMessage());
            showToast("Failed to start purchase. Error: " + billingResult.getDebugMessage());
        } else {
            Log.d(TAG, "Billing flow launched for " + productId);
        }
    }

    // Button click Monthly
    public void MonthelyonClick(View view) {
        // The tapped view is ignored; only the product ID decides which subscription is offered.
        launchPurchaseFlow(SUBSCRIPTION_ID_MONTHELY);
    }

    // Button click Yearly
    public void YearlyonClick(View view) {
        launchPurchaseFlow(SUBSCRIPTION_ID_YEARLYLY);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped until the first setup succeeds, as the setup callback runs queryPurchases
        // itself; later resumes refresh the label from the store.
        if (billingready) {
            // Re-query purchases when the activity resumes to ensure status is up-to-date
            Log.d(TAG, "Activity resumed, querying purchases.");
            queryPurchases();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After the connection ends, no further billing callbacks are expected from this client.
        if (mBillingClient != null) {
            Log.d(TAG, "Ending BillingClient connection.");
            mBillingClient.endConnection();
        }
        exitThread = true;
    }

    private void showToast(String message) {
        // LONG duration here, while the subscribe toasts in handlePurchase use SHORT.
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    public void help(View view) {
        // The extras pair a Type of URL with the page address in Data for the opened activity.
        Intent i = new Intent(this, WebViewActivity.class);
        i.putExtra("Type", "URL");
        i.putExtra("Data", "https://docs.example/Apps/ScreenerUsa/help.html?page=subscription");
        startActivity(i);
    }
}
