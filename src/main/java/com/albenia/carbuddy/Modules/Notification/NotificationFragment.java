/*
 * Lists the stored notifications for one tab and routes taps on them. newInstance stores a tab
 * position, and onCreateView reads it. fetchNotificationData loads every notification for position
 * 0, or those for that position otherwise, sorts them newest first and binds them to a
 * NotificationAdapter with a shared call-button listener. Tapping a row while online logs an
 * analytics event, then opens ServiceAppointmentActivity for types "7" and "9", OffersActivity for
 * "8", or NotificationDetailActivity with that row's details. The call button dials the service
 * person's number, and onRequestPermissionsResult offers the settings dialog when the call
 * permission is refused for good.
 */
package com.albenia.carbuddy.Modules.Notification;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.albenia.carbuddy.Modules.Common.MyCarApplication;
import com.albenia.carbuddy.Modules.Database.DBModel.NotificationModel;
import com.albenia.carbuddy.Modules.Offers.activity.OffersActivity;
import com.albenia.carbuddy.Modules.Utility.TLUtility;
import com.albenia.carbuddy.Modules.Utility.permission.PermissionDialogManager;
import com.albenia.carbuddy.Modules.Utility.permission.PermissionManager;
import com.albenia.carbuddy.Modules.bimal.BookService.activity.ServiceAppointmentActivity;
import com.albenia.carbuddy.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NotificationFragment extends Fragment implements AdapterView.OnItemClickListener {

    private static final String ARG_POSITION = "position";
    private View rootView;
    private List<NotificationModel> notificationModelArrayList;
    private ListView listViewNotifications;
    /**
     * Kept so onItemClick can label analytics with this tab's title; stays 0 when no arguments
     * were set.
     */
    private int iPosition;

    public static NotificationFragment newInstance(int position) {
        NotificationFragment fragment = new NotificationFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    public NotificationFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_notification, container, false);
        initializeViews();
        if (getArguments() != null) {
            iPosition = getArguments().getInt(ARG_POSITION);
            // Without arguments nothing is loaded and the list stays empty.
            fetchNotificationData(iPosition);
        }
        return rootView;
    }


    private void fetchNotificationData(int position) {
        Log.d("notif_debug", "Position : " + position);
        // Position 0 means all notifications; any other position is passed to getNotificationData
        // as the filter.
        if (position == 0) {
            notificationModelArrayList = NotificationModel.getAllNotification();
        } else {
            notificationModelArrayList = NotificationModel.getNotificationData(position);
        }

        // A null or empty result sets no adapter, leaving the list empty.
        if (notificationModelArrayList != null && notificationModelArrayList.size() > 0) {
            Collections.sort(notificationModelArrayList, new Comparator<NotificationModel>() {
                @Override
                public int compare(final NotificationModel object1, final NotificationModel object2) {
                    // Multiplying by -1 reverses the natural order, so the greater datetime comes
                    // first: if object1 is later, compareTo is positive and the product negative,
                    // placing object1 ahead.
                    return object1.getNotificationDateTime().compareTo(object2.getNotificationDateTime()) * -1;
                }
            });

            // One listener is shared by all rows; the model comes from the clicked view's tag, so
            // a button without a tag does nothing.
            View.OnClickListener mCallButtonClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NotificationModel notificationModel = (NotificationModel) v.getTag();
                    if (notificationModel != null) {
                        // Request code 121 matches the case in onRequestPermissionsResult; dialing
                        // happens only when handlePermissions returns false, and ACTION_DIAL opens
                        // the dialer with the number filled in rather than placing the call.
                        if (!PermissionManager.handlePermissions(getActivity(), 121, Arrays.asList(Manifest.permission.CALL_PHONE))) {
                            Intent callIntent = new Intent(Intent.ACTION_DIAL);
                            callIntent.setData(Uri.parse("tel:" + notificationModel.getServicePersonNumber()));
                            startActivity(callIntent);
                        }
                    }
                }
            };

            NotificationAdapter mNotificationAdapter =
                    new NotificationAdapter(getActivity(), notificationModelArrayList, position, mCallButtonClickListener);
            listViewNotifications.setAdapter(mNotificationAdapter);
        }
    }

    private void initializeViews() {
        listViewNotifications = (ListView) rootView.findViewById(R.id.listViewNotifications);
        listViewNotifications.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // When offline, every tap only shows a toast, even for types that open local screens.
        if (TLUtility.internetCheck(getActivity())) {

            // The event label uses the title of the tab this fragment shows, not the tapped row's
            // category.
            MyCarApplication.setGAEventTracker("notification",
                    "clicked",
                    MyCarApplication.getCurrentScreenName(),
                    "link-" + TLUtility.NotificationTabs[iPosition],
                    "notification-link-" + TLUtility.NotificationTabs[iPosition] + "-" + MyCarApplication.getCurrentScreenName());

            // The type is compared as a string, so it must be exactly "7", "8" or "9" to pick a
            // special screen.
            if (notificationModelArrayList.get(position).getNotificationType().equals(String.valueOf(7))) {
                Intent intent = new Intent(getActivity(), ServiceAppointmentActivity.class);
                startActivity(intent);
            } else if (notificationModelArrayList.get(position).getNotificationType().equals(String.valueOf(8))) {
                Intent intent = new Intent(getActivity(), OffersActivity.class);
                startActivity(intent);
            } else if (notificationModelArrayList.get(position).getNotificationType().equals(String.valueOf(9))) {
                Intent intent = new Intent(getActivity(), ServiceAppointmentActivity.class);
                startActivity(intent);
            } else {
                // These extras use the "primary_title" shape, so the detail screen shows cached
                // text when present and saves freshly fetched text back under this timestamp.
                Intent intent = new Intent(getActivity(), NotificationDetailActivity.class);
                // Here the tab title is looked up by the row's own category.
                intent.putExtra("primary_title", TLUtility.NotificationTabs[notificationModelArrayList.get(position).getNotificationCategory()]);
                intent.putExtra("secondary_title", "Notifications");
                intent.putExtra("detailURL", notificationModelArrayList.get(position).getNotificationDetailURL());
                intent.putExtra("detailText", notificationModelArrayList.get(position).getNotificationDetailText());
                intent.putExtra("notificationUniqueTimeStamp", notificationModelArrayList.get(position).getNotificationUniqueTimeStamp());
                startActivity(intent);
            }
        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.no_internet_connection_toast), Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 121:
                // Only the first result is checked, which covers this code because one permission
                // is requested.
                if (permissions.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    //Permission Denied. Check if should show rational to user.
                    boolean showRationale = shouldShowRequestPermissionRationale(permissions[0]);
                    if (!showRationale) {
                        //Never ask again.
                        PermissionDialogManager.goToSettingDialog(getActivity(), getString(R.string.permission_call));
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
}
