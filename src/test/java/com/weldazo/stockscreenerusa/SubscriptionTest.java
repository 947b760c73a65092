/*
 * Checks SubscriptionActivity as reached from the main screen's plan label: catalogue prices and
 * plan text, a purchase flow that ends cancelled, a tap before billing is ready, an owned monthly
 * plan being acknowledged, a pending purchase, and the help page. Whether a purchase is registered
 * before or after the screen opens decides whether the start-up query or a later purchase update
 * sees it.
 */
package com.weldazo.stockscreenerusa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {

    @Rule
    public final TestRule dataServer = Screens.dataServer();

    /**
     * Builds the screen from the intent that MainActivity really started, so it gets that intent's
     * extras.
     */
    private static SubscriptionActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.txtFreePro).performClick();
        return Robolectric.buildActivity(SubscriptionActivity.class, Screens.nextStarted()).setup().get();
    }

    private static String text(SubscriptionActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void freePlanShowsTheCataloguePricesAndThePurchaseFlowEndsCancelled() {
        SubscriptionActivity subscription = open();
        assertEquals("Current Plan : Free Version", text(subscription, R.id.textViewPlan));
        // The plan name and price are split by a newline and two spaces.
        assertEquals("Pro Monthly\n  $4.99", text(subscription, R.id.btnMonthely));
        assertEquals("Pro Yearly\n  $39.99", text(subscription, R.id.btnYearly));

        subscription.findViewById(R.id.btnYearly).performClick();
        // Idling lets the purchase flow finish. Here it ends cancelled, and the screen shows that
        // as a toast.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Purchase Canceled", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTapBeforeBillingIsReadyIsTurnedAway() {
        // Only create() runs, so billing is not ready when the button is tapped.
        SubscriptionActivity subscription = Robolectric.buildActivity(SubscriptionActivity.class).create().get();
        subscription.findViewById(R.id.btnMonthely).performClick();
        assertEquals("Please wait...Billing not initialized or Restart app.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ownedMonthlyIsAcknowledgedAndShown() {
        Purchase monthly = BillingClient.addOwnedPurchaseForTest("signal_monthely_in", Purchase.PurchaseState.PURCHASED);
        SubscriptionActivity subscription = open();
        // Opening the screen acknowledges the owned purchase, shows the monthly plan and shows a
        // confirmation toast.
        assertTrue(monthly.isAcknowledged());
        assertEquals("Current Plan : Pro Monthly", text(subscription, R.id.textViewPlan));
        assertEquals("Pro Monthly Subscribed!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pendingPurchaseShowsThePendingToastAndKeepsTheFreePlan() {
        SubscriptionActivity subscription = open();
        // This purchase is added after the screen opened and reaches it when the looper idles. A
        // pending purchase only shows a toast and leaves the free plan in place.
        BillingClient.addOwnedPurchaseForTest("signal_yearly_in", Purchase.PurchaseState.PENDING);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Your purchase is pending. Please complete the transaction.", ShadowToast.getTextOfLatestToast());
        assertEquals("Current Plan : Free Version", text(subscription, R.id.textViewPlan));
    }

    @Test
    public void helpOpensTheHelpPageInAWebView() {
        open().findViewById(R.id.btnHelp).performClick();
        Intent help = Screens.nextStarted();
        // Type "URL" with the address in Data is the form that WebViewActivity loads.
        assertEquals("URL", help.getStringExtra("Type"));
        WebView web = Robolectric.buildActivity(WebViewActivity.class, help).setup().get().findViewById(R.id.webview);
        assertEquals("https://docs.example/Apps/ScreenerUsa/help.html?page=subscription", shadowOf(web).getLastLoadedUrl());
    }
}
