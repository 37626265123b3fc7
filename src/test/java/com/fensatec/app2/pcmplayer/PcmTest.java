/*
 * Tests the PCM playback behind UnityCall under Robolectric. A ShadowAudioTrack listener records
 * each written buffer and its format, and the hold latch can freeze one write so a test can act
 * while playback runs. waitForPlayers joins the player singleton's playThread and playDataThread
 * before results are read from the recorded bytes and UnityLog.messages(). The tests cover file
 * and byte playback, replacement by a new call, stopping, inputs that play nothing, and
 * ByteToPcm.createPcm.
 */
package com.fensatec.app2.pcmplayer;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.AudioFormat;
import android.os.Environment;

import com.fensatec.app2.UnityCall;
import com.fensatec.app2.UnityLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;

@RunWith(RobolectricTestRunner.class)
public class PcmTest {

    /**
     * The listener runs on player threads while the test thread reads, hence a copy-on-write list
     * and a ByteArrayOutputStream, whose writes are synchronized.
     */
    private final List<AudioFormat> formats = new CopyOnWriteArrayList<>();
    private final ByteArrayOutputStream played = new ByteArrayOutputStream();
    /** When set, the next write waits here until its playback is stopped. */
    private volatile CountDownLatch hold;

    @Before
    public void listen() {
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
            formats.add(format);
            played.write(data, 0, data.length);
            // hold is read once into a local and cleared, so only the first write after held()
            // blocks and later writes go straight through.
            CountDownLatch entered = hold;
            if (entered != null) {
                hold = null;
                entered.countDown();
                try {
                    // Five seconds is at least as long as any join timeout here, so in practice
                    // only the interrupt from a stop or a replacing call ends this early.
                    Thread.sleep(5000);
                } catch (InterruptedException stopped) {
                    // stopThread interrupts the writer: the write fails, as one on a stopped track does.
                    throw new IllegalStateException("stopped");
                }
            }
        });
    }

    /**
     * Byte i is i times seed cut to eight bits; with seed 3, i = 100 gives 300, stored as 44.
     * Different seeds make the two buffers distinguishable in the concatenated output.
     */
    private static byte[] pcm(int length, int seed) {
        byte[] data = new byte[length];
        for (int i = 0; i < length; i++) {
            data[i] = (byte) (i * seed);
        }
        return data;
    }

    private static void waitForPlayers() throws InterruptedException {
        AudioPcmPlayer player = AudioPcmPlayer.getInstance();
        // Either thread may be null when that kind of playback never started, so it is skipped;
        // each join is bounded at five seconds.
        for (Thread t : new Thread[]{player.playThread, player.playDataThread}) {
            if (t != null) {
                t.join(5000);
            }
        }
    }

    /** Starts a playback whose first write is held, and returns its thread. */
    private Thread held(Runnable start) throws InterruptedException {
        CountDownLatch entered = new CountDownLatch(1);
        hold = entered;
        start.run();
        assertTrue(entered.await(5, TimeUnit.SECONDS));
        AudioPcmPlayer player = AudioPcmPlayer.getInstance();
        // A live playThread means a file playback is held; otherwise the held write belongs to the
        // byte playback thread.
        return player.playThread != null && player.playThread.isAlive() ? player.playThread : player.playDataThread;
    }

    @Test
    public void filesAndBytesPlayAt16kMono16BitAndUnityHearsTheEnd() throws Exception {
        File file = File.createTempFile("voice", ".pcm");
        Files.write(file.toPath(), pcm(3200, 3));
        UnityCall.PcmPlayer(file.getPath());
        waitForPlayers();
        UnityCall.PcmPlayer(pcm(640, 7), "stamp-1");
        waitForPlayers();

        assertEquals(asList("android.PlayPcmOver: " + file.getPath(), "android.PlayPcmOver: stamp-1"), UnityLog.messages());
        AudioFormat format = formats.get(0);
        assertEquals(16000, format.getSampleRate());
        assertEquals(AudioFormat.CHANNEL_OUT_MONO, format.getChannelMask());
        assertEquals(AudioFormat.ENCODING_PCM_16BIT, format.getEncoding());
        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        expected.write(pcm(3200, 3));
        expected.write(pcm(640, 7));
        assertArrayEquals(expected.toByteArray(), played.toByteArray());
    }

    @Test
    public void aNewCallReplacesTheRunningOneAndReportsItOver() throws Exception {
        File first = File.createTempFile("first", ".pcm");
        Files.write(first.toPath(), pcm(320, 1));
        Thread old = held(() -> UnityCall.PcmPlayer(first.getPath()));
        UnityCall.PcmPlayer(first.getPath() + ".none");
        old.join(5000);
        Thread oldData = held(() -> UnityCall.PcmPlayer(pcm(320, 1), "old"));
        UnityCall.PcmPlayer(pcm(320, 2), "new");
        oldData.join(5000);
        waitForPlayers();

        // Replaced playbacks still report their end, while the missing ".none" file reports
        // nothing.
        assertEquals(asList("android.PlayPcmOver: " + first.getPath(), "android.PlayPcmOver: old",
                "android.PlayPcmOver: new"), UnityLog.messages());
    }

    @Test
    public void stopAndNothingToPlaySendNothing() throws Exception {
        Thread playing = held(() -> UnityCall.PcmPlayer(pcm(320, 1), "stopped"));
        UnityCall.StopPcmPlayer();
        playing.join(5000);
        UnityCall.PcmPlayer((String) null);
        UnityCall.PcmPlayer("/no/such.pcm");
        UnityCall.PcmPlayer(new byte[0], "empty");
        waitForPlayers();
        UnityCall.PcmPlayer(File.createTempFile("empty", ".pcm").getPath());
        waitForPlayers();
        // The last call was a file playback, so playThread is set; it must have ended without
        // sending anything.
        assertFalse(AudioPcmPlayer.getInstance().playThread.isAlive());
        assertEquals(asList(), UnityLog.messages());
    }

    @Test
    public void createPcmWritesTheBytesToASecondsNamedFile() throws Exception {
        String path = ByteToPcm.createPcm(pcm(100, 5));
        File file = new File(path);
        assertEquals(Environment.getExternalStorageDirectory(), file.getParentFile());
        // The name must be ten digits and ".pcm", matching a count of seconds.
        assertTrue(file.getName().matches("\\d{10}\\.pcm"));
        assertArrayEquals(pcm(100, 5), Files.readAllBytes(file.toPath()));
    }
}
