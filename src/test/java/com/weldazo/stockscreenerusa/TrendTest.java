/*
 * Robolectric tests of the trend screen, opened each time by clicking the trend image on the main
 * screen while the rule from Screens.dataServer() is in force. One test checks the drawn signals
 * and colours, the axis bounds set by the Fixed and Expand buttons, and that Close finishes the
 * screen. The other makes the stub billing client own a subscription, then checks the refresh
 * icon, a reload to four points per line and, with the server stopped, a disconnection toast.
 */
package com.weldazo.stockscreenerusa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TrendTest {
    /**
     * These are compared with == in entries(), so they must equal the app's chart colours exactly;
     * any other colour prints as ?.
     */
    private static final int GREEN = Color.rgb(0, 122, 0);
    private static final int RED = Color.rgb(228, 0, 0);
    @Rule
    public final TestRule dataServer = Screens.dataServer();


    private static TrendActivity openTrend(MainActivity main) {
        main.findViewById(R.id.img_trend).performClick();
        // Robolectric only records the intent that the click starts, so the activity is built here
        // from that intent and taken through setup.
        return Robolectric.buildActivity(TrendActivity.class, Screens.nextStarted()).setup().get();
    }

    /** Each entry as y@colour, G for the app's green, R for its red. */
    private static String entries(IDataSet set) {
        StringBuilder entries = new StringBuilder();
        for (int i = 0; i < set.getEntryCount(); i++) {
            int color = set.getColor(i);
            entries.append(Math.round(set.getEntryForIndex(i).getY()))
                    .append(color == GREEN ? "G " : color == RED ? "R " : "? ");
        }
        // trim drops the space after the last entry, so "40G 52G " becomes "40G 52G".
        return entries.toString().trim();
    }

    @Test
    public void chartsDrawTheSavedSignalsAndFixedOrExpandTheirAxes() {
        TrendActivity trend = openTrend(Screens.mainAfterRefresh(Screens.DATA_SHOWN).get());
        LineChart line = trend.findViewById(R.id.chart1);
        BarChart bars = trend.findViewById(R.id.chart2);

        assertEquals(View.GONE, trend.findViewById(R.id.img_refresh).getVisibility());
        assertEquals("40G 52G 58G 61G", entries(line.getData().getDataSetByIndex(0)));
        assertEquals("60R 48R 39R", entries(line.getData().getDataSetByIndex(1)));
        assertEquals(0, line.getAxisLeft().getAxisMinimum(), 0);
        assertEquals(100, line.getAxisLeft().getAxisMaximum(), 0);
        assertEquals("-20R 4G 19G", entries(bars.getData().getDataSetByIndex(0)));

        // Fixed pins both x axes at 390 and the bar axes at -100 and 100. Expand narrows them to
        // the data: x maxima of 3 and 2 for the four line entries and three bar entries, and bar
        // bounds of -20 and 19, the lowest and highest bar values.
        trend.findViewById(R.id.btnFixed).performClick();
        assertEquals(390, line.getXAxis().getAxisMaximum(), 0);
        assertEquals(390, bars.getXAxis().getAxisMaximum(), 0);
        assertEquals(-100, bars.getAxisLeft().getAxisMinimum(), 0);
        assertEquals(100, bars.getAxisRight().getAxisMaximum(), 0);
        trend.findViewById(R.id.btnExpand).performClick();
        assertEquals(3, line.getXAxis().getAxisMaximum(), 0);
        assertEquals(2, bars.getXAxis().getAxisMaximum(), 0);
        assertEquals(-20, bars.getAxisLeft().getAxisMinimum(), 0);
        assertEquals(19, bars.getAxisRight().getAxisMaximum(), 0);
        trend.findViewById(R.id.btnClose).performClick();
        assertTrue(trend.isFinishing());
    }

    @Test
    public void subscriberRefreshRedrawsFromTheProFileAndToastsWhenOffline() {
        // The stub keeps this purchase in a static list, so the billing client of the new
        // MainActivity reports the subscription.
        BillingClient.addOwnedPurchaseForTest("signal_monthely_in", Purchase.PurchaseState.PURCHASED);
        TrendActivity trend = openTrend(Robolectric.buildActivity(MainActivity.class).setup().get());
        LineChart line = trend.findViewById(R.id.chart1);
        assertEquals("0G", entries(line.getData().getDataSetByIndex(0)));

        View refresh = trend.findViewById(R.id.img_refresh);
        assertEquals(View.VISIBLE, refresh.getVisibility());
        refresh.performClick();
        // The reload is asynchronous, so the test waits for four entries before reading them.
        Screens.waitFor(() -> line.getData().getDataSetByIndex(0).getEntryCount() == 4);
        assertEquals("45G 55G 60G 63G", entries(line.getData().getDataSetByIndex(0)));
        assertEquals("55R 45R 40R 37R", entries(line.getData().getDataSetByIndex(1)));

        Screens.stopServer();
        refresh.performClick();
        Screens.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Disconnected from Server !!"));
    }
}
