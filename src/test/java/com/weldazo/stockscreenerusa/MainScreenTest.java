/*
 * Drives MainActivity under Robolectric against the local data server to check the main screen:
 * the refresh that fills each tab's list and the buy and sell bars, a refresh over a row with an
 * empty field, the repeating disconnected toast, the pro path from an owned subscription, the
 * watch-ad prompt rules, and the menu, rating, subscription and mail entry points. The dataServer
 * rule gives each test a running server and no owned purchases. Tests seed the default
 * SharedPreferences before building the activity and read them afterwards.
 */
package com.weldazo.stockscreenerusa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.android.material.tabs.TabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Rule
    public final TestRule dataServer = Screens.dataServer();
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();
    /**
     * The asserts on proVerison and dt show that MainActivity reads and writes this same store.
     */
    private final SharedPreferences preferences =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    /**
     * Joins the first count rows' symbols with spaces and appends the adapter's total, for example
     * "DJI SPX [ad] IXIC RUT of 11". Position 2 is written as [ad] without calling getItem,
     * because that position holds the ad row and not a Stock.
     */
    private static String symbols(MainActivity activity, int count) {
        ListAdapter adapter = ((ListView) activity.findViewById(R.id.listviewstocks)).getAdapter();
        StringBuilder symbols = new StringBuilder();
        for (int i = 0; i < count; i++) {
            symbols.append(i == 2 ? "[ad]" : ((Stock) adapter.getItem(i)).getSymbol()).append(' ');
        }
        return symbols.toString().trim() + " of " + adapter.getCount();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void refreshFillsTheListsAndFiguresFromTheFreeFile() {
        // A stored pro flag without an owned subscription does not pass the purchase check.
        preferences.edit().putBoolean("proVerison", true).commit();
        // DATA_SHOWN holds once back_content is gone, which is when the refreshed list is showing.
        MainActivity activity = Screens.mainAfterRefresh(Screens.DATA_SHOWN).get();

        // The purchase check found no owned subscription and overwrote the seeded true. The
        // default of true here means a removed key would also fail this assert.
        assertFalse(preferences.getBoolean("proVerison", true));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ConstraintTopProgresslayout).getVisibility());
        // In the free file the two bars split 61 to 39, which adds up to 100.
        assertEquals(61, ((ProgressBar) activity.findViewById(R.id.progressBarBuy)).getProgress());
        assertEquals(39, ((ProgressBar) activity.findViewById(R.id.progressBarSell)).getProgress());
        assertEquals("61%", text(activity, R.id.tvprogressBarBuy));
        assertEquals("39%", text(activity, R.id.tvprogressBarSell));
        // The stored histories are dash-prefixed values, and each ends with the current share: 61
        // for buy, 39 for sell.
        assertEquals("-40-52-58-61", preferences.getString("BuySignal", null));
        assertEquals("-60-48-39", preferences.getString("SellSignal", null));

        // The list opens on tab 2, the indices, which is why the selections below skip that tab.
        assertEquals("DJI SPX [ad] IXIC RUT of 11", symbols(activity, 5));
        // Of the file's 38 rows, the 10 indices lead, and the 2 rows after them are no stocks.
        TabLayout tabs = activity.findViewById(R.id.tablayout);
        // Tabs 0, 1, 3 and 4 each hold 26 rows, each with its own leading symbols.
        tabs.getTabAt(0).select();
        assertEquals("FLUX XENO [ad] YARN ACME of 26", symbols(activity, 5));
        tabs.getTabAt(1).select();
        assertEquals("JOLT HALO [ad] DYNA VALE of 26", symbols(activity, 5));
        tabs.getTabAt(3).select();
        assertEquals("VALE YARN [ad] NOVA DYNA of 26", symbols(activity, 5));
        tabs.getTabAt(4).select();
        assertEquals("GLOW EMBR [ad] BOLT WREN of 26", symbols(activity, 5));
    }

    @Test
    public void aRowWithoutAChangeDoesNotStopTheRefresh() throws Exception {
        // Keeps the csvusa/free/data.csv path under a temporary root, so the server serves the
        // edited copy at the same relative path.
        Path file = folder.newFolder("csvusa", "free").toPath().resolve("data.csv");
        List<String> rows = Files.readAllLines(Paths.get("stubs/data/csvusa/free/data.csv"));
        // Empties the change field of the row at list index 13 by turning ",-1.38," into ",,".
        rows.set(13, rows.get(13).replace(",-1.38,", ",,"));
        Files.write(file, rows);
        // startServer overwrites the static server field, so the rule's after() stops this
        // replacement server.
        Screens.stopServer();
        Screens.startServer(folder.getRoot().toPath());
        MainActivity activity = Screens.mainAfterRefresh(Screens.DATA_SHOWN).get();

        // Seeing the same index rows shows that the refresh went past the edited row.
        assertEquals("DJI SPX [ad] IXIC RUT of 11", symbols(activity, 5));
    }

    @Test
    public void withTheServerDownTheDisconnectedToastRepeatsEachMinuteUntilPause() {
        // With no server running, the first refresh fails, and the wait ends on its toast.
        Screens.stopServer();
        ActivityController<MainActivity> main = Screens.mainAfterRefresh(activity -> ShadowToast.shownToastCount() == 1);

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Disconnected from Server !!"));
        // The data never arrives, so back_content stays visible.
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.back_content).getVisibility());
        // Advancing the main looper one minute sets off the next attempt. waitFor then keeps
        // idling until that second toast appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        Screens.waitFor(() -> ShadowToast.shownToastCount() == 2);
        // After a pause, two more minutes go by with no third toast, which shows that pausing
        // stops the retries.
        main.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void ownedSubscriptionMakesAProUserWithTheProFileAndNoAdRow() {
        // The purchase is registered before the activity is built, so the purchase check at start
        // finds it.
        BillingClient.addOwnedPurchaseForTest("signal_yearly_in", Purchase.PurchaseState.PURCHASED);
        ActivityController<MainActivity> main = Screens.mainAfterRefresh(Screens.DATA_SHOWN);

        assertTrue(preferences.getBoolean("proVerison", false));
        // A pro user gets the pro file, whose buy share is 63%, against 61% in the free file.
        assertEquals("63%", text(main.get(), R.id.tvprogressBarBuy));
        ListView list = main.get().findViewById(R.id.listviewstocks);
        // Position 2 still exists for a pro user, but its ad layout is gone and it has no
        // constLayout, so it is neither an ad nor a stock row.
        View adRow = list.getAdapter().getView(2, null, list);
        assertEquals(View.GONE, adRow.findViewById(R.id.linerAdlayout).getVisibility());
        assertNull(adRow.findViewById(R.id.constLayout));
        // The label is read after a pause and resume, once the stored pro flag is already true.
        main.pause().resume();
        assertEquals("╟  PRO Version : Active  ╢", text(main.get(), R.id.txtFreePro));
    }

    @Test
    public void watchAdPromptOnAnotherTabForAFreeUserAndWatchUnlocksTheDay() {
        // setup() alone, with no wait for the refresh, because selecting tabs needs no data.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("╟ Free Version : Get PRO, Faster Data ╢", text(activity, R.id.txtFreePro));
        TabLayout tabs = activity.findViewById(R.id.tablayout);
        // For a free user, selecting a tab other than the indices opens the watch-ad prompt and
        // records its time in dt.
        tabs.getTabAt(0).select();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // dt holds the prompt's time in milliseconds. A value less than a minute old means it was
        // just written.
        assertTrue(System.currentTimeMillis() - preferences.getLong("dt", 0) < 60000);
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the work posted by the positive button. Watching the ad stores today's day
        // of month in Date.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_MONTH), preferences.getInt("Date", 0));

        // Clearing dt takes away the three-minute gap, so only the stored Date can explain why
        // selecting tab 1 adds no dialog.
        preferences.edit().putLong("dt", 0).commit();
        tabs.getTabAt(1).select();
        // One dialog in total means the second selection opened no prompt.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void noPromptWithinThreeMinutesOnIndicesOrForASubscriber() {
        // dt is 170 seconds old, which is under the three-minute gap of 180 s, so selecting tab 0
        // shows no prompt.
        preferences.edit().putLong("dt", System.currentTimeMillis() - 170000).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tablayout);
        tabs.getTabAt(0).select();
        // Even with dt cleared, selecting tab 2, the indices, shows no prompt.
        preferences.edit().putLong("dt", 0).commit();
        tabs.getTabAt(2).select();
        assertEquals(0, ShadowDialog.getShownDialogs().size());

        // A fresh activity with an owned monthly subscription is a pro user, so selecting tab 1
        // still opens no dialog.
        BillingClient.addOwnedPurchaseForTest("signal_monthely_in", Purchase.PurchaseState.PURCHASED);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) activity.findViewById(R.id.tablayout)).getTabAt(1).select();
        assertEquals(0, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void menuRateUsAsksForARatingAndOpensTheStore() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.img_menu).performClick();
        // img_menu starts MenuActivity for a result with request code 1, and the menu is built
        // from that same intent.
        ShadowActivity.IntentForResult forResult = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1, forResult.requestCode);
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, forResult.intent).setup().get();
        menu.findViewById(R.id.btnPro).performClick();
        assertEquals(SubscriptionActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
        menu.findViewById(R.id.btnRate).performClick();
        // Rate Us finishes the menu. Robolectric does not deliver the result back by itself, so
        // the next step passes the menu's result code to MainActivity by hand.
        assertTrue(menu.isFinishing());

        shadowOf(activity).receiveResult(forResult.intent, shadowOf(menu).getResultCode(), null);
        AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
        rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The rating dialog's positive button opens the store page for the app's own package.
        assertEquals("market://details?id=com.weldazo.stockscreenerusa", Screens.nextStarted().getDataString());

        // A second RESULT_OK shows the dialog again. Its negative button only dismisses it.
        shadowOf(activity).receiveResult(forResult.intent, Activity.RESULT_OK, null);
        rate = (AlertDialog) ShadowDialog.getLatestDialog();
        rate.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(rate.isShowing());
        // RESULT_CANCELED, which is what Back gives, must show no new dialog.
        int shown = ShadowDialog.getShownDialogs().size();
        shadowOf(activity).receiveResult(forResult.intent, Activity.RESULT_CANCELED, null);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void proLabelAndMailButtonOpenTheirScreens() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.txtFreePro).performClick();
        assertEquals(SubscriptionActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());

        // The mail button wraps a SENDTO intent in a chooser, so the mail intent is read out of
        // EXTRA_INTENT.
        activity.findViewById(R.id.btnMail).performClick();
        Intent chooser = Screens.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The space after "mailto:" is part of the data the app sends.
        assertEquals("mailto: support@stockapp.example", mail.getDataString());
        assertEquals("Screener USA- Issue Loading Data", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
