/*
 * Shows US stock screener lists in five tabs (buy signals, sell signals, indices, gainers, losers)
 * and refreshes them from a remote CSV on a timer. While the activity is resumed, a Handler posts
 * a DownloadFilesTask about once a minute; the task downloads and splits the CSV off the main
 * thread, then printCSVContent turns rows into Stock objects and updateList rebuilds the static
 * lists and rebinds the ListView for the selected tab. A BillingClient checks subscriptions and
 * stores a pro flag in default SharedPreferences, which picks the CSV URL and the status label.
 * For free users, a rewarded video ad, gated by a stored day-of-month and a stored last-prompt
 * time, unlocks the tabs for the day.
 */
package com.weldazo.stockscreenerusa;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleObserver;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.List;

import org.simple.coollection.Coollection;
import org.simple.coollection.query.order.Order;

 /**
  * Receives billing callbacks as the PurchasesUpdatedListener passed to BillingClient in onCreate;
  * onPurchasesUpdated is empty, so the pro flag changes only through queryPurchases.
  */
 public class MainActivity extends AppCompatActivity implements PurchasesUpdatedListener, LifecycleObserver {
     /**
      * Code of the list on screen: 1 buy signals, 2 sell signals, 3 indices, 4 gainers, 5 losers,
      * one more than the tab position. updateList reads it to decide which rebuilt list to show.
      */
     static int CurrentList;
     /**
      * Scratch slot reused for each parsed row and for the placeholder row inserted into every
      * list.
      */
     static Stock stock;
     static List<Stock> allstocks;
     static List<Stock> signalBuy;
     static List<Stock> signalSell;
     static List<Stock> indices;
     static List<Stock> ChangeUp;
     static List<Stock> ChangeDown;
     /**
      * Full parsed row list from the latest CSV; the other lists are copies or sublists taken from
      * it in updateList.
      */
     static List<Stock> Ls;
     static StockListAdapter adapter;
     /**
      * Sum of the change field over all parsed rows, used as a cheap fingerprint of a download;
      * OldResult keeps the previous sum so an unchanged file skips the redraw.
      */
     static float NewResults;
     static float OldResult;
     final Handler handler = new Handler();
     Runnable runnable;
     TabLayout tabLayout;
     TabItem tabBuysignal, tabSellSignal, tabIndices, tabChanageUP, tabChangeDown;
     ImageView img_menu, img_trend;
     /**
      * Polling interval in minutes; the runnable multiplies it by 60000, so 1 gives a 60000 ms
      * delay.
      */
     int Refresh = 1;
     /**
      * Stays null until the first successful redraw, which forces that first download to be drawn
      * even if its change sum equals the default 0 in OldResult.
      */
     String LastUpdate = null;
     ProgressBar progressBarBuy, progressBarSell;
     private AlertDialog.Builder alert;
     static boolean dlcomplate;
     private BillingClient mBillingClient;
     private static final String SUBSCRIPTION_ID_MONTHELY = "signal_monthely_in";
     private static final String SUBSCRIPTION_ID_YEARLYLY = "signal_yearly_in";
     /**
      * Set only after the billing connection reports setup finished; queryPurchases checks it
      * before trusting a purchase list.
      */
     private boolean billingready = false;
     private static final String Pro_url = "\nhttps://data.example/csvusa/data.csv";
     private static final String Free_url = "\nhttps://data.example/csvusa/free/data.csv";
     private RewardedAd rewardedAd;
     /**
      * Set when a rewarded ad finishes loading; the tab listener needs it before offering the ad
      * dialog.
      */
     boolean rewardLoaded = false;

     @Override
     protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         setContentView(R.layout.activity_main);
         // Pending purchases must be enabled when building the client; both prepaid plans and
         // one-time products are allowed here.
         PendingPurchasesParams pendingPurchasesParams = PendingPurchasesParams.newBuilder().enablePrepaidPlans().enableOneTimeProducts().build();
         mBillingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases(pendingPurchasesParams).build();
         // Connection is asynchronous, so the first purchase query runs from the setup callback
         // rather than right after this call.
         mBillingClient.startConnection(new BillingClientStateListener() {
             @Override
             public void onBillingSetupFinished(BillingResult billingResult) {
                 billingready = true;
                 queryPurchases();
             }
             @Override
             public void onBillingServiceDisconnected() {}
         });
         // All lists start empty so the adapters and updateList have non-null lists before the
         // first download arrives.
         Ls = new ArrayList<>();
         allstocks = new ArrayList<>();
         signalBuy = new ArrayList<>();
         signalSell = new ArrayList<>();
         indices = new ArrayList<>();
         ChangeUp = new ArrayList<>();
         ChangeDown = new ArrayList<>();
         tabLayout = findViewById(R.id.tablayout);
         tabBuysignal = findViewById(R.id.tabBuySignal);
         tabSellSignal = findViewById(R.id.tabSellSignal);
         tabIndices = findViewById(R.id.tabIndices);
         tabChanageUP = findViewById(R.id.tabGainers);
         tabChangeDown = findViewById(R.id.tabLoosers);
         try {
             ListView listView = findViewById(R.id.listviewstocks);
             // Initial binding shows the buy list; it is replaced at once when tab 2 is selected
             // below.
             adapter = new StockListAdapter(MainActivity.this, R.layout.list_adapter_view, signalBuy);
             listView.setAdapter(adapter);
             CurrentList = 1;
         } catch (ConcurrentModificationException e) {
             System.out.println(e);
         }

         // Position 2 (indices) is bound here before the ad check, so the indices tab never
         // triggers the ad prompt; every other position is bound in show after it.
         tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
             @Override
             public void onTabSelected(TabLayout.Tab tab) {
                 SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                 // Stored day-of-month of the last earned reward; the default 0 never equals a
                 // real day (1 to 31), so a user who has never watched an ad always counts as not
                 // unlocked.
                 int n = sharedPreferences.getInt("Date", 0);
                 int ds = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                 if (tab.getPosition() == 2) {
                     try {
                         ListView listView = findViewById(R.id.listviewstocks);
                         adapter = new StockListAdapter(getApplicationContext(), R.layout.list_adapter_view, indices);
                         listView.setAdapter(adapter);
                         CurrentList = 3;
                         System.out.println(tab.getPosition());
                     } catch (ConcurrentModificationException e) {
                         System.out.println(e);
                     }
                 }

                 // if Date changed, and PRO version is not active, and showAd is true(Add is loaded)
                 if ((n != ds) && (!getproVerison()) && rewardLoaded) {

                     // if not a Index
                     if (tab.getPosition() != 2) {
                         // If 3 mins over from last add display, only then show again

                         long mills = System.currentTimeMillis();
                         // Milliseconds since the last prompt; the stored default 0 makes the
                         // first difference the full current time, so the first prompt is never
                         // held back.
                         long adhours = mills - getAdTime();

                         // 180000 ms is three minutes, so switching tabs quickly shows the dialog
                         // at most once every three minutes.
                         if (adhours > 180000) {
                             AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);
                             alertDialogBuilder.setTitle("Watch Ad & Get Full Access!!");
                             alertDialogBuilder.setMessage("Watch this Video Ad to Unlock All Sections for 'One Whole Day'.\n\nPlease bear us Once A Day.. So that we can Maintain the App and Services, Adding New Features etc. for Free. \n\nThank You.")
                                     .setPositiveButton("Watch", new DialogInterface.OnClickListener() {
                                         public void onClick(DialogInterface dialog, int id) {
                                             showrewardAd();
                                         }
                                     });
                             alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                 public void onClick(DialogInterface dialog, int id) {

                                 }
                             });
                             alertDialogBuilder.setNeutralButton("Pro Version", new DialogInterface.OnClickListener() {
                                 @Override
                                 public void onClick(DialogInterface dialog, int which) {
                                     Intent intent = new Intent(getApplicationContext(), SubscriptionActivity.class);
                                     startActivity(intent);
                                 }
                             });
                             alertDialogBuilder.show();
                             // Time is saved when the dialog is shown, whatever button the user
                             // picks, so Cancel also starts the three-minute pause.
                             setAdTime(mills);
                         }
                     }
                 }
                 show(tab);
             }

             // Binds the list for tab positions 0, 1, 3 and 4 and records its CurrentList code so
             // a later updateList shows the same list.
             private void show(TabLayout.Tab tab) {

                 if (tab.getPosition() == 0) {
                     try {
                         ListView listView = findViewById(R.id.listviewstocks);
                         adapter = new StockListAdapter(getApplicationContext(), R.layout.list_adapter_view, signalBuy);
                         listView.setAdapter(adapter);
                         CurrentList = 1;
                         System.out.println(tab.getPosition());
                     } catch (ConcurrentModificationException e) {
                         System.out.println(e);
                     }
                 } else if (tab.getPosition() == 1) {
                     try {
                         ListView listView = findViewById(R.id.listviewstocks);
                         adapter = new StockListAdapter(getApplicationContext(), R.layout.list_adapter_view, signalSell);
                         listView.setAdapter(adapter);
                         CurrentList = 2;
                         System.out.println(tab.getPosition());
                     } catch (ConcurrentModificationException e) {
                         System.out.println(e);
                     }
                 } else if (tab.getPosition() == 3) {
                     try {
                         ListView listView = findViewById(R.id.listviewstocks);
                         listView.setAdapter(new StockListAdapter(getApplicationContext(), R.layout.list_adapter_view, ChangeUp));
                         CurrentList = 4;
                         System.out.println(tab.getPosition());
                     } catch (ConcurrentModificationException e) {
                         System.out.println(e);
                     }
                 } else if (tab.getPosition() == 4) {
                     try {
                         ListView listView = findViewById(R.id.listviewstocks);
                         adapter = new StockListAdapter(getApplicationContext(), R.layout.list_adapter_view, ChangeDown);
                         listView.setAdapter(adapter);
                         CurrentList = 5;
                         System.out.println(tab.getPosition());
                     } catch (ConcurrentModificationException e) {
                         System.out.println(e);
                     }
                 }
             }

             @Override
             public void onTabUnselected(TabLayout.Tab tab) {

             }

             @Override
             public void onTabReselected(TabLayout.Tab tab) {

             }
         });
         // Selecting tab 2 at startup runs the listener above, so the first screen shows indices.
         tabLayout.getTabAt(2).select();

         // open new activity
         img_menu = findViewById(R.id.img_menu);
         img_menu.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 Intent myIntent = new Intent(getApplicationContext(), MenuActivity.class);
                 // Request code 1 is checked in onActivityResult to show the rating dialog when
                 // the menu returns RESULT_OK.
                 startActivityForResult(myIntent, 1);
             }
         });

         img_trend = findViewById(R.id.img_trend);
         img_trend.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 Intent myIntent = new Intent(getApplicationContext(), TrendActivity.class);
                 startActivity(myIntent);
             }
         });

         progressBarBuy = findViewById(R.id.progressBarBuy);
         progressBarSell = findViewById(R.id.progressBarSell);

     }

     /**
      * Loads an ad only for free users who have not yet earned today's reward; success sets
      * rewardedAd and rewardLoaded, failure clears both.
      */
     public void loadRewardedAd() {
         SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
         int n = sharedPreferences.getInt("Date", 0);
         int ds = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
         // if Date does not match & Pro version is not active
         if ((n != ds) && (!getproVerison())) {
             FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
                 @Override
                 public void onAdShowedFullScreenContent() {

                 }

                 @Override
                 public void onAdFailedToShowFullScreenContent(AdError e) {

                 }

                 @Override
                 public void onAdDismissedFullScreenContent() {
                     // Dropping the reference after dismissal means showrewardAd does nothing
                     // until loadRewardedAd runs again on the next onResume.
                     rewardedAd = null;
                 }
             };
             RewardedAd.load(this, getString(R.string.videoadid),
                     new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
                         @Override
                         public void onAdLoaded(@NonNull RewardedAd ad) {
                             rewardLoaded = true;
                             rewardedAd = ad;
                             rewardedAd.setFullScreenContentCallback(fullScreenContentCallback);
                         }

                         @Override
                         public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                             rewardedAd = null;
                             rewardLoaded = false;
                         }
                     });
         }
     }


     /**
      * Does nothing when no ad is loaded. Earning the reward stores today's day-of-month under
      * "Date", which stops both the prompt and further ad loads until the day changes.
      */
     public void showrewardAd() {
         if (rewardedAd != null) {
             rewardedAd.show(MainActivity.this, new OnUserEarnedRewardListener() {
                 @Override
                 public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                     SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                     SharedPreferences.Editor editor = sharedPreferences.edit();
                     editor.putInt("Date",Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
                     editor.apply();
                 }
             });
         }
     }

     /**
      * Pro flag lives in SharedPreferences under "proVerison", so it survives restarts and is read
      * again by the download URL choice and the label.
      */
     private void setproVerison(boolean val) {
         SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
         SharedPreferences.Editor editor = sharedPreferences.edit();
         editor.putBoolean("proVerison", val);
         editor.apply();
     }

     private boolean getproVerison() {
         SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
         return sharedPreferences.getBoolean("proVerison", false);
     }

     /**
      * Stores the time of the last ad prompt in milliseconds under "dt".
      */
     private void setAdTime(long time) {
         SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
         SharedPreferences.Editor editor = sharedPreferences.edit();
         editor.putLong("dt", time);
         editor.apply();
     }

     private long getAdTime() {
         SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
         return sharedPreferences.getLong("dt", 0);
     }

     @Override
     protected void onResume() {
         super.onResume();
         // Purchases are checked again on every resume so a subscription bought on the
         // subscription screen is seen on return.
         queryPurchases();
         proVersionCheck();
         // First download runs one second after resume, then the runnable posts itself again every
         // Refresh minutes; onPause removes it to stop the loop.
         handler.postDelayed(runnable = new Runnable() {
             public void run() {
                 new DownloadFilesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                 handler.postDelayed(runnable, Refresh * 60000);
             }
         }, 1000);
         // Ad loading is requested on each resume, so a new ad is ready after the last one was
         // dismissed.
         loadRewardedAd();
     }

     /**
      * Only results with an OK code change the pro flag; other codes and any exception leave it as
      * it is.
      */
     private void queryPurchases() {
         mBillingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                         .setProductType(BillingClient.ProductType.SUBS)
                         .build(),
                 new PurchasesResponseListener() {
                     @Override
                     public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                         if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                             try {
                                 // A non-empty list marks pro only for PURCHASED items whose first
                                 // product ID is the monthly or yearly one; if none match, the
                                 // flag keeps its old value. An empty list, or billingready still
                                 // false, clears the flag.
                                 if (list.size() != 0 && billingready) {
                                     for (Purchase purchase : list) {
                                         // handle purchase
                                         if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                                             continue;
                                         }
                                         if (purchase.getSkus().get(0).equals(SUBSCRIPTION_ID_MONTHELY)){
                                             setproVerison(true);
                                         }else if (purchase.getSkus().get(0).equals(SUBSCRIPTION_ID_YEARLYLY)){
                                             setproVerison(true);
                                         }
                                     }
                                 } else {
                                     setproVerison(false);
                                 }
                             } catch (Exception e) {

                             }

                         } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ERROR) {

                         } else {
                             // Handle any other error codes
                         }
                     }
                 });
     }

     /**
      * Sets the banner text from the stored pro flag; called on each resume after the purchase
      * query has been started.
      */
     private void proVersionCheck() {
         TextView txtproVer = findViewById(R.id.txtFreePro);
         if (getproVerison()) {
             txtproVer.setText("╟  PRO Version : Active  ╢");
         } else {
             txtproVer.setText("╟ Free Version : Get PRO, Faster Data ╢");
         }
     }

     private void proVersiondummy() {
         setproVerison(true);
         TextView txtproVer = findViewById(R.id.txtFreePro);
         if (getproVerison()) {
             txtproVer.setText("╟  PRO Version : Active  ╢");
         } else {
             txtproVer.setText("╟ Free Version : Get PRO, Faster Data ╢");
         }
     }

     @Override
     protected void onPause() {
         super.onPause();
         // Stops the refresh loop while the activity is not visible; onResume starts a new one.
         handler.removeCallbacks(runnable);
     }

     public void Rate() {
         alert = new AlertDialog.Builder(MainActivity.this);
         alert.setTitle("Enjoying Our App?");
         alert.setMessage("How Would You Like To Rate US ? \nPlease be kind and Rate Us More and help.");
         alert.setPositiveButton("4 - 5", new DialogInterface.OnClickListener() {
             public void onClick(DialogInterface dialog, int which) {
                 Intent intent = new Intent(Intent.ACTION_VIEW);
                 intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                 startActivity(intent);

             }
         });

         alert.setNegativeButton("1 - 3", new DialogInterface.OnClickListener() {
             public void onClick(DialogInterface dialog, int which) {
                 dialog.dismiss();
             }
         });
         alert.create();
         alert.show();
     }

     public void txt_freepro(View v) {
         Intent myIntent = new Intent(getApplicationContext(), SubscriptionActivity.class);
         startActivity(myIntent);
     }

     @Override
     public void onActivityResult(int requestCode, int resultCode, Intent data) {
         super.onActivityResult(requestCode, resultCode, data);
         if (requestCode == 1) {
             if (resultCode == RESULT_OK) {
                 Rate();
             }
         }
     }

     public void mailissue(View v) {
         System.out.println("mail clicked");
         Intent intent = new Intent(Intent.ACTION_SENDTO);
         intent.setData(Uri.parse("mailto: support@stockapp.example"));
         intent.putExtra(Intent.EXTRA_SUBJECT, "Screener USA- Issue Loading Data");
         startActivity(Intent.createChooser(intent, "Screener USA- Issue Loading Data"));
     }

     public void resrt(View v) {
         // Closes every activity in the task and then ends the process.
         finishAffinity();
         System.exit(0);
     }

     /**
      * Starts one extra download outside the timed loop; it runs on the shared thread pool next to
      * the timed ones.
      */
     public void Refresh() {
         new DownloadFilesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
     }

     /**
      * Row 0 is the header and is skipped. Each later row becomes one Stock; number cells lose
      * quotes and thousands commas first, so a cell holding "1,234.50" in quotes parses as
      * 1234.50. Columns 3 and 19 are not read into Stock.
      */
     public void printCSVContent(final List<String[]> content) {
         List<Stock> own = new ArrayList<>();
         NewResults = 0;
         for (int i = 1; i < content.size(); i++) {
             String[] row = content.get(i);
             try {
                 String price = row[4].replace("\"", "").replace(",", "");
                 String open = row[13].replace("\"", "").replace(",", "");
                 String low = row[14].replace("\"", "").replace(",", "");
                 String high = row[15].replace("\"", "").replace(",", "");
                 String pclose = row[16].replace("\"", "").replace(",", "");
                 String plow = row[17].replace("\"", "").replace(",", "");
                 String phigh = row[18].replace("\"", "").replace(",", "");
                 stock = new Stock(Integer.parseInt(row[0]), row[1], row[2], Float.parseFloat(price), row[5], row[6], row[7], row[8], Float.parseFloat(row[9]), Float.parseFloat(row[10]), Float.parseFloat(row[11]), row[12]
                         , Float.parseFloat(open), Float.parseFloat(low), Float.parseFloat(high), Float.parseFloat(pclose), Float.parseFloat(plow), Float.parseFloat(phigh), row[20]);
             } catch (Exception e) {
                 stock = new Stock(0, "", row[2], 0, "", "", "", "", 0, 0, 0, row[12]
                         , 0, 0, 0, 0, 0, 0, row[20]);
             }
             own.add(stock);
             NewResults = NewResults + stock.getChange();
         }

         // Hides the back_content layout and shows the top progress layout once any row has
         // parsed.
         if (!own.isEmpty()) {
             ConstraintLayout ll = findViewById(R.id.back_content);
             ll.setVisibility(View.GONE);
             ConstraintLayout ll2 = findViewById(R.id.ConstraintTopProgresslayout);
             ll2.setVisibility(View.VISIBLE);
         }
         // Redraws only when the change sum differs from the previous download, or on the very
         // first draw; identical data keeps the current scroll and adapter.
         if (OldResult != NewResults) {
             updateList(own);
         } else if (LastUpdate == null) {
             updateList(own);
         }
         OldResult = NewResults;
         // Column 19 of data rows 1 and 2 holds the buy and sell percentages for the two bars;
         // rows 3 and 4 hold values saved as "BuySignal" and "SellSignal". Missing or non-numeric
         // cells skip the rest of this block.
         try {
             String sPbBp = content.get(1)[19];
             String sPbSp = content.get(2)[19];
             int pbBp = Integer.parseInt(sPbBp);
             int pbSp = Integer.parseInt(sPbSp);
             progressBarBuy.setProgress(pbBp);
             progressBarSell.setProgress(pbSp);
             TextView tvprogressBarBuy = findViewById(R.id.tvprogressBarBuy);
             TextView tvprogressBarSell = findViewById(R.id.tvprogressBarSell);
             tvprogressBarBuy.setText(sPbBp + "%");
             tvprogressBarSell.setText(sPbSp + "%");

             SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
             SharedPreferences.Editor editor = sharedPreferences.edit();
             editor.putString("BuySignal", content.get(3)[19]);
             editor.putString("SellSignal", content.get(4)[19]);
             editor.apply();

         } catch (Exception ignored) {
         }
     }

     /**
      * Rows 0 to 9 form the indices list and rows from 12 onward are ranked; rows 10 and 11 go
      * into neither. Each ranked list is sorted by the "signal" or "change" property and cut to
      * its first 25, so at least 37 rows are needed or subList throws.
      */
     private void updateList(List<Stock> own) {
         Ls.clear();
         Ls = own;
         // Fixed placeholder row inserted at position 2 of every list, so each tab shows it as the
         // third item.
         stock = new Stock(1, "crossed", "symbol", 1.2f, "openRange", "signal1", "signal2", "openHL", 2.3f, 4.6f, 6.7f, "url", 15f, 10f, 20f, 15f, 10f, 20f, "miniurl");
         // Copies the first ten rows into a new list so the insert does not change Ls.
         indices = new ArrayList<>(Ls.subList(0, 10));
         indices.add(2, stock);
         allstocks = Ls.subList(12, Ls.size());

         // Descending signal order puts the strongest buy signals first; the ascending sort below
         // gives sell signals.
         signalBuy = Coollection.from(allstocks).orderBy("signal", Order.DESC).all();
         signalBuy = signalBuy.subList(0, 25);
         signalBuy.add(2, stock);
         signalSell = Coollection.from(allstocks).orderBy("signal").all();
         signalSell = signalSell.subList(0, 25);
         signalSell.add(2, stock);
         ChangeUp = Coollection.from(allstocks).orderBy("change", Order.DESC).all();
         ChangeUp = ChangeUp.subList(0, 25);
         ChangeUp.add(2, stock);
         ChangeDown = Coollection.from(allstocks).orderBy("change").all();
         ChangeDown = ChangeDown.subList(0, 25);
         ChangeDown.add(2, stock);
         // Marks that the static lists now hold downloaded data.
         dlcomplate = true;
         List<Stock> newlist = new ArrayList<>();
         // Picks the rebuilt list for the tab on screen; an unknown code leaves the empty list.
         if (CurrentList == 1)
             newlist = signalBuy;
         if (CurrentList == 2)
             newlist = signalSell;
         if (CurrentList == 3)
             newlist = indices;
         if (CurrentList == 4)
             newlist = ChangeUp;
         if (CurrentList == 5)
             newlist = ChangeDown;

         ListView listView = findViewById(R.id.listviewstocks);

         // Saves the first visible row and its pixel offset before replacing the adapter, then
         // restores them, so a refresh does not jump the list back to the top.
         int index = listView.getFirstVisiblePosition();
         View v = listView.getChildAt(0);
         int top = (v == null) ? 0 : (v.getTop());
         try {
             adapter = new StockListAdapter(getApplicationContext(), R.layout.list_adapter_view, newlist);
             listView.setAdapter(adapter);
             listView.setSelectionFromTop(index, top);
             LastUpdate = "Last Changed : " + new Date();
         } catch (ConcurrentModificationException e) {
             System.out.println(e);
         }
     }

     private List<String[]> downloadRemoteTextFileContent() {

         URL url = null;
         // Pro users read the pro file, everyone else the free file; the flag is read on each
         // download, so a change applies from the next poll.
         if (getproVerison()) {
             try {
                 url = new URL(Pro_url);
             } catch (MalformedURLException e) {
                 e.printStackTrace();
             }
         } else {
             try {
                 url = new URL(Free_url);
             } catch (MalformedURLException e) {
                 e.printStackTrace();
             }
         }

         List<String[]> content = new ArrayList<>();
         String line;
         try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(url.openConnection().getInputStream()))) {
             while ((line = bufferedReader.readLine()) != null) {

                 // Splits only on commas followed by an even number of double quotes to the end of
                 // the line, meaning commas outside quotes; for example 1,"2,500",X gives three
                 // cells, with the quotes kept for printCSVContent to strip.
                 String[] lineCells = line.split(",(?=([^\"]*\"[^\"]*\")*[^\"]*$)");

                 content.add(lineCells);
             }
         } catch (IOException e) {
             e.printStackTrace();
         }
         return content;
     }

     @Override
     public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {

     }

     /**
      * Download runs on a background thread in doInBackground; parsing and all view updates run in
      * onPostExecute on the main thread. The URL parameters are unused because
      * downloadRemoteTextFileContent picks the URL itself.
      */
     private class DownloadFilesTask extends AsyncTask<URL, Void, List<String[]>> {
         @Override
         protected List<String[]> doInBackground(URL... urls) {
             return downloadRemoteTextFileContent();
         }

         @Override
         protected void onPostExecute(List<String[]> result) {
             // An empty download leaves the current lists on screen and only shows a short toast;
             // parse or view errors are printed and also leave the last lists shown.
             if (!result.isEmpty()) {
                 try {
                     printCSVContent(result);
                 } catch (Exception e) {
                     e.printStackTrace();
                 }
             } else {
                 Context context = getApplicationContext();
                 CharSequence text = "Disconnected from Server !! \n OR \nCheck you Internet Connection";
                 int duration = Toast.LENGTH_SHORT;
                 Toast toast = Toast.makeText(context, text, duration);
                 toast.show();
             }
         }
     }
 }
