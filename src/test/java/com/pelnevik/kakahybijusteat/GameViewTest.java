/*
 * Drives the game activity under Robolectric and checks its rules from outside: falling items,
 * scoring, lives, screen edges, touch control, sounds and the hand-off to the result screen. Each
 * test gets a fresh activity from startGame. It then either lets the real Timer tick through
 * runTicks or calls counter, moveItems and character directly for exactly one step. State is
 * planted and read back by field name, so renaming a game field breaks these tests only when they
 * run. stopTimer cancels the timer after every test so its thread does not outlive the activity.
 */
package com.pelnevik.kakahybijusteat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.Timer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

/** The game, in landscape unless a test says otherwise. Positions are private fields: they are set and read by reflection. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class GameViewTest {

    /**
     * catchItem puts items one pixel inside this spot, so counter treats them as touching the
     * character.
     */
    private static final float CHARACTER_X = 100;
    private static final float CHARACTER_Y = 100;

    private ActivityController<gameView> controller;
    private gameView game;

    @Before
    public void startGame() {
        // Tells the host what the background music is, so MediaPlayer.create gives a player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        controller = Robolectric.buildActivity(gameView.class).setup();
        game = controller.get();
    }

    @After
    public void stopTimer() throws Exception {
        // The field is null once the game has ended, as the tenth-toxic test checks, hence the
        // guard.
        Timer timer = (Timer) get(game, "timer");
        if (timer != null) {
            timer.cancel();
        }
    }

    @Test
    public void ticksMakeItemsFallAndShowLabels() throws Exception {
        runTicks();
        assertEquals("Score : 0", ((TextView) game.findViewById(R.id.scoreLabel)).getText().toString());
        assertEquals("nyawa: 9", ((TextView) game.findViewById(R.id.nyawaMC)).getText().toString());
        for (int id : new int[] {R.id.food_a, R.id.food_a1, R.id.food_s, R.id.food_ss, R.id.toxic_a, R.id.toxic_s}) {
            assertTrue(game.findViewById(id).getY() > 0);
        }
    }

    @Test
    public void eachCatchScoresAndToxicItemsPunish() throws Exception {
        placeCharacter();
        // Score accumulates across catches: food_a adds 5, food_a1 adds 25 (to 30), food_s adds 50
        // (to 80) and food_ss adds 100 (to 180).
        int[] scores = {5, 30, 80, 180};
        String[] foods = {"food_a", "food_a1", "food_s", "food_ss"};
        for (int i = 0; i < foods.length; i++) {
            catchItem(foods[i]);
            assertEquals(scores[i], get(game, "score"));
        }
        set("score", 75);
        // A toxic_a catch takes 75 to 37; a toxic_s catch instead takes nyawa from its starting 9
        // to 8.
        catchItem("toxic_a");
        assertEquals(37, get(game, "score"));
        catchItem("toxic_s");
        assertEquals(8, get(game, "nyawa"));
    }

    @Test
    public void edgeIsNoCatchAndCaughtItemRespawns() throws Exception {
        placeCharacter();
        set("food_aX", CHARACTER_X);
        set("food_aY", CHARACTER_Y + 1);
        // An item exactly at the character's X edge is not a catch, so score stays 0; one pixel
        // further in, where catchItem places it, scores 5.
        game.counter();
        assertEquals(0, get(game, "score"));
        catchItem("food_a");
        assertEquals(5, get(game, "score"));
        // The caught item is sent back to Y 50 on the next move instead of falling on.
        game.moveItems();
        assertEquals(50f, get(game, "food_aY"));
    }

    @Test
    @Config(qualifiers = "port")
    public void inPortraitItemsReachTheFloorAndCaughtOnesRespawn() throws Exception {
        // Portrait makes the screen tall enough that an item 100 pixels above its bottom still
        // falls by fallSpeedFood; only a caught one is reset to 50.
        float nearFloor = (int) get(game, "screenHeight") - 100;
        set("food_aY", nearFloor);
        game.moveItems();
        assertEquals(nearFloor + (int) get(game, "fallSpeedFood"), get(game, "food_aY"));
        placeCharacter();
        catchItem("food_a");
        game.moveItems();
        assertEquals(50f, get(game, "food_aY"));
    }

    @Test
    public void destroyedGameTicksNoMore() throws Exception {
        controller.pause().stop().destroy();
        // After destroy no tick may run, so food_aY must be unchanged once posted work is idled.
        Object before = get(game, "food_aY");
        runTicks();
        assertEquals(before, get(game, "food_aY"));
    }

    @Test
    public void characterStaysWithinScreenSides() throws Exception {
        // X -50 is clamped to 0, and X equal to screenWidth is pulled back to screenWidth minus
        // the character's width.
        View character = game.findViewById(R.id.mainCharacter);
        set("mainCharacterX", -50f);
        game.character();
        assertEquals(0f, character.getX(), 0);
        int screenWidth = (int) get(game, "screenWidth");
        set("mainCharacterX", (float) screenWidth);
        game.character();
        assertEquals(screenWidth - character.getWidth(), character.getX(), 0);
    }

    @Test
    public void heldTouchMovesRightReleaseLeftDoubleTapJumps() throws Exception {
        View character = game.findViewById(R.id.mainCharacter);
        // A hundred steps let the character settle, and the Y it rests at becomes the floor for
        // the jump check.
        for (int i = 0; i < 100; i++) {
            game.character();
        }
        set("mainCharacterX", CHARACTER_X);
        float floor = character.getY();
        int speed = (int) get(game, "mainCharacterSpeed");

        // The down at 0 ms moves the character right by speed, and the up at 50 ms moves it back
        // left by speed. A second down at 150 ms, soon after the first, counts as a double tap and
        // lifts it by speed times 15.
        touch(MotionEvent.ACTION_DOWN, 0);
        game.character();
        assertEquals(CHARACTER_X + speed, character.getX(), 0);
        touch(MotionEvent.ACTION_UP, 50);
        game.character();
        assertEquals(CHARACTER_X, character.getX(), 0);

        touch(MotionEvent.ACTION_DOWN, 150);
        game.character();
        assertEquals(floor - speed * 15, character.getY(), 0);
    }

    @Test
    public void musicPlaysAndCatchPlaysHitSound() throws Exception {
        runTicks();
        assertTrue(game.backSound.isPlaying());
        placeCharacter();
        catchItem("food_a");
        assertTrue(soundPool().wasResourcePlayed(R.raw.hit));
        assertFalse(soundPool().wasResourcePlayed(R.raw.over));
    }

    @Test
    public void tenthToxicHitEndsGameWithOverSound() throws Exception {
        placeCharacter();
        // nyawa starts at 9, so nine toxic_s catches bring it to 0 with the timer still running;
        // the tenth nulls the timer and plays the over sound.
        for (int hit = 1; hit < 10; hit++) {
            catchItem("toxic_s");
            assertNotNull(get(game, "timer"));
        }
        catchItem("toxic_s");
        assertNull(get(game, "timer"));
        assertTrue(soundPool().wasResourcePlayed(R.raw.over));
    }

    @Test
    public void gameOverOpensResultWithScoreAndCloses() throws Exception {
        // The item is placed without calling counter, so the real tick finds the overlap; with
        // nyawa already 0 that one hit ends the game, passes 125 as SCORE and finishes the
        // activity.
        placeCharacter();
        set("score", 125);
        set("nyawa", 0);
        set("toxic_sX", CHARACTER_X + 1);
        set("toxic_sY", CHARACTER_Y + 1);
        runTicks();
        Intent next = shadowOf(game).getNextStartedActivity();
        assertEquals(result.class.getName(), next.getComponent().getClassName());
        assertEquals(125, next.getIntExtra("SCORE", -1));
        assertTrue(game.isFinishing());
    }

    @Test
    public void resultShowsItsScore() {
        Intent intent = new Intent(game, result.class).putExtra("SCORE", 125);
        result shown = Robolectric.buildActivity(result.class, intent).setup().get();
        assertTrue(((TextView) shown.findViewById(R.id.scoreResult)).getText().toString().contains("125"));
    }

    @Test
    public void backIsSwallowedDuringPlay() {
        assertTrue(game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(game.isFinishing());
    }

    /** Lets the real Timer post some ticks, then runs them on the main thread. */
    private void runTicks() throws InterruptedException {
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void placeCharacter() throws Exception {
        set("mainCharacterX", CHARACTER_X);
        set("mainCharacterY", CHARACTER_Y);
    }

    /** Puts an item just inside the character and runs one counter step. */
    private void catchItem(String item) throws Exception {
        set(item + "X", CHARACTER_X + 1);
        set(item + "Y", CHARACTER_Y + 1);
        game.counter();
    }

    private void touch(int action, long time) {
        // Down time is 0 and the point is fixed at (10, 10); tests vary only the action and the
        // event time, which the double-tap test depends on.
        game.dispatchTouchEvent(MotionEvent.obtain(0, time, action, 10, 10, 0));
    }

    private ShadowSoundPool soundPool() throws Exception {
        // Goes through the game's sound field to the SoundPlayer's private soundPool so the shadow
        // can report which raw resources were played.
        return shadowOf((android.media.SoundPool) get(get(game, "sound"), "soundPool"));
    }

    private void set(String name, Object value) throws Exception {
        // getDeclaredField sees only fields declared on gameView itself, not inherited ones.
        Field field = gameView.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(game, value);
    }

    private static Object get(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
