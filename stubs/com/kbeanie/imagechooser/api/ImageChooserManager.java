package com.kbeanie.imagechooser.api;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the image chooser library's ImageChooserManager. Type 291 picks from the gallery,
 * 294 takes a picture with the camera. choose() starts that activity from the fragment, for a
 * result with the type as request code; submit() takes the result, copies the image into the
 * chooser's folder (in the app's external files) and hands the listener that file and, when asked
 * for, a smaller JPEG thumbnail of it.
 */
public class ImageChooserManager {
    private static final int TYPE_CAPTURE_PICTURE = 294;
    private static final int THUMBNAIL_MAX_SIDE = 600;

    private final Fragment mFragment;
    private final int mType;
    private final boolean mShouldCreateThumbnails;
    private ImageChooserListener mListener;
    private String mFilePath;

    public ImageChooserManager(Fragment fragment, int type, boolean shouldCreateThumbnails) {
        mFragment = fragment;
        mType = type;
        mShouldCreateThumbnails = shouldCreateThumbnails;
    }

    public void setImageChooserListener(ImageChooserListener listener) {
        mListener = listener;
    }

    /** Takes back the capture file named by an earlier choose(), after the fragment was rebuilt. */
    public void reinitialize(String filePath) {
        mFilePath = filePath;
    }

    /** Deletes the files of earlier picks. */
    public void clearOldFiles() {
        File[] files = folder().listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /**
     * Starts the gallery or camera; returns the file a camera picture is saved to (null for the
     * gallery).
     */
    public String choose() {
        Intent intent;
        if (mType == TYPE_CAPTURE_PICTURE) {
            mFilePath = new File(folder(), "capture_" + System.currentTimeMillis() + ".jpg").getPath();
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        }
        mFragment.startActivityForResult(intent, mType);
        return mFilePath;
    }

    /**
     * The activity result: the image at the result's data URI, else the camera's picture in the
     * "data" extra, saved to the file choose() named.
     */
    public void submit(int requestCode, Intent data) {
        try {
            File original;
            if (data != null && data.getData() != null) {
                original = copy(data.getData());
            } else {
                original = new File(mFilePath);
                Bitmap picture = data == null ? null : (Bitmap) data.getParcelableExtra("data");
                if (picture != null) {
                    save(picture, original);
                }
            }
            String thumbnail = mShouldCreateThumbnails ? thumbnail(original) : original.getPath();
            mListener.onImageChosen(new ChosenImage(original.getPath(), thumbnail));
        } catch (IOException e) {
            mListener.onError(e.getMessage());
        }
    }

    private Context context() {
        return mFragment.getActivity();
    }

    private File folder() {
        return new File(context().getExternalFilesDir(null), "imagechooser");
    }

    private File copy(Uri uri) throws IOException {
        File folder = folder();
        folder.mkdirs();
        File file = new File(folder, "image_" + System.currentTimeMillis() + ".jpg");
        InputStream in = context().getContentResolver().openInputStream(uri);
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } finally {
            in.close();
            out.close();
        }
        return file;
    }

    /** A JPEG copy halved until its longer side is at most 600 px; the original if it can't be read. */
    private String thumbnail(File original) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(original.getPath(), bounds);
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / sample > THUMBNAIL_MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(original.getPath(), options);
        if (bitmap == null) {
            return original.getPath();
        }
        File file = new File(original.getParentFile(), "thumb_" + original.getName());
        save(bitmap, file);
        return file.getPath();
    }

    private static void save(Bitmap bitmap, File file) throws IOException {
        file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
    }
}
