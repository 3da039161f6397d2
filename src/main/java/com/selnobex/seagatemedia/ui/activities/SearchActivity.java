package com.selnobex.seagatemedia.ui.activities;

import android.support.v7.app.AppCompatActivity;

/**
 * Shows the results of a search of the device.
 */
public class SearchActivity extends AppCompatActivity {
}
