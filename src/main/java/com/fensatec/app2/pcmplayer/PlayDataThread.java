/*
 * Plays a byte array of 16 kHz mono 16-bit PCM through a streaming AudioTrack on its own thread.
 * run() builds and starts the track, then writes the remaining bytes in a loop until the play
 * state turns STOPPED. On reaching the end it sends PlayPcmOver with pathName, then stops and
 * releases the track. stopThread() is called from another thread and ends the loop by stopping the
 * track it shares through the at field.
 */
package com.fensatec.app2.pcmplayer;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class PlayDataThread extends Thread {


    private static final String TAG = "VoiceRecord";

    //音频源：音频输入-麦克风
    private final static int AUDIO_SOURCE = MediaRecorder.AudioSource.MIC;

    //采样率

    private final static int RECORDER_SAMPLERATE = 16000;

    //输入、输出声道：单声道
    private static final int RECORDER_CHANNELS_IN = AudioFormat.CHANNEL_IN_MONO;
    /**
     * Mono 16-bit output is 2 bytes per frame, so one second at 16000 Hz is 32000 bytes.
     */
    private final static int RECORDER_CHANNELS_OUT = AudioFormat.CHANNEL_OUT_MONO;

    //量化位数

    private final static int RECORDER_AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;
    AudioTrack at;

    private byte [] byteData;

    /**
     * Read by AudioPcmPlayer when it replaces this thread, to report which playback ended.
     */
    String pathName;

    public PlayDataThread(byte[] data, String pathName) {
        byteData = data;
        this.pathName = pathName;
    }


    @Override
    public void run() {
        super.run();

        // Null or empty data ends the thread without notifying Unity.
        if (byteData == null || byteData.length == 0)
            return;

        int bufferSize = AudioTrack.getMinBufferSize(RECORDER_SAMPLERATE, RECORDER_CHANNELS_OUT, RECORDER_AUDIO_ENCODING);
        at = new AudioTrack(AudioManager.STREAM_MUSIC, RECORDER_SAMPLERATE, RECORDER_CHANNELS_OUT, RECORDER_AUDIO_ENCODING,
                bufferSize, AudioTrack.MODE_STREAM);

        int offset = 0;
        // A stopThread() that came before the track existed has only set the interrupt flag.
        if (isInterrupted()) {
            at.release();
            return;
        }
        try {
            at.play();
        } catch (IllegalStateException e) {
            at.release();
            return;
        }
        while (at != null && AudioTrack.PLAYSTATE_STOPPED != at.getPlayState()){
            if ( AudioTrack.PLAYSTATE_PLAYING == at.getPlayState()){
                Log.i(TAG, "run: 开始从 " + offset + " 播放");
                try {
                    //播放采样数据
                    int written = at.write(byteData, offset, byteData.length - offset);
                    // A negative return is an error code and is kept in offset so the error branch
                    // below ends playback. Otherwise offset moves on: with 32000 bytes and 8192
                    // written, offset becomes 8192 and the next pass writes the other 23808.
                    offset = written < 0 ? written : offset + written;
                    Log.i(TAG, "run: 播放到了 : " + offset);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                // No return follows: stop() sets the STOPPED state, and that ends the while loop.
                if (offset == byteData.length){
                    Log.i(TAG, "run: 播放完了");

                    UnityPlayer.UnitySendMessage("android", "PlayPcmOver", pathName);

                    try {
                        if (at != null) {
                            at.stop();
                            at.release();
                        }

                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
                // The error path stops and releases the track without sending PlayPcmOver.
                if (offset < 0){
                    Log.i(TAG, "run: 播放出错");
                    try {
                        if (at != null) {
                            at.stop();
                            at.release();
                        }

                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                    return;
                }
            }
        }
    }


    /**
     * Called from another thread. stop() and release() end playback through the play state;
     * interrupt() alone only keeps a thread whose track is not made yet from playing.
     */
    public void stopThread() {

        try {
            if (at != null) {
                at.stop();
                at.release();
            }

        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        this.interrupt();
    }

}
