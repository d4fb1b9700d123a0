package com.albenia.carbuddy.Modules.CarProfile.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.albenia.carbuddy.Modules.CarProfile.Pojo.CarModel;
import com.albenia.carbuddy.R;

import java.util.ArrayList;
import java.util.TreeSet;

/**
 * Variant list with fuel-type headers. Rows are added in order by the screen through addItem and
 * addSeparatorItem; view type 0 is a variant, 1 a header.
 */
public class VariantAdapter extends BaseAdapter {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_SEPARATOR = 1;

    private ArrayList<String> mData = new ArrayList<>();
    /**
     * Positions of the header rows. They stay right because rows are only ever appended and this
     * class never removes or inserts one.
     */
    private TreeSet<Integer> mSeparatorsSet = new TreeSet<>();
    private LayoutInflater mInflater;
    private int rowLayout;
    private int rowTextId;

    /**
     * The variant list is the one the screen builds its rows from; the rows themselves come
     * through addItem and addSeparatorItem.
     */
    public VariantAdapter(Context context, ArrayList<CarModel> variantList) {
        this(context, R.layout.carprofile_variant_list_row, R.id.textViewVariantName);
    }

    /**
     * For a variant list whose rows use another layout, with the variant name in rowTextId.
     */
    protected VariantAdapter(Context context, int rowLayout, int rowTextId) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.rowLayout = rowLayout;
        this.rowTextId = rowTextId;
    }

    public void addItem(final String item) {
        mData.add(item);
        // Each add notifies the list at once, so rows show as they are added.
        notifyDataSetChanged();
    }

    public void addSeparatorItem(final String item) {
        mData.add(item);
        // The header's position is kept so getItemViewType can tell it from a variant.
        mSeparatorsSet.add(mData.size() - 1);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return mSeparatorsSet.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types make the ListView recycle header views only into header positions and
        // variant views only into variant ones. The TextView cast in getView relies on this.
        return 2;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public String getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        if (convertView == null) {
            // The layout is picked by row type. Both kinds keep their TextView in the tag, so a
            // reused row needs no type check.
            if (getItemViewType(position) == TYPE_ITEM) {
                convertView = mInflater.inflate(rowLayout, parent, false);
                textView = (TextView) convertView.findViewById(rowTextId);
            } else {
                convertView = mInflater.inflate(R.layout.carprofile_variant_list_header, parent, false);
                textView = (TextView) convertView.findViewById(R.id.textViewFuelType);
            }
            convertView.setTag(textView);
        } else {
            textView = (TextView) convertView.getTag();
        }
        textView.setText(mData.get(position));
        return convertView;
    }
}
