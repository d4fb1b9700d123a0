/*
 * Lists service centers as rows of address and distance, and highlights the row whose outlet name
 * matches the center chosen earlier. getView inflates item_service_center once per recycled row
 * and keeps its two text views in a Holder stored as the view's tag. Each bind then resets
 * colours, the pin icon and visibility from scratch, so a recycled row never keeps the state of
 * the entry it showed before. The distance line depends on both the location setting and the
 * entry's distance.
 */
package com.albenia.carbuddy.Modules.bimal.BookService.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.albenia.carbuddy.Modules.Database.DBModel.ServiceCenterModel;
import com.albenia.carbuddy.Modules.bimal.BookService.Util;
import com.albenia.carbuddy.R;

import java.util.ArrayList;

/**
 * The selected center is fixed when the adapter is built, and the list is kept as the reference
 * passed in.
 */
public class ServiceCenterListAdapter  extends BaseAdapter {
    private Context context;
    private ArrayList<ServiceCenterModel> listServiceCenter;
    private LayoutInflater inflater;
    private ServiceCenterModel selectedServiceCenter;

    public ServiceCenterListAdapter(Context context, ArrayList<ServiceCenterModel> listServiceCenter, ServiceCenterModel selectedServiceCenter) {
        this.context = context;
        this.selectedServiceCenter = selectedServiceCenter;
        this.listServiceCenter = listServiceCenter;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list widget shows no rows instead of failing.
        return listServiceCenter!=null ? listServiceCenter.size():0;
    }

    @Override
    public ServiceCenterModel getItem(int position) {
        return listServiceCenter.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class Holder
    {
        TextView textViewServiceCenterAddress;
        TextView textViewServiceCenterDistance;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder ;
        View viewRow = convertView;
        if (viewRow == null) {
            inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
             viewRow = inflater.inflate(R.layout.item_service_center,null);
             holder = new Holder();

            holder.textViewServiceCenterAddress = (TextView) viewRow.findViewById(R.id.txt_service_center);
            holder.textViewServiceCenterDistance = (TextView) viewRow.findViewById(R.id.txt_distance);


            viewRow.setTag(holder);
        }
        else
        {
            holder=(Holder) viewRow.getTag();
        }

        // Matching is by outlet name, ignoring case, so two centers with the same name would both
        // be highlighted. The selected colour and the active pin go together, and both are set
        // again on every bind.
        if(selectedServiceCenter!=null && selectedServiceCenter.getOutletName().equalsIgnoreCase(listServiceCenter.get(position).getOutletName()))
        {
            holder.textViewServiceCenterAddress.setTextColor(context.getResources().getColor(R.color.colorWidgets));
            holder.textViewServiceCenterDistance.setTextColor(context.getResources().getColor(R.color.colorWidgets));
            holder.textViewServiceCenterDistance.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.map_pointer_active), null, null, null);
        }
        else
        {
            holder.textViewServiceCenterAddress.setTextColor(context.getResources().getColor(R.color.textColorPopupNormalItem));
            holder.textViewServiceCenterDistance.setTextColor(context.getResources().getColor(R.color.textColorPopupNormalItem));
            holder.textViewServiceCenterDistance.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.map_pointer), null, null, null);
        }

        // recycled rows may have been hidden before
        holder.textViewServiceCenterDistance.setVisibility(View.VISIBLE);
        // Util.isLocationCheck decides whether distances can be shown at all. When it fails, the
        // distance stays hidden even if the entry has a value.
        if(!Util.isLocationCheck(context)){
            holder.textViewServiceCenterDistance.setVisibility(View.GONE);
        }

         // A missing address part becomes a single space so the joined text never shows "null".
         // For example, line1 "12 Main", line2 null, area "X" and city "Y" give "12 Main,  " on
         // the first line and "X, Y" on the second.
         String outletAddressLine1 = (listServiceCenter.get(position).getOutletAddressLine1()!=null)?listServiceCenter.get(position).getOutletAddressLine1():" ";
         String outletAddressLine2 = (listServiceCenter.get(position).getOutletAddressLine2()!=null)?listServiceCenter.get(position).getOutletAddressLine2():" ";
         String area = (listServiceCenter.get(position).getArea()!=null)?listServiceCenter.get(position).getArea():" ";
         String city = (listServiceCenter.get(position).getCity()!=null)?listServiceCenter.get(position).getCity():" ";

            holder.textViewServiceCenterAddress.setText(outletAddressLine1 + ", " + outletAddressLine2 + "\n" + area + ", " + city);

        // A distance of zero is treated as unknown and hides the line. Any other value is shown as
        // the number followed by " km".
        if(listServiceCenter.get(position).getDistance()!=0) {

            holder.textViewServiceCenterDistance.setText(String.valueOf(listServiceCenter.get(position).getDistance()) + " km");
        }
        else
        {
            holder.textViewServiceCenterDistance.setVisibility(View.GONE);
        }

        return viewRow;
    }
}
