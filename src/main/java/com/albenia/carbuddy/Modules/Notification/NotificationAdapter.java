/*
 * List adapter that draws one notification row per NotificationModel and picks the row layout by
 * the model's notification-type string. Types "1" and "8" load a remote image, small and big
 * respectively. Types "7" and "9" show a fixed service icon with the car name, and any other type
 * shows only a big remote image. Each branch sets the visibility of every optional view, because
 * rows are recycled through the ViewHolder stored in the view's tag. The click listener passed in
 * is attached to each inflated row's call button, and tabPosition 0 also shows the category label.
 */
package com.albenia.carbuddy.Modules.Notification;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albenia.carbuddy.Modules.Database.DBModel.NotificationModel;
import com.albenia.carbuddy.Modules.Utility.TLConstants;
import com.albenia.carbuddy.Modules.Utility.TLUtility;
import com.albenia.carbuddy.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class NotificationAdapter extends ArrayAdapter<NotificationModel> {
    /**
     * Index of the tab this list belongs to; only the value 0 turns on the category label in
     * getView.
     */
    int tabPosition = 0;
    private Context context;
    private List<NotificationModel> notificationModelList;
    ImageLoader imageLoader;
    DisplayImageOptions options;
    private View.OnClickListener mOnClickListener;

    public NotificationAdapter(Context context, List<NotificationModel> arrNotificationModelList, int tabPos, View.OnClickListener onClickListener) {
        super(context, R.layout.notification_list_item, arrNotificationModelList);
        this.context = context;
        this.notificationModelList = arrNotificationModelList;
        this.mOnClickListener=onClickListener;


        // The image loader is a process-wide singleton, and init is called on it with the default
        // configuration each time an adapter is built.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(getContext()));
        // resetViewBeforeLoading blanks a recycled ImageView before the new load so an older row's
        // picture is not left showing. Disk caching keeps downloaded images. IN_SAMPLE_INT decodes
        // at an integer subsample of full size. RGB_565 uses 2 bytes per pixel instead of 4, with
        // no alpha. Each image fades in over 300 ms.
        options = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true).cacheOnDisc(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565).displayer(new FadeInBitmapDisplayer(300)).build();

        tabPosition = tabPos;
    }

    @Override
    public int getCount() {
        // Counts the constructor's list directly, which is the same reference that was given to
        // the superclass.
        return notificationModelList.size();
    }

    @Override
    public long getItemId(int position) {

        // The position doubles as the id, so an id stays stable only while the list order is
        // unchanged.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        try {
            // A new holder is made on each call but kept only when a row is inflated; a recycled
            // row swaps in the holder from its tag.
            ViewHolder mViewHolder = new ViewHolder();

            if (convertView == null) {
                LayoutInflater mInflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflating with a null parent means the layout_ attributes of the XML root are
                // not applied; @SuppressLint silences the lint warning about this.
                convertView = mInflater.inflate(
                        R.layout.notification_list_item, null);
                mViewHolder.textViewNotificationCategory = (TextView) convertView.findViewById(R.id.textViewNotificationCategory);
                mViewHolder.textViewNotificationHeading = (TextView) convertView.findViewById(R.id.textViewNotificationHeading);
                mViewHolder.textViewNotificationDate = (TextView) convertView.findViewById(R.id.textViewNotificationDate);
                mViewHolder.textViewNotificationDescription=(TextView)convertView.findViewById(R.id.textViewNotificationDescription);


                mViewHolder.imageViewNotificationSmall = (ImageView) convertView.findViewById(R.id.imageViewNotificationSmall);
                mViewHolder.imageViewNotificationBig = (ImageView) convertView.findViewById(R.id.imageViewNotificationBig);

                mViewHolder.textViewServiceCarName = (TextView) convertView.findViewById(R.id.textViewServiceCarName);

                mViewHolder.relativeLayoutServicePerson = (RelativeLayout) convertView.findViewById(R.id.relativeLayoutServicePersonal);
                // Hidden by default; only a type "7" row with a service person name turns it back
                // on.
                mViewHolder.relativeLayoutServicePerson.setVisibility(View.GONE);

                mViewHolder.textViewServicePersonName = (TextView) convertView.findViewById(R.id.textViewServicePersonName);
                mViewHolder.textViewServicePersonCall = (TextView) convertView.findViewById(R.id.textViewServicePersonCall);
                // The listener is attached once per inflated row and stays through recycling, so
                // the call button on every row shares the same handler.
                mViewHolder.textViewServicePersonCall.setOnClickListener(mOnClickListener);

                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            if (notificationModelList != null) {


                // A null notification type throws here; the catch below then returns the row with
                // whatever it showed before.
                if (notificationModelList.get(position).getNotificationType().equals("1")) {
                    // Each optional view gets an explicit visibility in every branch, because a
                    // recycled row may still show views that a different type turned on.
                    mViewHolder.textViewServiceCarName.setVisibility(View.GONE);
                    mViewHolder.imageViewNotificationSmall.setVisibility(View.VISIBLE);
                    mViewHolder.imageViewNotificationBig.setVisibility(View.GONE);

                    imageLoader.displayImage(notificationModelList.get(position).getNotificationImageURL(),
                            mViewHolder.imageViewNotificationSmall, options);

                    // The heading is set only for the DEALER and BIKE_DEALER app types; for any
                    // other app type this branch leaves it unchanged.
                    if(TLUtility.getAppType().equals(TLConstants.APP_NAME.DEALER)) {
                        mViewHolder.textViewNotificationHeading.setText(notificationModelList.get(position)
                                .getNotificationTitle());
                    } else if(TLUtility.getAppType().equals(TLConstants.APP_NAME.BIKE_DEALER))
                    {
                        // The replacement is case-sensitive and covers every match: "Car Service
                        // Car" becomes "Bike Service Bike", while "car" is left as it is.
                        mViewHolder.textViewNotificationHeading.setText(notificationModelList.get(position)
                                .getNotificationTitle().replace("Car","Bike"));
                    }

                    mViewHolder.relativeLayoutServicePerson.setVisibility(View.GONE);
                    mViewHolder.textViewNotificationDescription.setVisibility(View.GONE);
                } else if (notificationModelList.get(position).getNotificationType().equals("7")) {

                    mViewHolder.imageViewNotificationBig.setVisibility(View.GONE);
                    mViewHolder.imageViewNotificationSmall.setVisibility(View.VISIBLE);
                    mViewHolder.textViewServiceCarName.setVisibility(View.VISIBLE);
                    mViewHolder.imageViewNotificationSmall.setImageResource(R.drawable.service_notification_icon);
                    mViewHolder.textViewServiceCarName.setText(notificationModelList.get(position)
                            .getServiceAppointmentCarName());

                    if(TLUtility.getAppType().equals(TLConstants.APP_NAME.DEALER)) {
                        mViewHolder.textViewNotificationHeading.setText(notificationModelList.get(position)
                                .getServiceAppointmentStatus());
                    } else if(TLUtility.getAppType().equals(TLConstants.APP_NAME.BIKE_DEALER))
                    {
                        mViewHolder.textViewNotificationHeading.setText(notificationModelList.get(position)
                                .getServiceAppointmentStatus().replace("Car","Bike"));
                    }

                    mViewHolder.textViewNotificationDescription.setVisibility(View.GONE);

                    // The service person panel appears only for a non-null, non-empty name; an
                    // empty string hides it just as null does.
                    if (notificationModelList.get(position).getServicePersonName()!=null && !notificationModelList.get(position).getServicePersonName().isEmpty()) {
                            mViewHolder.relativeLayoutServicePerson.setVisibility(View.VISIBLE);
                            mViewHolder.textViewServicePersonName.setText(notificationModelList.get(position)
                                    .getServicePersonName());
                    }else {
                            mViewHolder.relativeLayoutServicePerson.setVisibility(View.GONE);
                    }

                } else if (notificationModelList.get(position).getNotificationType().equals(String.valueOf(9))) {
                    // Type "9" reuses the type "7" service layout, but with a fixed heading and no
                    // service person panel.
                    mViewHolder.imageViewNotificationBig.setVisibility(View.GONE);
                    mViewHolder.imageViewNotificationSmall.setVisibility(View.VISIBLE);
                    mViewHolder.textViewServiceCarName.setVisibility(View.VISIBLE);
                    mViewHolder.imageViewNotificationSmall.setImageResource(R.drawable.service_notification_icon);
                    mViewHolder.textViewServiceCarName.setText(notificationModelList.get(position)
                            .getServiceAppointmentCarName());

                    // Both app types get the same fixed text, so unlike the other branches no
                    // Car-to-Bike replacement is applied.
                    if(TLUtility.getAppType().equals(TLConstants.APP_NAME.DEALER)) {
                        mViewHolder.textViewNotificationHeading.setText("Service Due Reminder");
                    } else if(TLUtility.getAppType().equals(TLConstants.APP_NAME.BIKE_DEALER))
                    {
                        mViewHolder.textViewNotificationHeading.setText("Service Due Reminder");
                    }

                    mViewHolder.relativeLayoutServicePerson.setVisibility(View.GONE);
                    mViewHolder.textViewNotificationDescription.setVisibility(View.GONE);
                }  else if (notificationModelList.get(position).getNotificationType().equals(String.valueOf(8))) {
                    // Type "8" is the only type that shows the description, filled from the detail
                    // text, under a big image.
                    mViewHolder.textViewServiceCarName.setVisibility(View.GONE);
                    mViewHolder.imageViewNotificationSmall.setVisibility(View.GONE);
                    mViewHolder.imageViewNotificationBig.setVisibility(View.VISIBLE);

                    imageLoader.displayImage(notificationModelList.get(position).getNotificationImageURL(),
                            mViewHolder.imageViewNotificationBig, options);
                    if(TLUtility.getAppType().equals(TLConstants.APP_NAME.DEALER)) {
                        mViewHolder.textViewNotificationHeading.setText(notificationModelList.get(position)
                                .getNotificationTitle());
                    } else if(TLUtility.getAppType().equals(TLConstants.APP_NAME.BIKE_DEALER))
                    {
                        mViewHolder.textViewNotificationHeading.setText(notificationModelList.get(position)
                                .getNotificationTitle().replace("Car","Bike"));
                    }
                    mViewHolder.relativeLayoutServicePerson.setVisibility(View.GONE);

                    mViewHolder.textViewNotificationDescription.setVisibility(View.VISIBLE);
                    mViewHolder.textViewNotificationDescription.setText(notificationModelList.get(position).
                            getNotificationDetailText());
                }

                else{
                    // Fallback for any other type string: only the big image is loaded, and this
                    // branch does not set the heading.
                    mViewHolder.textViewServiceCarName.setVisibility(View.GONE);
                    mViewHolder.imageViewNotificationBig.setVisibility(View.VISIBLE);
                    mViewHolder.imageViewNotificationSmall.setVisibility(View.GONE);
                    imageLoader.displayImage(notificationModelList.get(position).getNotificationImageURL(),
                            mViewHolder.imageViewNotificationBig, options);

                    mViewHolder.relativeLayoutServicePerson.setVisibility(View.GONE);
                    mViewHolder.textViewNotificationDescription.setVisibility(View.GONE);
                }

                // On tab 0 the label is looked up by the model's own category, so category 2 shows
                // NotificationTabs[2]. An index outside the array throws and is caught below.
                if (tabPosition == 0) {
                    mViewHolder.textViewNotificationCategory.setVisibility(View.VISIBLE);
                    mViewHolder.textViewNotificationCategory.setText(TLUtility.NotificationTabs[
                            notificationModelList.get(position).getNotificationCategory()]);
                } else {
                    mViewHolder.textViewNotificationCategory.setVisibility(View.GONE);
                }
                // The date line is set on every row from TLUtility.getDateTimeDifference applied
                // to the stored notification date.
                String mComparedTime = TLUtility.getDateTimeDifference(
                        notificationModelList.get(position).getNotificationDate());
                mViewHolder.textViewNotificationDate.setText(mComparedTime);

            }

        } catch (Exception e) {
            // Any binding error is logged only when it has a message, and the row is still
            // returned, possibly only partly bound.
            if (e.getMessage() != null){
                Log.e(getClass().getSimpleName(), e.getMessage());
            }
        }

        return convertView;
    }

    /**
     * Per-row view cache, stored as the row's tag, so findViewById runs only when a row is first
     * inflated.
     */
    private class ViewHolder {
        TextView  textViewNotificationCategory;
        TextView  textViewNotificationHeading;
        TextView  textViewNotificationDate;
        TextView  textViewNotificationDescription;


        TextView textViewServiceCarName;
        RelativeLayout relativeLayoutServicePerson;
        TextView textViewServicePersonName,textViewServicePersonCall;

        ImageView imageViewNotificationSmall, imageViewNotificationBig;
    }
}
