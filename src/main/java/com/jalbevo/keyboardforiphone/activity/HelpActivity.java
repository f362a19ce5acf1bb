package com.jalbevo.keyboardforiphone.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.jalbevo.keyboardforiphone.R;

/**
 * Tells how to enable the keyboard, make it the default and finish; back returns.
 */
public class HelpActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
    }
}
