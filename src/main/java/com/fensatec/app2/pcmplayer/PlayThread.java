package com.fensatec.app2.pcmplayer;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Reads a whole PCM file into memory, then plays it the same way as PlayDataThread. Completion
 * sends PlayPcmOver with the file path.
 */
public class PlayThread extends Thread {


    private static final String TAG = "VoiceRecord";

    //音频源：音频输入-麦克风
    private final static int AUDIO_SOURCE = MediaRecorder.AudioSource.MIC;

    //采样率
    private final static int RECORDER_SAMPLERATE = 16000;

    //输入、输出声道：单声道
    private static final int RECORDER_CHANNELS_IN = AudioFormat.CHANNEL_IN_MONO;
    private final static int RECORDER_CHANNELS_OUT = AudioFormat.CHANNEL_OUT_MONO;

    //量化位数
    private final static int RECORDER_AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;
    AudioTrack at;

    private String filePath;

      public PlayThread(String path) {
          filePath = path;
    }


    @Override
    public void run() {
        super.run();

          // A null path or a missing or empty file ends the thread without notifying Unity.
          if (filePath == null) {
            return;
        }
        //先检测文件是否存在
        File file = new File(filePath);
        if (!file.exists() || file.length() == 0) {
            Log.d("pcm", "不存在");
            return;
        }
        // The buffer is sized from the file length, cast to int, and filled by one read() call. An
        // IOException is only logged, and playback continues with whatever the array holds.
        byte[] data = new byte[(int) file.length()];
        try {
            FileInputStream fis = new FileInputStream(file);
            fis.read(data);
            fis.close();

        } catch (IOException e) {
            e.printStackTrace();
        }

        // Assumes 16 kHz mono 16-bit PCM. A 32000-byte file plays for one second.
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
        // Exits only when the play state becomes STOPPED, through completion or stopThread(). The
        // interrupt flag is not checked in the loop.
        while (at != null && AudioTrack.PLAYSTATE_STOPPED != at.getPlayState()){
              if ( AudioTrack.PLAYSTATE_PLAYING == at.getPlayState()){
                Log.i(TAG, "run: 开始从 " + offset + " 播放");
                try {
                    //播放采样数据
                    int written = at.write(data, offset, data.length - offset);
                    offset = written < 0 ? written : offset + written;
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }

                Log.i(TAG, "run: 播放到了 : " + offset);
                if (offset == data.length){
                    Log.i(TAG, "run: 播放完了");

                    UnityPlayer.UnitySendMessage("android", "PlayPcmOver", filePath);

                    try {
                        if (at != null) {
                            at.stop();
                            at.release();
                        }

                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
                // Write errors return without notifying Unity.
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
     * stop() and release() end the playback loop through the play state. interrupt() by itself
     * would not stop the loop; it only keeps a thread whose track is not made yet from playing.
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
