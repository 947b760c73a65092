/*
 * Checks single stock rows on tab 0 after a full refresh: the figures, colours, gauge and signal
 * lines each row shows, the expand toggle with its mini chart, and the intents sent by the chart
 * and calc buttons. setUp builds a new MainActivity for each test, and row() inflates a new view
 * for the symbol, so clicks act only on that view.
 */
package com.weldazo.stockscreenerusa;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.github.anastr.speedviewlib.ProgressiveGauge;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.robinhood.spark.SparkView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StockRowTest {
    /**
     * Colour of a positive change and of a LONG gauge. RED is used for a negative change and a
     * SHORT gauge.
     */
    private static final int GREEN = Color.rgb(0, 122, 0);
    private static final int RED = Color.rgb(228, 0, 0);
    @Rule
    public final TestRule dataServer = Screens.dataServer();
    private ListView list;

    @Before
    public void setUp() {
        MainActivity activity = Screens.mainAfterRefresh(Screens.DATA_SHOWN).get();
        ((TabLayout) activity.findViewById(R.id.tablayout)).getTabAt(0).select();
        list = activity.findViewById(R.id.listviewstocks);
    }

    /**
     * Finds the symbol's position and inflates a new view for it. Position 2 is skipped because it
     * holds the ad row and not a Stock, and a symbol that is not in the list fails the test.
     */
    private View row(String symbol) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (i != 2 && ((Stock) list.getAdapter().getItem(i)).getSymbol().equals(symbol)) {
                return list.getAdapter().getView(i, null, list);
            }
        }
        throw new AssertionError(symbol + " not listed");
    }

    private static TextView text(View row, int id) {
        return row.findViewById(id);
    }

    @Test
    public void rowsShowFiguresColoursGaugeAndSignalLines() {
        View acme = row("ACME");
        // The figures agree with the expanded values of open 131.16 and previous close 131.95.
        // Change: (130.13-131.95)/131.95 = -1.38%. Intra: (130.13-131.16)/131.16 = -0.79%. Gap:
        // (131.16-131.95)/131.95 = -0.60%, shown as -0.6%.
        assertEquals("130.13", text(acme, R.id.txtPrice).getText().toString());
        assertEquals("-1.38%", text(acme, R.id.txtChange).getText().toString());
        assertEquals(RED, text(acme, R.id.txtChange).getCurrentTextColor());
        assertEquals("-0.79%", text(acme, R.id.txtIntra).getText().toString());
        assertEquals("-0.6%", text(acme, R.id.txtGap).getText().toString());
        assertEquals("'LONG' Signal Strength", text(acme, R.id.txtSignalstrength).getText().toString());
        ProgressiveGauge gauge = acme.findViewById(R.id.gauge1);
        assertEquals(66, gauge.getPercentSpeed(), 0);
        assertEquals(GREEN, gauge.getSpeedometerColor());
        // The whole text is compared, including the newline after the last line.
        assertEquals("▪ OPEN = LOW\n▪ BULLISH ORB\n▪ ABOVE PRE-HIGH\n▪ ABOVE PRE-CLOSE\n▪ TREND REVERSED ▲ (1.8%)\n",
                text(acme, R.id.txtSignalColl).getText().toString());

        View halo = row("HALO");
        // A positive change carries a leading plus sign and is shown in GREEN, while HALO's SHORT
        // gauge is RED.
        assertEquals("+3.67%", text(halo, R.id.txtChange).getText().toString());
        assertEquals(GREEN, text(halo, R.id.txtChange).getCurrentTextColor());
        assertEquals("+2.78%", text(halo, R.id.txtIntra).getText().toString());
        assertEquals("+0.87%", text(halo, R.id.txtGap).getText().toString());
        assertEquals("'SHORT' Signal Strength", text(halo, R.id.txtSignalstrength).getText().toString());
        gauge = halo.findViewById(R.id.gauge1);
        assertEquals(83, gauge.getPercentSpeed(), 0);
        assertEquals(RED, gauge.getSpeedometerColor());
        assertEquals("▪ OPEN = HIGH\n▪ BEARISH ORB\n▪ OPEN ABOVE PRE-HIGH\n▪ TREND REVERSED ▼ (3.8%)\n",
                text(halo, R.id.txtSignalColl).getText().toString());

        assertEquals("▪ OPEN BELOW PRE-LOW\n▪ OPEN ABOVE PRE-CLOSE\n", text(row("IRIS"), R.id.txtSignalColl).getText().toString());
        assertEquals("▪ OPEN = HIGH\n▪ BEARISH ORB\n▪ BELOW PRE-LOW\n▪ BELOW PRE-CLOSE\n▪ TREND REVERSED ▼ (1.0%)\n",
                text(row("BOLT"), R.id.txtSignalColl).getText().toString());
        // KITE shows the loading placeholder, with its trailing spaces and two newlines.
        assertEquals("▪ Loading... Wait...  \n\n", text(row("KITE"), R.id.txtSignalColl).getText().toString());

        // For a free user, position 2 is a visible ad layout with an AdView as its first child.
        LinearLayout ad = list.getAdapter().getView(2, null, list).findViewById(R.id.linerAdlayout);
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertEquals(AdView.class, ad.getChildAt(0).getClass());
    }

    @Test
    public void tappingTheSymbolExpandsTheRowWithItsMiniChart() {
        View acme = row("ACME");
        View extra = acme.findViewById(R.id.constLayoutExtra);
        SparkView spark = acme.findViewById(R.id.sparkview);
        // Tapping the symbol expands the row and turns the arrow to 180 degrees. Tapping the arrow
        // later collapses the row and sets it back to 0.
        acme.findViewById(R.id.txtSymbol).performClick();

        assertEquals(View.VISIBLE, extra.getVisibility());
        assertEquals(180, acme.findViewById(R.id.expandimageView).getRotation(), 0);
        // The order is open, low, high, then the previous session's close, low and high.
        assertEquals("131.16 128.83 132.47 131.95 129.97 133.53", text(acme, R.id.txtOpen).getText() + " "
                + text(acme, R.id.txtLow).getText() + " " + text(acme, R.id.txtHigh).getText() + " "
                + text(acme, R.id.txtPclose).getText() + " " + text(acme, R.id.txtPLow).getText() + " "
                + text(acme, R.id.txtPHigh).getText());
        // The chart data arrives from a background download, so the test waits for the adapter. If
        // the download fails, the adapter is never set and the wait times out.
        Screens.waitFor(() -> spark.getAdapter() != null);
        // ACME's chart file has 8 values, first 10.2 and last 12.4.
        assertEquals(8, spark.getAdapter().getCount());
        assertEquals(10.2f, spark.getAdapter().getY(0), 0);
        assertEquals(12.4f, spark.getAdapter().getY(7), 0);

        acme.findViewById(R.id.expandimageView).performClick();
        assertEquals(View.GONE, extra.getVisibility());
        assertEquals(0, acme.findViewById(R.id.expandimageView).getRotation(), 0);
    }

    @Test
    public void chartButtonPrefersChromeAndElseAnyBrowser() {
        // The first intent names a browser package, which is the preferred way to open the chart
        // page.
        row("ACME").findViewById(R.id.chartimageView).performClick();
        Intent chrome = Screens.nextStarted();
        assertEquals(Intent.ACTION_VIEW, chrome.getAction());
        assertEquals("https://screener.example/c/ACME", chrome.getDataString());
        assertEquals("com.android.chrome", chrome.getPackage());

        // With checkActivities on, starting an intent that no activity handles fails. Registering
        // a generic https viewer then lets the next click's intent, which has no package, go
        // through as the fallback.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(browser, filter);
        row("ACME").findViewById(R.id.chartimageView).performClick();
        Intent any = Screens.nextStarted();
        assertEquals("https://screener.example/c/ACME", any.getDataString());
        assertEquals(null, any.getPackage());
    }

    @Test
    public void calcButtonShowsThePivotLevelsOfThePreviousSession() {
        // Pivot from the previous session's high 133.53, low 129.97 and close 131.95:
        // (133.53+129.97+131.95)/3 = 131.8167. R1 = 2×131.8167-129.97 = 133.66 and S1 =
        // 263.6333-133.53 = 130.10. With a range of 3.56, R2 = 135.38 and S2 = 128.26.
        row("ACME").findViewById(R.id.calciimageView).performClick();
        View calci = Robolectric.buildActivity(CalciActivity.class, Screens.nextStarted()).setup().get()
                .findViewById(android.R.id.content);
        // BuySell comes out as Buy for ACME's LONG row and as Sell for HALO's SHORT row.
        assertEquals("ACME : Buy", text(calci, R.id.txtCalciSymbol).getText().toString());
        assertEquals("Price : 130.13\nHigh : 132.47\nLow : 128.83", text(calci, R.id.txtCalciDay).getText().toString());
        assertEquals("R2 : 135.38\nR1 : 133.66\nPivot : 131.82\nS1 : 130.10\nS2 : 128.26",
                text(calci, R.id.txtCalciLevels).getText().toString());

        row("HALO").findViewById(R.id.calciimageView).performClick();
        calci = Robolectric.buildActivity(CalciActivity.class, Screens.nextStarted()).setup().get()
                .findViewById(android.R.id.content);
        assertEquals("HALO : Sell", text(calci, R.id.txtCalciSymbol).getText().toString());
    }
}
