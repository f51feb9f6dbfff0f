/*
 * Runs a falling-item catch game: a Timer fires every 20 ms and posts a tick to the main thread,
 * where moveItems, counter, character and gameOver run in that order over shared float position
 * fields. Each step copies the stored positions into the views and then advances them. Touch down
 * and up steer the character along the bottom, and a double tap makes it jump. When lives drop
 * below zero, counter cancels the timer and sets it to null. gameOver reads that null on the same
 * tick to stop the music and open the result screen with the score.
 */
package com.pelnevik.kakahybijusteat;

import android.content.Intent;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class gameView extends AppCompatActivity implements
        GestureDetector.OnGestureListener,
        GestureDetector.OnDoubleTapListener
{

    private TextView scoreLabel;
    private TextView nyawaMC;
    private SoundPlayer sound;


    private ImageView mainCharacter;
    private ImageView food_a;
    private ImageView food_a1;
    private ImageView food_s;
    private ImageView food_ss;
    private ImageView toxic_a;
    private ImageView toxic_s;

    MediaPlayer backSound;

    private int score = 0;
    /**
     * Ten toxic_s hits end the game: 9 goes down to 0, and the tenth hit makes it -1, which
     * counter treats as game over.
     */
    private int nyawa = 9;


    /**
     * Built on the main thread with the activity, so posted runnables can touch views; the Timer's
     * own thread must not.
     */
    private Handler handler = new Handler();
    /**
     * Set to null by counter at game over; gameOver and onDestroy both read that null.
     */
    private Timer timer = new Timer();


    private GestureDetectorCompat gDetector;
    /**
     * While true the grounded character moves right, and while false it moves left, so it drifts
     * left whenever no finger is down.
     */
    private boolean action_flag = false;
    private boolean action_jump = false;

    private int screenWidth;
    private int screenHeight;
    private int mainCharacterSpeed;
    private int fallSpeedFood;
    private int fallSpeedToxic;

    /**
     * All positions start at 0, so each item first appears at the top-left corner and falls from
     * there until its first respawn.
     */
    private float food_aX;
    private float food_aY;
    private float food_a1X;
    private float food_a1Y;
    private float food_sX;
    private float food_sY;
    private float food_ssX;
    private float food_ssY;
    private float toxic_aX;
    private float toxic_aY;
    private float toxic_sX;
    private float toxic_sY;
    private float mainCharacterX;
    private float mainCharacterY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_view);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        backSound = MediaPlayer.create(this, R.raw.backsound);

        sound = new SoundPlayer(this);

        // The activity is both listeners; double-tap callbacks need the separate
        // setOnDoubleTapListener call.
        gDetector = new GestureDetectorCompat(this, this);
        gDetector.setOnDoubleTapListener(this);

        //FindView
        scoreLabel = findViewById(R.id.scoreLabel);
        nyawaMC = findViewById(R.id.nyawaMC);

        mainCharacter = findViewById(R.id.mainCharacter);
        food_a = findViewById(R.id.food_a);
        food_a1 = findViewById(R.id.food_a1);
        food_s = findViewById(R.id.food_s);
        food_ss = findViewById(R.id.food_ss);
        toxic_a = findViewById(R.id.toxic_a);
        toxic_s = findViewById(R.id.toxic_s);

        //screenSize
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;

        //Speed
        mainCharacterSpeed = Math.round(screenWidth / 100.0F);

        fallSpeedFood = Math.round(screenHeight / 150.0F);
        fallSpeedToxic = Math.round(screenHeight / 100.0F);

        // Atur posisi awal
        mainCharacterY = mainCharacter.getY();

        // Delay 0 and period 20 ms give about 50 ticks a second; the TimerTask runs off the main
        // thread, so it only posts the work.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // counter must see the positions moveItems just advanced, and gameOver
                        // must follow counter so a game-over set this tick is acted on at once.
                        moveItems();
                        counter();
                        character();
                        backSound.start();
                        gameOver();
                    }
                });
            }
        }, 0, 20);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the ticks and frees the music. A finished game has already cleared the timer.
        if (timer != null){
            timer.cancel();
        }
        // Drops ticks already posted but not yet run, so none of them reaches the views or the
        // released player after destroy.
        handler.removeCallbacksAndMessages(null);
        backSound.release();
    }

    /**
     * Each item is drawn at its stored position first and advanced afterwards, so the view is one
     * step behind the field. An item respawns at a random X once its Y exceeds screenHeight.
     */
    public void moveItems(){

        food_a.setX(food_aX);
        food_a.setY(food_aY);
        food_aY += fallSpeedFood;

        // Example with height 1920: Y 1915 plus 13 is 1928, which exceeds 1920, so X becomes a
        // random whole number from 0 up to screenWidth minus the width and Y restarts at 50.
        if (food_aY > screenHeight){
            food_aX = (int)Math.floor(Math.random() * (screenWidth - food_a.getWidth()));
            food_aY = 50;
        }

        food_s.setX(food_sX);
        food_s.setY(food_sY);
        food_sY += fallSpeedFood;

        if (food_sY > screenHeight){
            food_sX = (int)Math.floor(Math.random() * (screenWidth - food_a.getWidth()));
            food_sY = 250;
        }

        food_a1.setX(food_a1X);
        food_a1.setY(food_a1Y);
        food_a1Y += fallSpeedFood;

        if (food_a1Y > screenHeight){
            food_a1X = (int)Math.floor(Math.random() * (screenWidth - food_a.getWidth()));
            food_a1Y = 50;
        }

        food_ss.setX(food_ssX);
        food_ss.setY(food_ssY);
        food_ssY += fallSpeedFood;

        if (food_ssY > screenHeight){
            food_ssX = (int)Math.floor(Math.random() * (screenWidth - food_a.getWidth()));
            food_ssY = 500;
        }

        toxic_a.setX(toxic_aX);
        toxic_a.setY(toxic_aY);
        toxic_aY += fallSpeedToxic;

        if (toxic_a.getY() > screenHeight){
            toxic_aX = (int)Math.floor(Math.random() * (screenWidth - toxic_a.getWidth()));
            toxic_aY = 1;
        }

        toxic_s.setX(toxic_sX);
        toxic_s.setY(toxic_sY);
        toxic_sY += fallSpeedToxic;

        if (toxic_s.getY() > screenHeight){
            toxic_sX = (int)Math.floor(Math.random() * (screenWidth - toxic_a.getWidth()));
            toxic_sY = 20;
        }
    }

    /**
     * The labels are written before this tick's hits are applied, so they show the values from the
     * previous tick.
     */
    public void counter(){

        nyawaMC.setText("nyawa: " + nyawa);
        scoreLabel.setText("Score : " + score);

        if (eat(food_aX, food_aY)){
            score = score + 5;
            sound.playHitSound();
            // Y is set to screenHeight so the next moveItems step pushes it past screenHeight and
            // respawns it. This stops one item from scoring on every tick.
            food_aY = screenHeight;
        }

        // Point values grow from food_a (5) through food_a1 (25) and food_s (50) to food_ss (100).
        if (eat(food_a1X, food_a1Y)){
            score = score + 25;
            sound.playHitSound();
            food_a1Y = screenHeight;
        }

        if (eat(food_sX, food_sY)){
            score = score + 50;
            sound.playHitSound();
            food_sY = screenHeight;
        }
        if (eat(food_ssX, food_ssY)){
            score = score + 100;
            sound.playHitSound();
            food_ssY = screenHeight;
        }

        if (eat(toxic_aX, toxic_aY)){
            toxic_aY = screenHeight;
            // Integer division rounds down, so a score of 75 becomes 37.
            score = score / 2;
        }

        if (eat(toxic_sX, toxic_sY)){
            toxic_sY = screenHeight;
           nyawa--;
        }

        if (score < 0){
            score = 0;
        }

        if (nyawa < 0){
            nyawa = 0;
            // After cancel no new ticks are scheduled, and the null lets gameOver, later in this
            // same tick, end the game.
            timer.cancel();
            timer = null;
            sound.playOverSound();
        }

    }

    /**
     * Horizontal steering works only while grounded. A jump lifts the character 15 speeds in one
     * tick (165 px at speed 11), and in the air it then falls one speed per tick whatever
     * action_jump holds.
     */
    public void character(){

        mainCharacter.setX(mainCharacterX);
        mainCharacter.setY(mainCharacterY);

        // True when the character is at or below the bottom limit, that is, on the ground.
        boolean atas = mainCharacterY >= (screenHeight - mainCharacter.getHeight());

        if (action_flag == true && atas == true) {
            mainCharacterX += mainCharacterSpeed;
        } else if (action_flag == false && atas == true) {
            mainCharacterX -= mainCharacterSpeed;
        }

        if(action_jump == true && atas == true){
            mainCharacterY -= (mainCharacterSpeed*15);
        } else if (action_jump == false && atas == false){
            mainCharacterY += mainCharacterSpeed;
        }else if(action_jump == true && atas == false){
            mainCharacterY += mainCharacterSpeed;
        }

        // Periksa batas posisi horizontal

        if (mainCharacterX < 0) {
            mainCharacterX = 0;
        }

        if (screenWidth - mainCharacter.getWidth() < mainCharacterX) {
            mainCharacterX = screenWidth - mainCharacter.getWidth();
        }

        // Periksa batas posisi bawah

        if ( (screenHeight - mainCharacter.getHeight()) < mainCharacterY){
            // Landing stops here, which makes atas true again on the next tick and lets a held
            // jump fire again.
            mainCharacterY = screenHeight - mainCharacter.getHeight();
        }
        // Redrawn after the clamps so the view shows the corrected position this tick.
        mainCharacter.setX(mainCharacterX);
        mainCharacter.setY(mainCharacterY);

    }

    /**
     * Only the item's top-left point is tested, strictly inside the character's box; with the
     * character at X 100 and width 200, x 150 hits and x 100 does not.
     */
    public boolean eat(float x, float y){

        if( mainCharacterX < x && x < (mainCharacterX + mainCharacter.getWidth()) &&
            mainCharacterY < y && y < (mainCharacterY + mainCharacter.getHeight()))
        {
            return true;
        }

        return false;
    }

    public void gameOver(){

        if(timer == null){

            backSound.stop();
            // Passes the score under "SCORE"; finish removes the game so it is not returned to.
            Intent intent = new Intent(getApplicationContext(), result.class);
            intent.putExtra("SCORE", score);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Feeds the detector for double taps; its result is ignored, so the gesture callbacks'
        // return values do not change what this method returns.
        this.gDetector.onTouchEvent(event);

        if(event.getAction() == MotionEvent.ACTION_DOWN ){
            action_flag = true;

        }else if(event.getAction() == MotionEvent.ACTION_UP ){
            action_flag = false;
        }

        return super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Swallowing Back on key down means the back button cannot leave a running game.
        if(event.getAction() == KeyEvent.ACTION_DOWN){
            switch(event.getKeyCode()){
                case KeyEvent.KEYCODE_BACK:
                    return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        // Sets action_jump; onDoubleTapEvent clears it when the second tap's finger lifts.
        if (event.getAction() == MotionEvent.ACTION_DOWN){

            action_jump = true;

        }else if (event.getAction() == MotionEvent.ACTION_UP){

            action_jump = false;

        }else if(event.getAction() == MotionEvent.ACTION_UP){

            action_jump = true;
        }
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent event) {

        // Gets the down and up of the second tap, so action_jump stays true only while that finger
        // is down.
        if (event.getAction() == MotionEvent.ACTION_DOWN){

            action_jump = true;

        }else if (event.getAction() == MotionEvent.ACTION_UP){

            action_jump = false;

        }
        return true;
    }

    @Override
    public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
        return false;
    }


    @Override
    public void onLongPress(MotionEvent event) {

    }

    @Override
    public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent event) {

    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        return false;
    }


    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        return false;
    }
}
