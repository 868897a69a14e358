/*
 * Plays audio sources through one MediaPlayer held by each AudioPlayer, with getInstance lazily
 * creating a shared instance. play resets and prepares the player synchronously only when the
 * source changes or the prepared flag is false; otherwise it just calls start again. stop and
 * release both clear prepared, so the next play prepares from scratch. Failures are logged through
 * FileLogger instead of being thrown.
 */
package com.dalterex.libs.player;

import android.media.MediaPlayer;

import app.util.FileLogger;

public class AudioPlayer {
    public static String LOG_TAG = "AudioPlayer";

    public MediaPlayer mediaPlayer;
    public static AudioPlayer instance;
    public boolean prepared;
    public String currentSource = null;

    public static AudioPlayer getInstance() {
        if(instance == null) {
            instance = new AudioPlayer();
        }
        return instance;
    }

    public int retryCount = 0;
    public AudioPlayer() {
        mediaPlayer = new MediaPlayer();
    }

    public void play(String audioSource, boolean loop) {
        // A null or empty source stops playback and sets currentSource to empty, so the next
        // non-empty source differs and gets prepared.
        if(audioSource == null || audioSource.isEmpty()) {
            stop();
            currentSource = "";
            return;
        }

        try {
            // When the same source is still prepared, reset and prepare are skipped, so the loop
            // argument passed now is not applied.
            if (!audioSource.equals(currentSource) || prepared == false) {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(audioSource);
                mediaPlayer.setLooping(loop);
                mediaPlayer.prepare();
            }
            mediaPlayer.start();
            currentSource = audioSource;
            prepared = true;
            retryCount = 0;
        } catch (Exception ex) {
            FileLogger.errorException(LOG_TAG, ex);
            // Up to three attempts in total, each on a fresh MediaPlayer after releasing the old
            // one; after the third failure the count is cleared, a fresh unprepared MediaPlayer is
            // left in place and prepared is false.
            ++retryCount;
            if(retryCount < 3) {
                FileLogger.error(LOG_TAG, ":replay again");
                release();
                mediaPlayer = new MediaPlayer();
                play(audioSource, loop);
            } else {
                retryCount = 0;
                release();
                mediaPlayer = new MediaPlayer();
            }
        }
    }

    public void release() {
        try {
            mediaPlayer.release();
        } catch (Exception ex) {
            FileLogger.errorException(LOG_TAG, ex);
        }
        prepared = false;
    }

    public void stop() {
        try {
            // isPlaying is only queried when prepared is true, so a released or never-prepared
            // player is not touched.
            if (prepared && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
        } catch (Exception ex) {
            FileLogger.errorException(LOG_TAG, ex);
        }
        prepared = false;
    }
}
