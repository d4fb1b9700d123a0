package com.albenia.carbuddy.Modules.Utility.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.albenia.carbuddy.R;

/**
 * Dialog for a permission the user refused for good: it explains why the permission is needed
 * and offers the app's settings page, where it can still be granted.
 */
public class PermissionDialogManager {

    public static void goToSettingDialog(final Activity activity, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.permission_never_ask_title));
        builder.setMessage(message);
        builder.setPositiveButton(activity.getString(R.string.permission_dialog_positive_button),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The package URI opens the settings on this app's own details page, where
                        // its permissions can be changed.
                        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    }
                });
        // With a null listener the negative button only dismisses the dialog.
        builder.setNegativeButton(activity.getString(R.string.permission_dialog_negative_button), null);
        builder.show();
    }
}
