/*
 * Writes a bitmap to a folder as a PNG file, naming it after a URL with its spaces removed. It
 * also builds the path a sticker file would have in a folder.
 */
package com.android.inputmethod.keyboard.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class QrCodeEncoder {

    public static File getEncodedFile(String url, Bitmap qrBitmap, File downloadFolder) {
        FileOutputStream outputStream = null;
        // A mutable ARGB_8888 copy is encoded, so the caller's bitmap is left untouched.
        Bitmap bm = qrBitmap.copy(Bitmap.Config.ARGB_8888, true);
        // Example: "my code" becomes a file named "mycode", with no extension added.
        File file = new File(downloadFolder, url.replace(" ", ""));
        try {
            outputStream = new FileOutputStream(file);
            bm.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The File is returned even when the stream could not be opened and nothing was written.
        return file;
    }

    /**
     * Only builds the path, for example "a b" becomes "ab.png". It does not check whether the file
     * exists.
     */
    public static File isStickerFilePresent(String imageUrl, File folder) {
        return new File(folder, imageUrl.replace(" ", "") + ".png");
    }

}
