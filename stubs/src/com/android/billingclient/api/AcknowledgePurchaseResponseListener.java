// Stand-in for the Play Billing client (version 8 signatures): no billing service can be had here (see README).
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
