/*
 * Saves a bitmap as a PNG in the app's external pay_img folder, adds a copy to the shared image
 * collection, and then opens another app. Both public methods follow the same steps. They empty
 * pay_img, choose a name prefixed with the current milliseconds, and show a toast. Then snapShot
 * writes the image on an AsyncTask worker thread, and onPostExecute launches the next app on the
 * main thread. startWeZhi ends in startWechat, which starts a fixed launcher component or shows a
 * toast if it is unavailable. startAlipay ends in AliZhi.openAlipayScan.
 */
package com.fensatec.app2.pay;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * 微信支付宝支付保存二维码并启动微信支付宝
 */

public class WeZhi {
    @SuppressLint("StaticFieldLeak")
    public static void startWeZhi(final Context ctx, final Bitmap bitmap){
        final File parent = ctx.getExternalFilesDir("pay_img");
        // If mkdirs fails, the method returns before anything is deleted or written. An existing
        // folder is used as is.
        if (parent!=null){
            if (!parent.exists()){//父文件夹
                if (parent.mkdirs()){//创建父文件夹
                    //如果父文件夹允许才会继续往下进行
                }else{
                    //如果父文件夹创建失败
                    return;
                }
            }
        }
        File[] files = parent.listFiles();
        for (File file : files) {//父文件夹下的所有文件都需要被删除
            file.delete();
        }
        final String fileName = System.currentTimeMillis() + "weixin_qa.png";
        final File file = new File(parent,fileName);
        // The file write stays off the UI thread. The launch in onPostExecute happens only after
        // snapShot returns, whether or not the save succeeded.
        new AsyncTask<Context,String,String>(){
            Context context;
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                Toast.makeText(ctx,"启动中...",Toast.LENGTH_LONG).show();
            }

            @Override
            protected String doInBackground(Context... contexts) {
                // Kept in a field so onPostExecute uses the same context that was passed to
                // execute.
                context = contexts[0];
                snapShot(context,file,bitmap);
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                startWechat(context);
            }
        }.execute(ctx);
    }

    /**
     * Writes the PNG to saveFile; PNG ignores the quality value 80. Only if that compress succeeds
     * does it insert a MediaStore image row and write a second full copy into it.
     */
    private static void snapShot(Context context,File saveFile, Bitmap bitmap) {
        boolean isOk = false;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(saveFile);
            isOk = bitmap.compress(Bitmap.CompressFormat.PNG, 80, fos);
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            MiniPayUtils.closeIO(fos);
        }
        if (isOk) {
            //通知系统图库刷新我们的二维码图片
            ContentResolver contentResolver = context.getContentResolver();
            // 4 is only an initial capacity hint; seven columns are put.
            ContentValues values = new ContentValues(4);
            values
                    .put(MediaStore.Images.ImageColumns.DATE_TAKEN,
                            System.currentTimeMillis());
            values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/png");
            values.put(MediaStore.Images.ImageColumns.ORIENTATION, 0);
            values.put(MediaStore.Images.ImageColumns.TITLE, "mini");
            values.put(MediaStore.Images.ImageColumns.DESCRIPTION, "二维码");
            values.put(MediaStore.Images.ImageColumns.DATA, saveFile.getAbsolutePath());
            values.
                    put(MediaStore.Images.ImageColumns.DATE_MODIFIED, System.currentTimeMillis() / 1000);
            Uri uri = null;
            try {
                context.grantUriPermission(context.getPackageName(),
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // insert returns the new row's URI, and openOutputStream writes the image bytes
                // into that row separately from saveFile.
                uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                OutputStream outputStream = contentResolver.openOutputStream(uri);
                try {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                } finally {
                    MiniPayUtils.closeIO(outputStream);
                }
                // Requesting the MINI_KIND thumbnail makes the provider build one for the new
                // image ID. The returned bitmap is discarded.
                MediaStore.Images.Thumbnails.getThumbnail(contentResolver, ContentUris.parseId(uri),
                        MediaStore.Images.Thumbnails.MINI_KIND, null);

            } catch (Exception e) {
                // A failure after the insert deletes the row, so no empty image entry is left.
                // saveFile itself is kept.
                if (uri != null) {
                    contentResolver.delete(uri, null, null);
                }
            }
        }

    }


    /**
     * Builds an explicit intent for a fixed package and activity. CLEAR_TOP with NEW_TASK lets it
     * start from any context. When MiniPayUtils.isActivityAvailable reports false, only a toast is
     * shown.
     */
    private static void startWechat(Context ctx) {
        Intent intent = new Intent();
        ComponentName componentName = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        intent.setComponent(componentName);
        intent.putExtra("LauncherUI.From.Scaner.Shortcut", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        if (MiniPayUtils.isActivityAvailable(ctx, intent)) {
            ctx.startActivity(intent);
        }else {
            Toast.makeText(ctx,"未安装微信～",Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 爱看支付宝保存二维码
     * @param ctx
     * @param bitmap
     */
    @SuppressLint("StaticFieldLeak")
    public static void startAlipay(final Context ctx, final Bitmap bitmap){
        // Follows the same steps as startWeZhi, with a name ending in aikay.png. Both methods
        // share pay_img, so each call also removes the image left by the other.
        final File parent = ctx.getExternalFilesDir("pay_img");
        if (parent!=null){
            if (!parent.exists()){//父文件夹
                if (parent.mkdirs()){//创建父文件夹
                    //如果父文件夹允许才会继续往下进行
                }else{
                    //如果父文件夹创建失败
                    return;
                }
            }
        }
        File[] files = parent.listFiles();
        for (File file : files) {//父文件夹下的所有文件都需要被删除
            file.delete();
        }
        final String fileName = System.currentTimeMillis() + "aikay.png";
        final File file = new File(parent,fileName);
        new AsyncTask<Context,String,String>(){
            Context context;
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                Toast.makeText(ctx,"启动中...",Toast.LENGTH_LONG).show();
            }

            @Override
            protected String doInBackground(Context... contexts) {
                context = contexts[0];
                snapShot(context,file,bitmap);
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                Log.d("----","调用了");
                // Runs on the main thread after snapShot, using the context stored in
                // doInBackground.
                AliZhi.openAlipayScan(context);
            }
        }.execute(ctx);

    }

}
