/*
 * Binds a list of notification records to RecyclerView rows built from item_breakdown_info,
 * putting each record's detail text into the cost text view. Each holder looks up its two text
 * views and applies fonts once, when it is created, so binding only has to set text.
 */
package com.albenia.carbuddy.Modules.bimal.Breakdown.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albenia.carbuddy.Modules.Database.DBModel.NotificationModel;
import com.albenia.carbuddy.Modules.Utility.TLFonts;
import com.albenia.carbuddy.R;

import java.util.List;

public class BreakDownInfoAdapter extends RecyclerView.Adapter<BreakDownInfoAdapter.DataObjectHolder> {

    /**
     * Held by reference; getItemCount reads its size at each call.
     */
    private List<NotificationModel> notificationModels;

    public BreakDownInfoAdapter(List<NotificationModel> notificationModels) {

        this.notificationModels = notificationModels;
    }

    /**
     * Fonts are applied here, once per created view, so recycled holders keep them without further
     * work in onBindViewHolder.
     */
    public static class DataObjectHolder extends RecyclerView.ViewHolder{


        TextView textViewBreakDown,textViewBreakDownCost;

        public DataObjectHolder(View view) {
            super(view);

            textViewBreakDown = (TextView) view.findViewById(R.id.textViewBreakDown);
            textViewBreakDownCost = (TextView) view.findViewById(R.id.textViewBreakDownCost);
            TLFonts.setFontRobotoRegular(view.getContext().getAssets(),textViewBreakDown);
            TLFonts.setFontRobotoMedium(view.getContext().getAssets(),textViewBreakDownCost);

        }
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_breakdown_info, parent, false);

        DataObjectHolder dataObjectHolder = new DataObjectHolder(view);
        return dataObjectHolder;
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, int position) {

            // Only the detail text is bound, and it goes into the cost view; textViewBreakDown
            // keeps whatever the layout gives it.
            String breakDownReason= notificationModels.get(position).getNotificationDetailText();
            holder.textViewBreakDownCost.setText(breakDownReason);
    }



    @Override
    public int getItemCount() {
        return notificationModels.size();
    }


}
