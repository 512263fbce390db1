/*
 * Plays three bundled sound clips through one SoundPool that allows two streams at once on the
 * music stream. The constructor loads every clip once. playWarm and playFindPhone keep the stream
 * ID that play returns, so stopWarm and stopFindPhone can halt that exact playback.
 */
package com.garmetor.wristband.app;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import cn.lorrovel.htwatch.R;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class SoundPoolManager {

    private SoundPool mSoundPool;
    private int mWarmSoundId;
    private int mFindPhoneSoundId;
    private int mEcgSoundId;

    private int mWarmStreamId;
    private int mFindPhoneStreamId;

    @Inject
    public SoundPoolManager(Context context) {
        mSoundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        mWarmSoundId = mSoundPool.load(context, R.raw.dis, 1);
        mFindPhoneSoundId = mSoundPool.load(context, R.raw.findphone, 1);
        mEcgSoundId = mSoundPool.load(context, R.raw.ecg, 1);
    }

    public void playWarm() {
        mWarmStreamId = mSoundPool.play(mWarmSoundId, 1f, 1, 0, 0, 1f);
    }

    public void stopWarm() {
        mSoundPool.stop(mWarmStreamId);
    }

    public void playFindPhone() {
        // A loop count of 2 plays the find-phone clip three times in total, unless stopFindPhone
        // cuts it short.
        mFindPhoneStreamId = mSoundPool.play(mFindPhoneSoundId, 1f, 1, 0, 2, 1f);
    }

    public void stopFindPhone() {
        mSoundPool.stop(mFindPhoneStreamId);
    }

    public void playEcg() {
        mSoundPool.play(mEcgSoundId, 1f, 1, 0, 0, 1f);
    }
}
