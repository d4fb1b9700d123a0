package com.albenia.carbuddy.Modules.Utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Lets the user pick a picture from the gallery or take one with the camera, for the screen's
 * onActivityResult. The gallery answers request code 0 with the picked image's Uri in the result
 * data; the camera answers request code 1 and writes the photo to a Uri kept beforehand under the
 * "camera_image_uri" preference, where BreakdownActivity reads it back.
 */
public class ImageUtil {

    private static final int REQUEST_GALLERY = 0;
    private static final int REQUEST_CAMERA = 1;
    private static final String PREF_CAMERA_IMAGE_URI = "camera_image_uri";

    public static void ChooseGalleryOrCamera(final Activity activity) {
        String[] items = {"Gallery", "Camera"};
        new AlertDialog.Builder(activity)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index into items: 0 is Gallery, any other value is Camera.
                        if (which == 0) {
                            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            activity.startActivityForResult(intent, REQUEST_GALLERY);
                        } else {
                            Uri imageUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
                            // Saved before the camera opens. A capture with EXTRA_OUTPUT usually
                            // returns no data, and the activity may be recreated before the result
                            // comes.
                            PreferenceUtils.getInstance(activity).saveString(PREF_CAMERA_IMAGE_URI, String.valueOf(imageUri));
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                            activity.startActivityForResult(intent, REQUEST_CAMERA);
                        }
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
