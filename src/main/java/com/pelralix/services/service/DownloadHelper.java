package com.pelralix.services.service;

import android.content.Context;

import java.io.File;

public class DownloadHelper {
    public static String DOWNLOAD_FOLDER = "Pelralix";
    public static String JOKE_DOWNLOAD_FOLDER = "Joke";
    public static String DIALOGUE_DOWNLOAD_FOLDER = "Dialogue";

    //get file path from given folder name and file name
    public static String getFilePath(String folderName, String fileName, Context context){
        String path = context.getCacheDir().getPath();
        File file = new File(path, DOWNLOAD_FOLDER +"/"+folderName);
        return file.getAbsolutePath() +"/" +fileName;
    }

    public static String getFileNameFromURL(String url){
         return url.substring(url.lastIndexOf("/") + 1);
    }

    //get file path from the the url
    public static String getFilePathFromURL(String folderName, String url, Context context){
        String fileName = getFileNameFromURL(url);
        //append the file name at the end
        return getFilePath(folderName,fileName,context);

    }

    //check file exists
    public static Boolean checkIfFileExists(String folderName, String url, Context context){
        String fileName = getFileNameFromURL(url);
        String path = getFilePath(folderName,fileName,context);

        File file = new File(path);
        if(file.exists()){
            return true;
        }

        return false;

    }

    //check if the folder exists, if not create it
    public static void checkFileDir(String folderName, Context context){
        String path = context.getCacheDir().getPath();
        File file = new File(path, DOWNLOAD_FOLDER +"/"+folderName);

        if (!file.exists()) {
            file.mkdirs();
        }
    }

    //delete folder
    public static void deleteDirectory(String folderName, Context context){
        File file = new File(context.getCacheDir().getPath(), DOWNLOAD_FOLDER +"/"+folderName);
        if (file.exists()) {
            // A folder is deleted only once empty, so its downloaded files go first.
            File[] files = file.listFiles();
            if (files != null) {
                for (File downloaded : files) {
                    downloaded.delete();
                }
            }
            file.delete();
        }
    }

    //get the file from the url
    public static File getFileFromUrl(String folderName, String url, Context context){

        String fileName = getFileNameFromURL(url);
        String filePath = getFilePath(folderName,fileName,context);
        File file = new File(filePath);

        return file;
    }

}
