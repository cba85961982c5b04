/*
 * Process-wide singleton that plays sound resources through MediaPlayer. init must supply the
 * activity first, because both playback paths read it. playRawSound and stopPlayer share one
 * reusable player field that RawSoundTask fills on its own thread. playerAlertAudio builds a
 * separate player for each call, and that player releases itself when playback completes.
 */
package com.misano.circle.V500;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;

import java.io.IOException;

public class SoundPlayer  {
    MediaPlayer  player;

    Activity activity;
    private AudioManager audioManager;
    private Vibrator vibrator;

    private static SoundPlayer instance;

    public static SoundPlayer getInstance() {
        if (instance == null) {
            instance = new SoundPlayer();
        }

        return instance;
    }

    /**
     * Stops the shared player if it is playing, then starts a new thread for the clip;
     * RawSoundTask resets and reuses that player, or creates one if stopPlayer set it to null.
     */
    public void playRawSound(int id, boolean loop) {
        if (null != player && player.isPlaying()) {
            player.stop();
        }

        (new Thread(new RawSoundTask(this, id, loop))).start();
    }

    /**
     * Releasing and nulling the shared player means the next playRawSound must build a fresh
     * MediaPlayer.
     */
    public void  stopPlayer(){
        try {
            if(player!=null){
                player.stop(); //停止播放
                player.release(); //释放资源
                player = null;  //置空
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void init(Activity activity) {
        this.activity = activity;
        this.audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        this.vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
    }
    /**
     * Each call creates its own player apart from the shared field; the completion listener
     * releases it once the clip ends, since it does not loop.
     */
    public synchronized void playerAlertAudio(int playerId){
        MediaPlayer player = MediaPlayer.create(activity, playerId);
        try {
            player.prepare();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        player.setLooping(false);
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        player.start();
    }
}
