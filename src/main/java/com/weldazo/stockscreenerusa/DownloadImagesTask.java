package com.weldazo.stockscreenerusa;

import android.os.AsyncTask;

import com.robinhood.spark.SparkAdapter;
import com.robinhood.spark.SparkView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads an expanded row's mini chart: the file at the URL in the SparkView's tag, one value a
 * line. On the main thread the SparkView gets an adapter over those values. When the download
 * fails the chart stays empty.
 */
public class DownloadImagesTask extends AsyncTask<SparkView, Void, List<Float>> {
    /**
     * Set on the background thread and read in onPostExecute, so one task serves one SparkView.
     */
    private SparkView sparkView;

    @Override
    protected List<Float> doInBackground(SparkView... sparkViews) {
        sparkView = sparkViews[0];
        List<Float> values = new ArrayList<>();
        try {
            URLConnection connection = new URL((String) sparkView.getTag()).openConnection();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // Each line must be a single number. One bad or blank line fails the whole chart.
                values.add(Float.parseFloat(line.trim()));
            }
            bufferedReader.close();
        } catch (IOException | NumberFormatException e) {
            e.printStackTrace();
            // A partial list is never drawn: any failure leaves the result empty.
            values.clear();
        }
        return values;
    }

    @Override
    protected void onPostExecute(final List<Float> values) {
        // Empty means failure, so any adapter the view already has is left in place.
        if (values.isEmpty()) {
            return;
        }
        sparkView.setAdapter(new SparkAdapter() {
            @Override
            public int getCount() {
                return values.size();
            }

            @Override
            public float getY(int index) {
                return values.get(index);
            }
        });
    }
}
