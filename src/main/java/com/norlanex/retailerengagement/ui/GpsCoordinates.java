package com.norlanex.retailerengagement.ui;

import android.location.Location;
import android.os.Bundle;
import android.widget.TextView;

import com.google.android.gms.location.LocationServices;
import com.norlanex.retailerengagement.R;
import com.norlanex.retailerengagement.preferances.UserPreferences;

/**
 * Takes the current location fix for the shop's pin: stores its latitude and longitude in
 * UserPreferences, where RegistrationScreen reads them back, and returns.
 */
public class GpsCoordinates extends ParentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(R.string.loading);
        setContentView(text);
        LocationServices.getFusedLocationProviderClient(this).getLastLocation().addOnCompleteListener(this, task -> {
            Location location = task.isSuccessful() ? task.getResult() : null;
            if (location != null) {
                UserPreferences.getPreferences().setLatitude(this, String.valueOf(location.getLatitude()));
                UserPreferences.getPreferences().setLongitude(this, String.valueOf(location.getLongitude()));
            }
            finish();
        });
    }
}
