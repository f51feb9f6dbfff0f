/*
 * Keeps one SoundPool with two clips loaded in the constructor. Each play method reuses the sound
 * ID that load returned, so the constructor must run before either is called.
 */
package com.pelnevik.kakahybijusteat;

import android.content.Context;
import android.media.SoundPool;

/**
 * Plays the short game sounds: one on each catch and one at game over. Both are loaded once.
 */
public class SoundPlayer {

    private SoundPool soundPool;
    private int hitSound;
    private int overSound;

    public SoundPlayer(Context context) {
        // At most two streams play at once, so a catch and the game-over clip can overlap.
        soundPool = new SoundPool.Builder().setMaxStreams(2).build();
        hitSound = soundPool.load(context, R.raw.hit, 1);
        overSound = soundPool.load(context, R.raw.over, 1);
    }

    public void playHitSound() {
        soundPool.play(hitSound, 1.0F, 1.0F, 1, 0, 1.0F);
    }

    public void playOverSound() {
        soundPool.play(overSound, 1.0F, 1.0F, 1, 0, 1.0F);
    }
}
