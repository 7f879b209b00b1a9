/*
 * Plays one audio clip at a time in a started service, driven by an "action" extra on each start
 * intent. "play" loads a local file or URL into a single reused MediaPlayer and starts it once
 * asynchronous preparation finishes. "pause" pauses it if it is playing, and "stop" releases it
 * and clears the field so the next "play" builds a new player. The player field is the only state
 * kept between commands, and onDestroy releases any player that remains. When playback ends, the
 * chat room activity's playCompleted is called if that activity currently has an instance.
 */
package com.mitano.lancareweb.natives.chat;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;

/**
//* 文件功能描述：播放
 */
public class PlayLoclServiceMusic extends Service {

    private MediaPlayer mediaPlayer ;


    @Override
    public IBinder onBind(Intent intent) {
        Log.e("jdoe","PlayLoclServiceMusic onBind");
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no action, so no command is run and only the default start result
        // is returned.
        if(intent==null){
            return super.onStartCommand(intent,flags,startId);
        }
        String action=intent.getStringExtra("action");
        switch (action){
            case "play":
                    final String playUrl=intent.getStringExtra("playUrl");
                String playFile=intent.getStringExtra("file");
                // With neither source given there is nothing to play, and the current player is
                // left as it was.
                if(TextUtils.isEmpty(playUrl) && TextUtils.isEmpty(playFile)){
                    break;
                }
                if(mediaPlayer==null){
                    mediaPlayer =new MediaPlayer();
                }
                // reset returns a reused player to the idle state that setDataSource requires; a
                // second "play" during playback therefore drops the current clip and switches
                // source.
                mediaPlayer.reset();

                try {
                        // The "file" extra takes precedence over "playUrl" when both are set.
                        String playPath=playUrl;
                        if(!TextUtils.isEmpty(playFile)){
                         playPath=playFile;
                        }
                    mediaPlayer.setDataSource(playPath);
                } catch (IOException e) {
                    e.printStackTrace();
                    // If the source cannot be set, the player stays reset with no data and nothing
                    // is played.
                    break;
                }
                mediaPlayer.setLooping(false);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // This checks the field rather than mp, because a "stop" that arrives
                        // before preparation completes sets the field to null.
                        if(mediaPlayer!=null){
                            mediaPlayer.start();
                        }
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if(NewRcsttChatRoomActivity.getInstance()!=null) {
                            NewRcsttChatRoomActivity.getInstance().playCompleted();
                        }
                    }
                });
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        // Returning false makes MediaPlayer go on to call the completion listener,
                        // so the chat room is also notified after an error.
                        return false;
                    }
                });
                mediaPlayer.prepareAsync();
                break;
            case "pause":
                if(mediaPlayer!=null){
                    if(mediaPlayer.isPlaying()){
                        mediaPlayer.pause();
                    }
                }
                break;
            case "stop":
                if(mediaPlayer!=null){
                    // After stop, reset and release free the player, nulling the field makes a
                    // later "pause" do nothing and a later "play" create a fresh player.
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                    mediaPlayer.release();
                    mediaPlayer=null;
                }
                break;
        }
        return super.onStartCommand(intent,flags,startId);
    }

    @Override
    public void onDestroy() {
        if(mediaPlayer!=null){
            mediaPlayer.release();
            mediaPlayer=null;
        }
        super.onDestroy();
    }
}
