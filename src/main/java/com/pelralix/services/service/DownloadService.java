/*
 * Downloads one file per queued intent on the IntentService worker thread. onHandleIntent reads
 * the "filepath" and "url" extras, checkAndDownloadFile skips the work when the target file
 * already exists, and downloadFile buffers the whole body in memory before writing it to disk. An
 * existing file counts as already downloaded, so failed writes remove it and a later intent can
 * try again.
 */
package com.pelralix.services.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.common.io.ByteStreams;
import com.sun.mail.iap.ByteArray;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;

public class DownloadService extends IntentService {
    public DownloadService() {
        super("DownloadService");
    }
    public DownloadService(String name) {
        super(name);
    }
    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        Log.d("downloadService", "downloading service called");
        checkAndDownloadFile(intent.getStringExtra("filepath"), intent.getStringExtra("url"));
    }
    /**
     * Nothing happens when no path was given. The URL is not checked here, so a null or malformed
     * URL goes to downloadFile and ends in its IOException handler.
     */
    private void checkAndDownloadFile(String filePath,String url) {
        if(filePath != null) {
            File mediaFile = new File(filePath);
            if (!mediaFile.exists())
                downloadFile(url, mediaFile);

        }
    }
    private void downloadFile(String fileUrl, File mediaFile) {
        try {
            Log.d("downloadService", "downloading $url");

            URL url = new URL(fileUrl);
            // The whole body is read into one buffer sized from Content-Length. readFully blocks
            // until that many bytes have arrived. With no Content-Length (-1, e.g. a chunked
            // reply) the body is read to its end instead.
            int totalFileSize = url.openConnection().getContentLength();
            ByteArray byteArray;
            try (DataInputStream input = new DataInputStream(url.openStream())) {
                if (totalFileSize < 0) {
                    byte[] body = ByteStreams.toByteArray(input);
                    byteArray = new ByteArray(body, 0, body.length);
                } else {
                    byteArray = new ByteArray(totalFileSize);
                    input.readFully(byteArray.getBytes());
                }
            }
            // Writing starts only once the full body is in memory, so a network failure never
            // leaves part of a file behind. FileOutputStream creates the file but not its folder;
            // a missing folder gives FileNotFoundException, which is only logged because no file
            // was created.
            DataOutputStream output = new DataOutputStream(new FileOutputStream(mediaFile));
            output.write(byteArray.getBytes());
            output.flush();
            output.close();
        } catch (FileNotFoundException fe) {
            Log.d("downloadService", fe.getMessage());
        } catch (IOException e) {
            // A file left partly written would count as downloaded, so it is removed.
            mediaFile.delete();
            Log.d("downloadService", e.getMessage());
        }catch (Exception e){
            mediaFile.delete();
            e.printStackTrace();
        }
    }
}
