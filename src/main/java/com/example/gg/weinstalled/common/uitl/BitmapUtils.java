package com.example.gg.weinstalled.common.uitl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks a camera photo before it is uploaded.
 */
public class BitmapUtils {
    //缩放后的最长边
    private static final int MAX_SIDE = 1280;
    //压缩后的最大字节数
    private static final int MAX_BYTES = 200 * 1024;

    /**
     * Decodes srcPath scaled down so its longer side is at most MAX_SIDE, compresses it as JPEG
     * (lowering the quality until it fits MAX_BYTES or reaches 30) and writes it to outFile.
     * srcPath and outFile may be the same file: the picture is fully decoded and compressed in
     * memory before outFile is opened. Returns false when the file cannot be decoded or written.
     */
    public static boolean getimage(String srcPath, File outFile) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int longer = Math.max(options.outWidth, options.outHeight);
        int sampleSize = 1;
        while (longer / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return false;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        while (baos.size() > MAX_BYTES && quality > 30) {
            baos.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        bitmap.recycle();

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(outFile);
            baos.writeTo(fos);
            fos.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
