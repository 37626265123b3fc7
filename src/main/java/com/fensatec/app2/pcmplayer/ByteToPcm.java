/*
 * Writes a byte array to a .pcm file in the external storage root, named by the current time in
 * seconds, and returns its path, or an empty string when writing fails.
 */
package com.fensatec.app2.pcmplayer;

import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ByteToPcm {

    //将byte[]转成Pcm文件，如果创建文件成功会返回文件的路径
    public static String createPcm(byte[] audioData) {
        String time = getTime();
        String pcmPath = Environment.getExternalStorageDirectory() + "/" + time + ".pcm";
        // Names the same file as pcmPath; two calls in the same second share a name, so the
        // earlier file is deleted and overwritten.
        File file = new File(Environment.getExternalStorageDirectory(), time + ".pcm");
        FileOutputStream fileOutputStream = null;
        BufferedOutputStream bos = null;
        try {
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            fileOutputStream = new FileOutputStream(file);
            bos = new BufferedOutputStream(fileOutputStream);
            bos.write(audioData);
            bos.flush();

        } catch (Exception e) {
            e.printStackTrace();
            pcmPath = "";
        } finally {
            // 文件流已打开时返回路径，写入失败时返回空串
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                    return pcmPath;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached when the file stream never opened or its close failed.
        return "";
    }

    public static String getTime() {
        // Integer division drops the milliseconds, so 1234567 ms becomes 1234.
        long time = System.currentTimeMillis() / 1000;//获取系统时间的10位的时间戳

        return String.valueOf(time);
    }

}
