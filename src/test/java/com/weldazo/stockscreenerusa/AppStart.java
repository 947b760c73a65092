/*
 * Prints, rather than asserts, what the main screen shows once MainActivity has started and done
 * its first refresh: the plan label, the selected tab, the buy and sell percentages, and one line
 * per list row. The server is started by hand here instead of through Screens.dataServer(), so the
 * finally block is what stops it.
 */
package com.weldazo.stockscreenerusa;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's start command, not a test: MainActivity's whole start under Robolectric with the
 * data server stand-in running, then what the main screen shows after its first refresh.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Screens.startServer();
        try {
            MainActivity activity = Screens.mainAfterRefresh(
                    main -> Screens.DATA_SHOWN.test(main) || ShadowToast.getLatestToast() != null).get();
            if (ShadowToast.getLatestToast() != null) {
                System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
            }
            TabLayout tabs = activity.findViewById(R.id.tablayout);
            System.out.println(((TextView) activity.findViewById(R.id.txtFreePro)).getText());
            System.out.println("Tab: " + tabs.getTabAt(tabs.getSelectedTabPosition()).getText());
            System.out.println("Buy " + ((TextView) activity.findViewById(R.id.tvprogressBarBuy)).getText()
                    + "  Sell " + ((TextView) activity.findViewById(R.id.tvprogressBarSell)).getText());
            // Each row is inflated fresh with no convertView; a row with no txtSymbol view is
            // printed as an ad.
            ListView list = activity.findViewById(R.id.listviewstocks);
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                TextView symbol = row.findViewById(R.id.txtSymbol);
                System.out.println(symbol == null ? "  [ad]" : "  " + symbol.getText() + "  "
                        + ((TextView) row.findViewById(R.id.txtPrice)).getText() + "  "
                        + ((TextView) row.findViewById(R.id.txtChange)).getText() + "  "
                        + ((TextView) row.findViewById(R.id.txtSignalstrength)).getText());
            }
        } finally {
            // Runs whether the wait succeeds, times out or a lookup throws, so no server is left
            // running for the next run.
            Screens.stopServer();
        }
    }
}
