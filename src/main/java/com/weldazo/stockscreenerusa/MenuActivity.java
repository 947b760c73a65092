package com.weldazo.stockscreenerusa;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Menu opened from img_menu with startActivityForResult(..., 1). "Rate Us" returns RESULT_OK, on
 * which MainActivity shows its rating dialog; Back returns no result.
 */
public class MenuActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
    }

    public void rateUs(View view) {
        // MainActivity shows the rating dialog only for RESULT_OK on request 1. Back gives
        // RESULT_CANCELED and shows nothing.
        setResult(RESULT_OK);
        finish();
    }

    public void proVersion(View view) {
        // The menu stays open and sets no result, so returning here still needs a choice.
        startActivity(new Intent(this, SubscriptionActivity.class));
    }
}
