/*
 * Writes a bitmap as a JPEG into the DCIM Camera folder on external storage, adds it to the system
 * image store, then asks the media scanner to index the written file and shows a toast.
 */
package com.fensatec.app2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SavePhoto {

    public static void saveBmp2Gallery(Context context, Bitmap bmp, String fileName) {

        // 生成路径
        final String root = Environment.getExternalStorageDirectory() + File.separator
                + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
        String filePath = null;
        File file = null;
        // Creates any missing folders on the path; the boolean result is not checked.
        new File(root).mkdirs();

            FileOutputStream outputStream = null;
        try {
                // ".jpg" is appended here, so a fileName of "img1" becomes root + "img1.jpg".
                file = new File(root, fileName + ".jpg");
                filePath = file.toString();
                outputStream = new FileOutputStream(filePath);
                // Quality 90 on the 0–100 JPEG scale.
                bmp.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
        } catch (Exception e)
        {
            e.getStackTrace();
        }finally {
            // Stays null if the FileOutputStream constructor threw, so close is skipped.
            if (outputStream!=null)
            {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // 其次把文件插入到系统图库
        MediaStore.Images.Media.insertImage(context.getContentResolver(),
                bmp, filePath, null);
        // 最后通知图库更新
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // Points the scan broadcast at the file written above.
        intent.setData(Uri.fromFile(file));
        context.sendBroadcast(intent);
        Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
    }


}
