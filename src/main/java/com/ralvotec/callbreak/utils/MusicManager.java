/*
 * Plays short game sound effects through a lazily created shared instance. getInstance builds the
 * instance on first use. The constructor creates the sound pools and loads both clips. CardThrow
 * and ButtonClick then play their clip only when the stored sound preference is on. release frees
 * the pools and clears the shared field, so a later getInstance call builds and loads everything
 * again.
 */
package com.ralvotec.callbreak.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import com.ralvotec.callbreak.R;

public class MusicManager {
    /**
     * Shared instance; null until initInstance or getInstance runs, and null again after release.
     */
    public static MusicManager musicManager;
    public SoundPool spool,spool1;
    Context mcontext;
    private final int CardThrow;
    private final int ButtonClick;


    public static void initInstance(Context context){
        if(musicManager==null)
            musicManager=new MusicManager(context);
    }

    public static MusicManager getInstance(Context context)
    {
        if(musicManager==null)
        {
            initInstance(context);
        }
        return musicManager;
    }

    public MusicManager(Context context) {
        // On API 21 and later the pools are built with game-usage audio attributes; older versions
        // use the stream-type constructor on the music stream.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .setUsage(AudioAttributes.USAGE_GAME).build();

        spool=new SoundPool.Builder().setMaxStreams(10)
                .setAudioAttributes(audioAttributes)
                .build();
        spool1=new SoundPool.Builder().setMaxStreams(1)
                .setAudioAttributes(audioAttributes)
                .build();
        }
        else
        {
            spool = new SoundPool(10,AudioManager.STREAM_MUSIC,1);
            spool1 = new SoundPool(1,AudioManager.STREAM_MUSIC,1);
        }
        this.mcontext=context;
        // load returns a sound ID at once while decoding goes on in the background, so a play call
        // made before decoding finishes may be silent.
        CardThrow =spool.load(context,R.raw.card_throw,1);
        ButtonClick =spool.load(mcontext,R.raw.button_click,1);
    }


    public void CardThrow() {
        try {
            // Reads the static preferences, so the Application's onCreate must already have run;
            // the play arguments are full left and right volume, priority 0, no looping and normal
            // rate.
            if(PreferenceManager.GetSound())
                spool.play(CardThrow,1,1,0,0,1);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    public void ButtonClick() {
        try {
            if(PreferenceManager.GetSound())
                spool.play(ButtonClick,1,1,0,0,1);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    public void release(){
        try {
            spool.release();
            spool1.release();
            // Clearing the field lets getInstance build a new manager, because released pools can
            // no longer play.
            musicManager = null;
        }
        catch (Exception e){
            e.printStackTrace();
            try {
                musicManager = null;
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

    }

}
