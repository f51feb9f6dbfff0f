/*
 * Reads the final score from the intent that started it and writes it into the layout's score text
 * view.
 */
package com.pelnevik.kakahybijusteat;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * Result screen: shows the final score passed by the game under the key "SCORE".
 */
public class result extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.result);

        // A missing extra falls back to 0, so the screen shows "Score : 0" rather than failing.
        int score = getIntent().getIntExtra("SCORE", 0);
        TextView scoreResult = findViewById(R.id.scoreResult);
        scoreResult.setText("Score : " + score);
    }
}
