/*
 * Holds one shared player that runs PCM playback on worker threads, one for files and one for byte
 * arrays, and the two kinds run independently of each other. Starting a new playback of either
 * kind stops the running thread of that kind and sends PlayPcmOver to Unity for it. StopPcmPlayer
 * stops both without any message.
 */
package com.fensatec.app2.pcmplayer;

import com.unity3d.player.UnityPlayer;

public class AudioPcmPlayer {

    /**
     * Built eagerly as the single instance; the private constructor leaves getInstance as the only
     * way to reach it.
     */
    private static final AudioPcmPlayer ourInstance = new AudioPcmPlayer();

    private String path;

    PlayThread playThread;

    PlayDataThread playDataThread;

    public static AudioPcmPlayer getInstance() {
        return ourInstance;
    }

    private AudioPcmPlayer() {

    }

    //播放pcm文件，参数为pcm文件的路径
    public void AudioPcmPlayer(String path) {

        // A file playback cut short still sends PlayPcmOver to Unity, carrying the path it was
        // playing.
        if (playThread != null && playThread.isAlive()) {
            playThread.stopThread();
            playThread = null;
            UnityPlayer.UnitySendMessage("android", "PlayPcmOver", this.path);
        }

        // Kept so that a later call which cuts this playback short can report the same path.
        this.path = path;

        playThread = new PlayThread(path);

        playThread.start();

    }

    //播放pcm数据，参数为pcm数据的数组
    private byte[] data;
    public void AudioPcmPlayer(byte[] data, String pathName) {

        this.data = data;

        // Same replace-and-notify rule as file playback; the message carries the replaced pathName.
        if (playDataThread != null && playDataThread.isAlive()) {
            playDataThread.stopThread();
            UnityPlayer.UnitySendMessage("android", "PlayPcmOver", playDataThread.pathName);
            playDataThread = null;
        }

        playDataThread = new PlayDataThread(data, pathName);

        playDataThread.start();

    }
    //停止播放音频的方法
    public void StopPcmPlayer() {

        // Unlike replacement, stopping here sends Unity no PlayPcmOver.
        if (playDataThread != null && playDataThread.isAlive()) {

            playDataThread.stopThread();
            playDataThread = null;

        }

        if(playThread != null && playThread.isAlive()){

            playThread.stopThread();
            playThread = null;
        }

    }


}
