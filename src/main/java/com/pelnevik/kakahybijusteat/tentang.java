/*
 * Shows one fixed layout when created; it keeps no state and handles no input of its own.
 */
package com.pelnevik.kakahybijusteat;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * About screen: what the app is.
 */
public class tentang extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tentang);
    }
}
