package com.kbeanie.imagechooser.api;

/**
 * Stand-in for the image chooser library's ChosenImage: the picked image's file and its thumbnail.
 */
public class ChosenImage {
    private final String mFilePathOriginal;
    private final String mFileThumbnail;

    ChosenImage(String filePathOriginal, String fileThumbnail) {
        mFilePathOriginal = filePathOriginal;
        mFileThumbnail = fileThumbnail;
    }

    public String getFilePathOriginal() {
        return mFilePathOriginal;
    }

    public String getFileThumbnail() {
        return mFileThumbnail;
    }
}
