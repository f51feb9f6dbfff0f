/*
 * Shows the fixed help layout when created; it keeps no state and handles no input of its own.
 */
package com.pelnevik.kakahybijusteat;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Help screen: how the game is played.
 */
public class help extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help);
    }
}
