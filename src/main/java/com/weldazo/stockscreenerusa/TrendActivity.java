/*
 * Draws two charts from a buy and a sell series and lets the user switch axis scaling or download
 * fresh values. Each series is a string of dash-separated integers, read from SharedPreferences at
 * start and, after a refresh, from fixed cells of a downloaded CSV. loadChart splits both strings,
 * plots them as two lines on a 0 to 100 scale and plots their difference at each index as green or
 * red bars. The refresh button is shown only when the pro flag in SharedPreferences is set, and
 * that flag also chooses which CSV address is fetched.
 */
package com.weldazo.stockscreenerusa;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Hides warnings for the deprecated AsyncTask and PreferenceManager APIs used below.
 */
@SuppressWarnings("deprecation")
public class TrendActivity extends Activity {
    private LineChart linechart;
    private BarChart mchart;
    String BuySignal;
    String SellSignal;
    /**
     * Hold the split series from the latest loadChart call, replaced on each refresh.
     */
    String[] buy;
    String[] sell;
    /**
     * Chosen over Free_url by downloadRemoteTextFileContent when getproVerison returns true.
     */
    private static final String Pro_url = "\nhttps://screener.example/csvusa/data.csv";
    private static final String Free_url = "\nhttps://screener.example/csvusa/free/data.csv";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_trend);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        try {
            // The "-0" default gives each line a single zero point when no series is stored; any
            // exception while building the charts is caught and the screen stays open.
            loadChart(sharedPreferences.getString("BuySignal", "-0"),
                    sharedPreferences.getString("SellSignal", "-0"));
        } catch (Exception e) {
        }
        ImageView refresh = findViewById(R.id.img_refresh);
        // Free users keep the visibility the layout gives the refresh button; only the pro flag
        // makes it visible here.
        if(getproVerison())
            refresh.setVisibility(View.VISIBLE);
    }


    /**
     * Each input must start with one separator character: "-40-55-60" becomes "40-55-60" and then
     * {"40","55","60"}. An empty string makes deleteCharAt throw and a non-integer token makes
     * parseInt throw; both callers run this inside a catch.
     */
    private void loadChart(String sBuySignal, String sSellSignal) {
        StringBuilder tempbuy = new StringBuilder(sBuySignal);
        StringBuilder tempsell = new StringBuilder(sSellSignal);

        // Signals are stored as "-v1-v2-...", so drop the leading separator
        sBuySignal = tempbuy.deleteCharAt(0).toString();
        sSellSignal = tempsell.deleteCharAt(0).toString();

        buy = sBuySignal.split("-");
        sell = sSellSignal.split("-");
        linechart = findViewById(R.id.chart1);

        linechart.setDrawGridBackground(false);
        linechart.getDescription().setEnabled(false);
        linechart.setDrawBorders(true);
        linechart.getLegend().setEnabled(false);
        linechart.getAxisLeft().setEnabled(false);
        linechart.getXAxis().setDrawAxisLine(false);
        linechart.getXAxis().setDrawGridLines(false);
        linechart.getXAxis().setDrawLabels(false);
        // Both y axes are bounded so the lines are drawn on a 0 to 100 scale whichever axis they
        // are plotted against.
        linechart.getAxisRight().setAxisMinimum(0);
        linechart.getAxisRight().setAxisMaximum(100);
        linechart.getAxisLeft().setAxisMinimum(0);
        linechart.getAxisLeft().setAxisMaximum(100);

        linechart.setPinchZoom(false);

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        ArrayList<Entry> values0 = new ArrayList<>();
        for (int i = 0; i < buy.length; i++) {
            // Point i takes its index as x, so both lines start at x 0 and step by one per value.
            values0.add(new Entry(i, Integer.parseInt(buy[i])));
        }
        LineDataSet lineDataSet0 = new LineDataSet(values0, "Buy");
        lineDataSet0.setColor(ContextCompat.getColor(this, R.color.green));
        lineDataSet0.setDrawCircles(false);
        lineDataSet0.setDrawValues(false);
        lineDataSet0.setHighlightEnabled(false);
        dataSets.add(lineDataSet0);
        ArrayList<Entry> values1 = new ArrayList<>();
        for (int i = 0; i < sell.length; i++) {
            values1.add(new Entry(i, Integer.parseInt(sell[i])));
        }
        LineDataSet lineDataSet1 = new LineDataSet(values1, "Sell");
        lineDataSet1.setColor(ContextCompat.getColor(this, R.color.red));
        lineDataSet1.setDrawCircles(false);
        lineDataSet1.setDrawValues(false);
        lineDataSet1.setHighlightEnabled(false);
        dataSets.add(lineDataSet1);

        LineData data = new LineData(dataSets);

        linechart.setData(data);
        linechart.invalidate();
        // invalidate draws the data now, and animateX then replays the lines over 3000 ms.
        linechart.animateX(3000);

        mchart = findViewById(R.id.chart2);

        mchart.setDrawGridBackground(false);
        mchart.getDescription().setEnabled(false);
        mchart.setDrawBorders(true);
        mchart.getLegend().setEnabled(false);
        mchart.getAxisLeft().setEnabled(false);
        mchart.getXAxis().setDrawAxisLine(false);
        mchart.getXAxis().setDrawGridLines(false);
        mchart.getXAxis().setDrawLabels(false);

        mchart.setPinchZoom(false);

        // One color is added per bar in the same order as the bars, so setColors colors each bar
        // by its sign.
        ArrayList<Integer> colors = new ArrayList<>();
        ArrayList<BarEntry> yVals1 = new ArrayList<>();
        try {
            int diff = 0;
            for (int i = 0; i < buy.length; i++) {
                // Difference is buy minus sell at the same index: buy 60 and sell 45 give a green
                // bar of 15, buy 30 and sell 50 a red bar of -20. If sell is shorter or a token
                // fails to parse, the loop stops there and the bars built so far are kept, each
                // with its color.
                diff = Integer.parseInt(buy[i]) - Integer.parseInt(sell[i]);
                yVals1.add(new BarEntry(i, diff));
                if (diff >= 0)
                    colors.add(Color.rgb(0, 122, 0));
                else
                    colors.add(Color.rgb(228, 0, 0));
            }
        } catch (Exception e) {
        }
        BarDataSet set1 = new BarDataSet(yVals1, "Market Trend");
        set1.setColors(colors);
        set1.setDrawValues(false);
        BarData barData = new BarData(set1);
        mchart.setData(barData);
        mchart.invalidate();
        mchart.animateXY(3000, 3000);
    }

    /**
     * Removes the fixed x limit and the bar chart's y limits so both charts fit their data; the
     * line chart keeps the 0 to 100 y range set in loadChart.
     */
    public void expand(View view) {
        linechart.getXAxis().resetAxisMaximum();
        linechart.notifyDataSetChanged();
        linechart.invalidate();
        mchart.getXAxis().resetAxisMaximum();
        mchart.getAxisLeft().resetAxisMaximum();
        mchart.getAxisLeft().resetAxisMinimum();
        mchart.getAxisRight().resetAxisMaximum();
        mchart.getAxisRight().resetAxisMinimum();
        mchart.notifyDataSetChanged();
        mchart.invalidate();
    }

    /**
     * Pins the x maximum of both charts at 390 and bounds the bars to -100 to 100, the range of a
     * difference of two values that each lie within 0 to 100.
     */
    public void fixed(View view) {
        linechart.getXAxis().setAxisMaximum(390);
        linechart.notifyDataSetChanged();
        linechart.invalidate();
        mchart.getXAxis().setAxisMaximum(390);
        mchart.getAxisRight().setAxisMinimum(-100);
        mchart.getAxisRight().setAxisMaximum(100);
        mchart.getAxisLeft().setAxisMinimum(-100);
        mchart.getAxisLeft().setAxisMaximum(100);
        mchart.notifyDataSetChanged();
        mchart.invalidate();
    }

    public void close(View view) {
        finish();
    }

    public void refresh(View view) {
        DownloadFilesTask downloadFilesTask = new DownloadFilesTask();
        // Runs the download on the thread pool; onPostExecute then redraws the charts on the main
        // thread.
        downloadFilesTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The URL arguments are never read; the address comes from getproVerison inside
     * downloadRemoteTextFileContent.
     */
    private class DownloadFilesTask extends AsyncTask<URL, Void, List<String[]>> {

        @Override
        protected List<String[]> doInBackground(URL... urls) {
            return downloadRemoteTextFileContent();
        }

        @Override
        protected void onPostExecute(List<String[]> result) {
            // An empty list comes back both when the download fails and when the file has no
            // lines, and both show the connection toast.
            if (!result.isEmpty()) {
                try {
                    printCSVContent(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getApplicationContext(), "Disconnected from Server !! \n OR \nCheck you Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void printCSVContent(List<String[]> result) {
        String buySignal = "-0";
        String sellSignal = "-0";
        try {
            // Takes column 19 of the fourth and fifth rows as the buy and sell strings; if a row
            // or column is missing, that series keeps its "-0" default and is drawn as one zero
            // point.
            String stockData[] = result.get(3);
            buySignal = stockData[19];
            stockData = result.get(4);
            sellSignal = stockData[19];
        } catch (Exception e) {
        }
        loadChart(buySignal, sellSignal);
    }

    /**
     * Returns one string array per line of the file; on an IOException it returns the rows read so
     * far, which may be none.
     */
    private List<String[]> downloadRemoteTextFileContent() {

        List<String[]> records = new ArrayList<>();
        URL fileUrl = null;
        try {
            if(getproVerison())
                fileUrl = new URL(Pro_url);
            else
                fileUrl = new URL(Free_url);

        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        try (BufferedReader bufferedReader = new BufferedReader(
                new InputStreamReader(fileUrl.openConnection().getInputStream())
        )) {

            String currentLine;
            while ((currentLine = bufferedReader.readLine()) != null) {
                // Split on commas that are not inside quoted fields
                String[] values = currentLine.split(",(?=([^\"]*\"[^\"]*\")*[^\"]*$)");
                // For the line a,"b,c",d the pattern yields a, "b,c" and d, with the quotes kept
                // in the middle field.
                records.add(values);
            }

            return records;

        } catch (IOException e) {
            e.printStackTrace();
        }

        return records;
    }

    /**
     * False when the proVerison key is unset; the result picks the CSV address and whether the
     * refresh button is shown.
     */
    private boolean getproVerison() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        return sharedPreferences.getBoolean("proVerison", false);
    }
}
