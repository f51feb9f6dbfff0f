/*
 * Main menu screen with four image buttons: three open the game, the about screen (tentang) and
 * the help screen with a fade transition, and the fourth ends the process. Back is swallowed here
 * as in the game.
 */
package com.pelnevik.kakahybijusteat;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * Tells lint not to warn that the activity is missing from the manifest.
 */
@SuppressLint("Registered")
public class mainMenu extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_menu);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ImageView startButton = findViewById(R.id.StartButton);
        ImageView aboutButton = findViewById(R.id.AboutButton);
        ImageView helpButton = findViewById(R.id.HelpButton);
        ImageView exitButton = findViewById(R.id.ExitButton);

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The menu is not finished, so it stays underneath the game and its later screens.
                Intent intent = new Intent(getApplicationContext(), gameView.class);
                startActivity(intent);
                // Called straight after startActivity so the fade animations apply to this
                // transition.
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

        aboutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mainMenu.this, tentang.class);
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

            }
        });

        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mainMenu.this, help.class);
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

            }
        });

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Ends the whole process, not just this activity.
                System.exit(0);
                finish();

            }
        });

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Back does nothing on the menu, so the Exit button is the in-app way out.
        if(event.getAction() == KeyEvent.ACTION_DOWN){
            switch(event.getKeyCode()){
                case KeyEvent.KEYCODE_BACK:
                    return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
