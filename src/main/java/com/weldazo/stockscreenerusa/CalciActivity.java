package com.weldazo.stockscreenerusa;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Calculator opened from a row's calc button with the row's shown texts as CharSequence extras
 * (Symbol, Price, High, Low, PHigh, PLow, PClose) and the String BuySell. It shows the classic
 * floor pivot levels from the previous session's high, low and close.
 */
public class CalciActivity extends AppCompatActivity {

    /**
     * Pivot levels use the previous session only. The day's Price, High and Low are shown as
     * passed and never parsed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calci);
        Intent intent = getIntent();
        TextView txtSymbol = findViewById(R.id.txtCalciSymbol);
        TextView txtDay = findViewById(R.id.txtCalciDay);
        TextView txtLevels = findViewById(R.id.txtCalciLevels);

        txtSymbol.setText(intent.getCharSequenceExtra("Symbol") + " : " + intent.getStringExtra("BuySell"));
        txtDay.setText("Price : " + intent.getCharSequenceExtra("Price")
                + "\nHigh : " + intent.getCharSequenceExtra("High")
                + "\nLow : " + intent.getCharSequenceExtra("Low"));

        // The three previous-session extras must be present and hold plain numbers, or onCreate
        // throws.
        double pHigh = Double.parseDouble(intent.getCharSequenceExtra("PHigh").toString());
        double pLow = Double.parseDouble(intent.getCharSequenceExtra("PLow").toString());
        double pClose = Double.parseDouble(intent.getCharSequenceExtra("PClose").toString());
        // Example: PHigh 133.53, PLow 129.97, PClose 131.95 give pivot 131.82, R1 133.66, R2
        // 135.38, S1 130.10, S2 128.26.
        double pivot = (pHigh + pLow + pClose) / 3;
        txtLevels.setText(String.format("R2 : %.2f\nR1 : %.2f\nPivot : %.2f\nS1 : %.2f\nS2 : %.2f",
                pivot + (pHigh - pLow), 2 * pivot - pLow, pivot, 2 * pivot - pHigh, pivot - (pHigh - pLow)));
    }
}
