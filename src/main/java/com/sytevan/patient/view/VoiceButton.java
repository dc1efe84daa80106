/*
 * Plays the audio at a given path on a tap and stops on the next tap, with player as its only
 * state: non-null means a sound is being prepared or played. Every way playback ends goes through
 * stop: a second tap, completion, a setup error, a new path, or detaching from the window. stop
 * releases the player and restores the label.
 */
package com.sytevan.patient.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/** A button that plays the audio at the path it is given; a second tap stops it. */
public class VoiceButton extends TextView implements View.OnClickListener {
    private String playPath;
    private MediaPlayer player;

    public VoiceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("点击播放语音");
        setOnClickListener(this);
    }

    public void setPlayPath(String path) {
        // Any sound still playing is released before the path changes, so a later tap always plays
        // the new path.
        stop();
        playPath = path;
    }

    @Override
    public void onClick(View v) {
        if (player != null) {
            stop();
            return;
        }
        if (playPath == null) return;
        try {
            player = new MediaPlayer();
            player.setDataSource(playPath);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stop();
                }
            });
            // Preparing asynchronously keeps the tap from blocking the UI thread; playback starts
            // only in onPrepared.
            player.prepareAsync();
            setText("正在播放…");
        } catch (Exception e) {
            stop();
        }
    }

    private void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
        setText("点击播放语音");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }
}
