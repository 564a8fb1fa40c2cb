/*
 * Activity that only shows the order booking layout and adds no behavior of its own.
 */
package com.norlanex.retailerengagement.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.norlanex.retailerengagement.R;

public class OrderBookingScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_booking_screen);
    }
}
