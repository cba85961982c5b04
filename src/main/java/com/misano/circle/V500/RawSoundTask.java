package com.misano.circle.V500;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

class RawSoundTask implements Runnable {
    final SoundPlayer owner;
    final int resId;
    final boolean looping;

    RawSoundTask(SoundPlayer owner, int id, boolean loop) {
        super();
        this.owner =owner;
        resId = id;
        looping = loop;
    }

    public void run() {
        // Reuses the shared player when present; on first use or after stopPlayer, a new one is
        // created here.
        if (owner.player == null) {
            owner.player = new MediaPlayer();
        }

        AssetFileDescriptor descriptor = owner.activity.getResources().openRawResourceFd(resId);

        if (descriptor != null) {
            try {
                // back to the idle state so a reused player accepts a new data source
                owner.player.reset();
                owner.player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                owner.player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                owner.player.prepare();
                // Looping is set before start; any failure is only printed and leaves the sound
                // unplayed.
                owner.player.setLooping(looping);
                owner.player.start();
            }  catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (Exception e){
                e.printStackTrace();
            } finally {
                // The player keeps its own reference to the file, so the descriptor is closed
                // whether or not setDataSource succeeded.
                try {
                    descriptor.close();
                } catch (Exception e) {
                }
            }
        }
    }
}
