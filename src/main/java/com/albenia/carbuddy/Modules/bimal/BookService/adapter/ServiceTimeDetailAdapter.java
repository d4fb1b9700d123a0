/*
 * Binds a list of TrackService records to RecyclerView rows that show the vehicle, status, date,
 * time, service type and an optional cancel reason. onCreateViewHolder inflates item_time_detail,
 * and MyViewHolder looks up the row's text views once. onBindViewHolder fills them for each
 * position. How the status is worded depends on TLUtility.getAppType(), and the cancel reason
 * shows only for cancelled bookings that have one.
 */
package com.albenia.carbuddy.Modules.bimal.BookService.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albenia.carbuddy.Modules.Database.DBModel.TrackService;
import com.albenia.carbuddy.Modules.Utility.TLConstants;
import com.albenia.carbuddy.Modules.Utility.TLUtility;
import com.albenia.carbuddy.R;

import java.util.List;

public class ServiceTimeDetailAdapter extends RecyclerView.Adapter<ServiceTimeDetailAdapter.MyViewHolder> {

    /**
     * The list is the reference passed to the constructor, so changes to it appear only after the
     * adapter is notified.
     */
    public List<TrackService> trackServices;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView carModelTextView,carVariantTextView, statusTextView, dateTextView, timeTextView, serviceTypeTextView,cancelReason;

        public MyViewHolder(View view) {
            super(view);
            carModelTextView = (TextView) view.findViewById(R.id.txt_time_detail_car_model);
            statusTextView = (TextView) view.findViewById(R.id.txt_time_detail_status);
            dateTextView = (TextView) view.findViewById(R.id.txt_time_detail_date);
            timeTextView = (TextView) view.findViewById(R.id.txt_time_detail_time);
            serviceTypeTextView = (TextView) view.findViewById(R.id.txt_time_detail_service_type);
            cancelReason=(TextView)view.findViewById(R.id.cancel_reason);

            Log.v("sweety", "ServiceTimeDetailAdapter MyViewHolder called");


        }
    }


    public ServiceTimeDetailAdapter(List<TrackService> trackServices)
    {
        this.trackServices = trackServices;
    }

    @Override
    public MyViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        Log.v("sweety", "ServiceTimeDetailAdapter onCreateViewHolder called");

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_time_detail, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder( MyViewHolder holder, int position) {
        Log.v("sweety", "ServiceTimeDetailAdapter onBindViewHolder called  "+position);
        TrackService trackService=trackServices.get(position);
        // A null entry leaves the row's views as they were.
        if(trackService!=null)
        {
            String carBrand=trackService.getCarBrand();

            // This avoids repeating the brand. With brand "Honda", model "Honda City" and variant
            // "VX", the title is "Honda City VX". With model "City", the brand is added in front
            // and gives the same text.
            if(trackService.getModel().contains(carBrand))
            {
                holder.carModelTextView.setText(trackService.getModel()+" "+trackService.getVariant());
            }
          else{
                holder.carModelTextView.setText(carBrand+" "+trackService.getModel()+" "+trackService.getVariant());
            }
            // The status text is set only for the DEALER and BIKE_DEALER app types.
            if(TLUtility.getAppType().equals(TLConstants.APP_NAME.DEALER))
            {
                holder.statusTextView.setText(trackService.getServiceStatus());
            }
            else if(TLUtility.getAppType().equals(TLConstants.APP_NAME.BIKE_DEALER))
            {
               // For bike dealers the status is lowercased and every "car" becomes "bike", so "Car
               // Delivered" shows as "bike delivered".
               String trackServiceStatus= trackService.getServiceStatus().toLowerCase().replace("car","bike");
                holder.statusTextView.setText(trackServiceStatus);

            }
            holder.dateTextView.setText(trackService.getDate());
            holder.timeTextView.setText(trackService.getTime());
            holder.serviceTypeTextView.setText(trackService.getServiceType());
            // The status is compared to "Cancelled" ignoring case, and the reason must not be
            // empty. Otherwise the view is hidden, so a recycled row never shows an old reason.
            if(trackService.getServiceStatus().equalsIgnoreCase("Cancelled")&& !TextUtils.isEmpty(trackService.getCancelReason())){
                holder.cancelReason.setText(trackService.getCancelReason());

              holder.cancelReason.setVisibility(View.VISIBLE);
            }
            else holder.cancelReason.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        Log.v("sweety", "ServiceTimeDetailAdapter getItemCount called  "+trackServices.size());
        return trackServices.size();
    }
}
