/*
 * Shows service types as grid tiles, each with an icon, a label and a tick. Each type's selected
 * flag decides how its tile looks. getView inflates service_grid_item only when no recycled view
 * is given, and caches the views in a GridHolder tag. Every bind then sets the image, text, tick
 * and opacity from the ServiceType at that position.
 */
package com.albenia.carbuddy.Modules.bimal.BookService.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albenia.carbuddy.Modules.Utility.TLFonts;
import com.albenia.carbuddy.Modules.bimal.BookService.Models.ServiceType;
import com.albenia.carbuddy.R;

import java.util.ArrayList;

public class ServiceGridAdapter extends BaseAdapter  {

    Context context;
    ArrayList<ServiceType> serviceTypeArrayList;
    LayoutInflater layoutInflater;
    public ServiceGridAdapter(Context context, ArrayList<ServiceType> serviceTypeArrayList) {
        this.context=context;
        this.serviceTypeArrayList=serviceTypeArrayList;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return serviceTypeArrayList.size();
    }

    @Override
    public ServiceType getItem(int position) {
        return serviceTypeArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ServiceType model = getItem(position);
        final GridHolder holder;
        if (convertView == null) {
            holder = new GridHolder();
            convertView = layoutInflater.inflate(R.layout.service_grid_item, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
            holder.imageViewTick = (ImageView) convertView.findViewById(R.id.imageViewTick);
            holder.textViewLable = (TextView) convertView.findViewById(R.id.textViewLabel);
            holder.linearLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout);
            // The font is applied only when the row is first inflated. A recycled tile keeps the
            // same TextView, so the font stays set.
            TLFonts.setFontRobotoMedium(context.getAssets(), holder.textViewLable);
            holder.imageViewTick.setTag(position);
            convertView.setTag(holder);
        }
        else {
            holder = (GridHolder) convertView.getTag();
        }

        holder.imageView.setImageResource(model.getImageDrawable());
        holder.textViewLable.setText(model.getService_name());
        // INVISIBLE rather than GONE keeps the tick's space, so tiles keep the same layout whether
        // or not they are selected.
        holder.imageViewTick.setVisibility(model.isSelected() ? View.VISIBLE : View.INVISIBLE);
        // A selected tile is fully opaque. Any other tile is dimmed to 40% opacity.
        holder.linearLayout.setAlpha(model.isSelected() ? 1 : 0.4F);
        return convertView;

    }




    class GridHolder {
        LinearLayout linearLayout;
        ImageView imageView,imageViewTick;
        TextView textViewLable;
    }
}
