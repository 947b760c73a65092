/*
 * Renders the screener list: each getView call inflates a fresh row and either turns it into an ad
 * slot at position 2 or binds the Stock at that index. Binding writes prices and colored signed
 * percentages, sets a gauge from the signal, and builds a bulleted text block from the Stock's
 * string fields. Row buttons open the stock's url in a browser or start CalciActivity with the
 * row's displayed values. The arrow, price and symbol all toggle a detail panel, and opening it
 * starts DownloadImagesTask on the row's SparkView.
 */
package com.weldazo.stockscreenerusa;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.github.anastr.speedviewlib.ProgressiveGauge;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.robinhood.spark.SparkView;

import java.util.List;

public class StockListAdapter extends ArrayAdapter {

    /**
     * This is the same list handed to the ArrayAdapter superclass, and getView indexes it by
     * position, so the Stock at index 2 is never shown because that row is the ad slot.
     */
    private List<Stock> Stocks;
    Context context;
    private int mViewResourceId;
    private LayoutInflater mInflater;
    /**
     * This is replaced by a new banner each time row 2 is built, so it refers only to the latest
     * one.
     */
    AdView adView;

    public StockListAdapter(Context ctx, int viewResourceId, List<Stock> stock) {
        super(ctx, viewResourceId, stock);
        context = ctx;
        Stocks = stock;
        mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mViewResourceId = viewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The recycled convertView is discarded and a new row is inflated on every call, so
        // nothing from a previous binding carries over, including listeners and the detail panel's
        // visibility.
        convertView = mInflater.inflate(mViewResourceId, null);
        ConstraintLayout ListLayout=convertView.findViewById(R.id.ListLayout);
        // Row 2 is reserved for a banner ad instead of a stock entry
        if (position == 2){

            // Removing the stock content leaves only the ad container in this row.
            ListLayout.removeView(convertView.findViewById(R.id.constLayout));
            // Ads load unless the pro flag is stored as true; with it set, nothing is added to the
            // row.
            if (!getproVerison()) {
                LinearLayout linearlayoutForAd = convertView.findViewById(R.id.linerAdlayout);
                linearlayoutForAd.setVisibility(View.VISIBLE);
                AdRequest adRequest = new AdRequest.Builder().build();
                // A new AdView and ad request are made on every call that builds row 2, and the ad
                // unit id comes from a string resource.
                adView = new AdView(context);
                adView.setAdSize(AdSize.LARGE_BANNER);
                adView.setAdUnitId(context.getString(R.string.adbannerunit));
                adView.loadAd(adRequest);
                linearlayoutForAd.addView(adView);
            }
        }
        else{
        final Stock stock = Stocks.get(position);
        if (stock != null) {

            TextView txtPrice = convertView.findViewById(R.id.txtPrice);
            final TextView txtSymbol = convertView.findViewById(R.id.txtSymbol);
            TextView txtChange = convertView.findViewById(R.id.txtChange);
            TextView txtIntra = convertView.findViewById(R.id.txtIntra);
            TextView txtGap = convertView.findViewById(R.id.txtGap);
            TextView txtSignalColl = convertView.findViewById(R.id.txtSignalColl);
            Button Chartimagebutton = convertView.findViewById(R.id.chartimageView);
            Button Calciimagebutton = convertView.findViewById(R.id.calciimageView);
            ImageView expand = convertView.findViewById(R.id.expandimageView);
            final TextView txtSignalstrength = convertView.findViewById(R.id.txtSignalstrength);
            final TextView txtOpen = convertView.findViewById(R.id.txtOpen);
            final TextView txtLow = convertView.findViewById(R.id.txtLow);
            final TextView txtHigh = convertView.findViewById(R.id.txtHigh);
            final TextView txtPClose = convertView.findViewById(R.id.txtPclose);
            TextView txtPLow = convertView.findViewById(R.id.txtPLow);
            TextView txtPHigh = convertView.findViewById(R.id.txtPHigh);
            final ConstraintLayout expandableLayout = convertView.findViewById(R.id.constLayoutExtra);

            ProgressiveGauge speedometer = convertView.findViewById(R.id.gauge1);

            txtPrice.setText(Float.toString(stock.getPrice()));
            txtSymbol.setText(stock.getSymbol());

            // Change, intra and gap follow one rule: a negative value is printed as is in red, and
            // anything else, zero included, turns green with a '+' prepended. For example -1.25
            // shows -1.25% in red, 2.5 shows +2.5%, and 0.0 shows +0.0%.
            float percent = stock.getChange();
            txtChange.setText(Float.toString(percent) + "%");
            if (percent < 0) {
                txtChange.setTextColor(Color.rgb(228, 0, 0));
            } else {
                txtChange.setTextColor(Color.rgb(0, 122, 0));
                txtChange.setText("+" + txtChange.getText());
            }
            percent = stock.getIntra();
            txtIntra.setText(Float.toString(percent) + "%");
            if (percent < 0) {
                txtIntra.setTextColor(Color.rgb(228, 0, 0));
            } else {
                txtIntra.setTextColor(Color.rgb(0, 122, 0));
                txtIntra.setText("+" + txtIntra.getText());
            }

            percent = stock.getGap();
            txtGap.setText(Float.toString(percent) + "%");
            if (percent < 0) {
                txtGap.setTextColor(Color.rgb(228, 0, 0));
            } else {
                txtGap.setTextColor(Color.rgb(0, 122, 0));
                txtGap.setText("+" + txtGap.getText());
            }

            // Only a positive signal counts as long here and zero takes the short branch, whereas
            // the calculator button tests >= 0 and so sends Buy for a zero signal.
            int signal = stock.getSignal();
            if (signal > 0) {
                speedometer.setSpeedometerColor(Color.rgb(0, 122, 0));
                txtSignalstrength.setText("'LONG' Signal Strength");
            } else {
                speedometer.setSpeedometerColor(Color.rgb(228, 0, 0));
                txtSignalstrength.setText("'SHORT' Signal Strength");
            }
            speedometer.setSpeedometerBackColor(Color.rgb(120, 120, 120));
            // The gauge shows only the magnitude and the color carries the direction: a signal of
            // -70 gives a red gauge at 70 percent.
            speedometer.speedPercentTo(Math.abs(signal),500);


            String bullet = "\u25AA";
            // openHL goes first and replaces the text; each later field appends its own bullet
            // line.
            String value = stock.getOpenHL();
            if (!value.isEmpty()) {
                txtSignalColl.setText(bullet + " " +value + "\n");
            }

            value = stock.getOpenRange();
            if (!value.isEmpty()) {
                txtSignalColl.setText(txtSignalColl.getText() + bullet + " " +value.toUpperCase() + " ORB\n");
            }

            // Only exact matches add a line: plain UP/DOWN add the ABOVE PRE-HIGH / BELOW PRE-LOW
            // lines, the space-padded ' UP '/' DOWN ' add the OPEN variants, and any other value
            // adds nothing.
            value = stock.getSignal1();
            if (!value.isEmpty()) {
                if(value.equals("UP")){
                    txtSignalColl.setText(txtSignalColl.getText() + bullet + " ABOVE PRE-HIGH\n");
                }
                if(value.equals("DOWN")){
                    txtSignalColl.setText(txtSignalColl.getText() + bullet + " BELOW PRE-LOW\n");
                }
                if(value.equals(" UP ")){
                    txtSignalColl.setText(txtSignalColl.getText() + bullet + " OPEN ABOVE PRE-HIGH\n");
                }
                if(value.equals(" DOWN ")){
                    txtSignalColl.setText(txtSignalColl.getText() + bullet + " OPEN BELOW PRE-LOW\n");
                }
            }

            // The padding maps the other way round from signal1: plain UP/DOWN produce the OPEN
            // ... PRE-CLOSE lines, and the padded forms produce the lines without OPEN.
            value = stock.getSignal2();
            if (!value.isEmpty()) {
                if(value.equals("UP")){
                    txtSignalColl.setText(txtSignalColl.getText() + bullet + " OPEN ABOVE PRE-CLOSE\n");
                }
                if(value.equals("DOWN")){
                    txtSignalColl.setText(txtSignalColl.getText() + bullet + " OPEN BELOW PRE-CLOSE\n");
                }
                if(value.equals(" UP ")){
                    txtSignalColl.setText(txtSignalColl.getText() + bullet + " ABOVE PRE-CLOSE\n");
                }
                if(value.equals(" DOWN ")){
                    txtSignalColl.setText(txtSignalColl.getText() + bullet + " BELOW PRE-CLOSE\n");
                }
            }
            // These give the percentage distance from open down to the low and from open up to the
            // high; with open 50, low 49 and high 51, both come to 2.0. X UP shows dif and X DOWN
            // shows dif2, each rounded to one decimal by String.format in the default locale.
            float dif = ((stock.getOpen() - stock.getLow()) / stock.getOpen()) * 100;
            float dif2 = ((stock.getHigh() - stock.getOpen()) / stock.getOpen()) * 100;
            value = stock.getCrossed();
            if (!value.isEmpty()) {
                if(value.equals("X UP")){
                    txtSignalColl.setText(txtSignalColl.getText() + bullet + " TREND REVERSED \u25B2 (" + String.format("%.1f", dif) + "%)\n");
                }
                if(value.equals("X DOWN")){
                    txtSignalColl.setText(txtSignalColl.getText() + bullet + " TREND REVERSED \u25BC (" + String.format("%.1f", dif2) + "%)\n");
                }
            }
            // If no field produced a line, a placeholder stands in so the block is not blank.
            if( txtSignalColl.getText().length()==0){
                    txtSignalColl.setText(bullet + " Loading... Wait...  \n\n");
                }

            // The url is copied into a final local so the click listener can still use it after
            // getView returns.
            final String url = stock.getUrl();
            Chartimagebutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // NEW_TASK is needed because the adapter's Context need not be an Activity,
                    // and starting an activity from a non-Activity context requires this flag.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Prefer Chrome; if it is not installed the retry lets any browser take it
                    try {
                        intent.setPackage("com.android.chrome");
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException ex) {
                        intent.setPackage(null);
                        context.startActivity(intent);
                    }
                }
            });

            Calciimagebutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The extras are read from the row's TextViews at click time, so they carry
                    // the displayed text as a CharSequence such as '123.4' rather than the floats.
                    // The keys are Symbol, Price, High, Low, BuySell, PHigh, PLow and PClose.
                    Intent intent = new Intent(context, CalciActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    intent.putExtra("Symbol", txtSymbol.getText());
                    intent.putExtra("Price", txtPrice.getText());
                    intent.putExtra("High", txtHigh.getText());
                    intent.putExtra("Low", txtLow.getText());
                    if (stock.getSignal() >= 0) {
                        intent.putExtra("BuySell", "Buy");
                    }
                    else{
                        intent.putExtra("BuySell", "Sell");
                    }
                    intent.putExtra("PHigh", txtPHigh.getText());
                    intent.putExtra("PLow", txtPLow.getText());
                    intent.putExtra("PClose", txtPClose.getText());
                    context.startActivity(intent);
                }
            });

            // These fields are filled after the listeners are attached but before the row is
            // returned, so a calculator click reads filled values.
            txtOpen.setText(Float.toString(stock.getOpen()));
            txtLow.setText(Float.toString(stock.getLow()));
            txtHigh.setText(Float.toString(stock.getHigh()));
            txtPClose.setText(Float.toString(stock.getPclose()));
            txtPLow.setText(Float.toString(stock.getPLow()));
            txtPHigh.setText(Float.toString(stock.getPHigh()));

            final SparkView sparkView = convertView.findViewById(R.id.sparkview);
            // The tag carries the stock's miniurl together with the SparkView that expand hands to
            // DownloadImagesTask.
            sparkView.setTag(stock.getMiniurl());

            // This looks up the same view id as expand, so it is the same arrow, and that arrow is
            // the one rotated on each toggle.
            final ImageView expandimage = convertView.findViewById(R.id.expandimageView);

            expand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    expand(expandableLayout, expandimage, stock, sparkView);
                }
            });

            // The price and symbol texts are extra tap targets for the same toggle as the arrow.
            txtPrice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    expand(expandableLayout, expandimage, stock, sparkView);

                }
            });

            txtSymbol.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    expand(expandableLayout, expandimage, stock, sparkView);
                }
            });
        }
        }
        return convertView;
    }

    /**
     * The toggle depends on the panel's current visibility. Closing hides the panel and resets the
     * arrow to 0 degrees. Opening shows it, turns the arrow to 180 and starts a new
     * DownloadImagesTask on the thread-pool executor, so each opening runs another task alongside
     * any others instead of queuing on the serial default, and closing cancels nothing.
     */
    public void expand(ConstraintLayout expandableLayout, ImageView expandimage, Stock stock, SparkView sv) {
        if (expandableLayout.getVisibility() == View.VISIBLE) {
            expandableLayout.setVisibility(View.GONE);
            expandimage.setRotation(0);

        } else {
            expandableLayout.setVisibility(View.VISIBLE);
            expandimage.setRotation(180);
            new DownloadImagesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sv);
        }
    }

    /**
     * Reads the key 'proVerison' from the default shared preferences; a missing key reads as
     * false, so ads show by default.
     */
    private boolean getproVerison() {
        return PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("proVerison", false);
    }
}
