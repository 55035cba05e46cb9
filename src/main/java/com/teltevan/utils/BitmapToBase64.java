/*
 * Converts images between Bitmap, file, content Uri, URL and Base64 text with Android's Bitmap,
 * BitmapFactory, MediaStore and Base64 classes. Each static method stands alone. Most catch their
 * exceptions and print or log them, returning "" from bitmapToBase64 and null from the others;
 * base64ToBitmap catches nothing.
 */
package com.teltevan.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class BitmapToBase64 {
    /**
     * Compresses to JPEG at quality 90 in memory and encodes with Base64.DEFAULT, which inserts
     * line breaks; a null bitmap or a failure yields "". The second close in finally has no effect
     * on a ByteArrayOutputStream.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        String result = "";
        ByteArrayOutputStream bos = null;
        try {
            if (null != bitmap) {
                try {
                    bos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);//参数100表示不压缩
                    bos.flush();
                    bos.close();
                    byte[] bytes = bos.toByteArray();
                    result = android.util.Base64.encodeToString(bytes,android.util.Base64.DEFAULT);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return result;
        } finally {
            if (null != bos) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 描述：根据目录返回base64
     */
    public static String fileToBase64(String filePath) {
        // Reads the file with one read call into a buffer sized by available() and encodes only
        // the bytes that call returned; if the file cannot be opened or read, null is returned.
        String base64 = null;
        InputStream in = null;
        try {
            in = new FileInputStream(filePath);
            int length = in.available();
            byte[] buffer = new byte[length];
            int size=in.read(buffer);
            base64 = android.util.Base64.encodeToString(buffer,0,size,android.util.Base64.DEFAULT);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != in) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return base64;
    }

    //base64字符串转Bitmap
    public static Bitmap base64ToBitmap(String base64Data) {
        // Base64.decode throws IllegalArgumentException on malformed input, and decodeByteArray
        // returns null when the bytes are not a decodable image.
        byte[] bytes = android.util.Base64.decode(base64Data, android.util.Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        return bitmap;
    }

    public static Bitmap getBitmapFromUri(Uri uri,Context context){

        Bitmap mBitmap= null;
        try {
            // Any failure to open or decode the Uri is logged together with the Uri, and null is
            // returned.
            mBitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(),uri);
        } catch (Exception e) {
            Log.e("[Android]", e.getMessage());
            Log.e("[Android]", "目录为：" + uri);
            e.printStackTrace();
        }

        return  mBitmap;
    }

    public static Bitmap getBitemapFromFile(String path){
        Bitmap bitmap=null;
        // RGB_565 stores 2 bytes per pixel instead of 4, and inSampleSize 2 halves each side, so a
        // 2000x1000 image decodes to 1000x500 in about 1 MB instead of 8 MB. decodeFile returns
        // null for a missing or undecodable file.
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;

        /**采样为1时，采样后图片大小为图片实际大小， 为2时采样后图片大小为实际大小的1/4，为3时为实际大小的1/9，以此类推**/
        opt.inSampleSize = 2;

        try {
            bitmap=BitmapFactory.decodeFile(path,opt);
        } catch (Exception e) {
        }
        return bitmap;
    }

    /**
     * The connection is cast to HttpURLConnection, so only http or https URLs work; a failed cast,
     * network error or undecodable response is caught and gives null. The buffer is sized to the
     * reported Content-Length when it is positive.
     */
    public static Bitmap getBitmap(String url) {
        Bitmap bm = null;
        try {
            URL aURL = new URL(url);
            URLConnection conn = aURL.openConnection();
            HttpURLConnection http= (HttpURLConnection) conn;
            int length = http.getContentLength();// 获得图片的实际尺寸
            conn.connect();
            // 获得图像的字符流
            java.io.InputStream is = conn.getInputStream();
            // 长度未知时使用默认缓冲区大小
            BufferedInputStream bis = length > 0 ? new BufferedInputStream(is, length) : new BufferedInputStream(is);

            bm = BitmapFactory.decodeStream(bis);
            bis.close();
            is.close();// 关闭流
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bm;
    }
}
