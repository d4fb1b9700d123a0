/*
 * Gives ListView-style widgets the same rows as the RecyclerView adapter: each notification's
 * detail text goes into the cost text view of item_breakdown_info. Items and count come from the
 * list passed to the constructor, not from ArrayAdapter's own storage. That storage stays empty
 * because super gets no objects, so ArrayAdapter add or clear calls do not change what is shown.
 */
package com.albenia.carbuddy.Modules.bimal.Breakdown.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.albenia.carbuddy.Modules.Database.DBModel.NotificationModel;
import com.albenia.carbuddy.Modules.Utility.TLFonts;
import com.albenia.carbuddy.R;

import java.util.List;

public class BreakDownInfoAdapterNew extends ArrayAdapter<NotificationModel> {
    private List<NotificationModel> notificationModels;

    /**
     * The resource id is only handed to super; getView always inflates item_breakdown_info
     * whatever is passed.
     */
    public BreakDownInfoAdapterNew(Context context, int resource, List<NotificationModel> notificationModels) {
        super(context, resource);
        mContext = context;
        this.notificationModels = notificationModels;
    }

    @Override
    public NotificationModel getItem(int position) {
        return notificationModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return notificationModels.size();
    }

    /**
     * Set in the constructor; it supplies the inflater service and the font assets in getView.
     */
    private Context mContext;

    class ViewHolder {
        TextView textViewBreakDown, textViewBreakDownCost;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder mViewHolder = null;
        final NotificationModel model = getItem(position);
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            // The inflater comes from the stored context, and fonts are applied only when a row is
            // first created, so recycled rows keep them.
            LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (li != null) {
                convertView = li.inflate(R.layout.item_breakdown_info, parent, false);
            }
            mViewHolder.textViewBreakDown = (TextView) convertView.findViewById(R.id.textViewBreakDown);
            mViewHolder.textViewBreakDownCost = (TextView) convertView.findViewById(R.id.textViewBreakDownCost);
            TLFonts.setFontRobotoRegular(mContext.getAssets(), mViewHolder.textViewBreakDown);
            TLFonts.setFontRobotoMedium(mContext.getAssets(), mViewHolder.textViewBreakDownCost);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // Bound on every call, new or recycled, so a reused row never shows an earlier record's
        // text.
        mViewHolder.textViewBreakDownCost.setText(model.getNotificationDetailText());
        return convertView;
    }
}
