/*
 * Maps raw resources to SoundPool samples lazily. The first play of a resource only starts the
 * load, and the load-complete listener then plays it. Later plays go straight to SoundPool once
 * that load is marked finished.
 */
package com.obrerix.joytrip.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.util.SparseIntArray;

/**
 * Plays short raw sounds. Each sound is loaded on its first play and played once loaded.
 */
public class SoundManager {
    private final Context context;
    private final SoundPool soundPool;
    /**
     * Raw resource id to SoundPool sample id.
     */
    private final SparseIntArray sampleIds = new SparseIntArray();
    /**
     * Sample ids whose load has completed.
     */
    private final SparseIntArray loadedSamples = new SparseIntArray();

    public SoundManager(Context context) {
        this.context = context.getApplicationContext();
        soundPool = new SoundPool.Builder()
                .setMaxStreams(2)
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build())
                .build();
        soundPool.setOnLoadCompleteListener((pool, sampleId, status) -> {
            // Only a successful load (status 0) is marked as loaded and played.
            if (status == 0) {
                loadedSamples.put(sampleId, 1);
                pool.play(sampleId, 1f, 1f, 1, 0, 1f);
            }
        });
    }

    public void play(int rawRes) {
        int sampleId = sampleIds.get(rawRes);
        // 0 is the default for a missing key, so it means no load has been started for this
        // resource yet.
        if (sampleId == 0) {
            sampleIds.put(rawRes, soundPool.load(context, rawRes, 1));
        } else if (loadedSamples.get(sampleId) != 0) {
            soundPool.play(sampleId, 1f, 1f, 1, 0, 1f);
        }
    }
}
