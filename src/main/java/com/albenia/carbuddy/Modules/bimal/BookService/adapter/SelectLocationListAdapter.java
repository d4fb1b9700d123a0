/*
 * Shows place predictions from the caller's list, one per row. Each row is inflated once and
 * reused, and its TextView is cached in the row's tag.
 */
package com.albenia.carbuddy.Modules.bimal.BookService.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.albenia.carbuddy.R;
import com.google.android.gms.location.places.AutocompletePrediction;

import java.util.ArrayList;

/**
 * Place suggestions of the pick-up location search, one full place text per row.
 */
public class SelectLocationListAdapter extends BaseAdapter {
    /**
     * The caller's list itself, not a copy; changes in it show once the adapter is notified.
     */
    private ArrayList<AutocompletePrediction> listPrediction;
    private LayoutInflater inflater;

    public SelectLocationListAdapter(Context context, ArrayList<AutocompletePrediction> listPrediction) {
        this.listPrediction = listPrediction;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return listPrediction.size();
    }

    @Override
    public AutocompletePrediction getItem(int position) {
        return listPrediction.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Cached in the row's tag so a reused row skips findViewById.
     */
    static class Holder {
        TextView textViewPlace;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        View viewRow = convertView;
        if (viewRow == null) {
            viewRow = inflater.inflate(R.layout.item_select_location, parent, false);
            holder = new Holder();
            holder.textViewPlace = (TextView) viewRow.findViewById(R.id.txt_place);
            viewRow.setTag(holder);
        } else {
            // A reused row already holds the Holder set at inflation.
            holder = (Holder) viewRow.getTag();
        }
        // A null style gives the plain full text, without marking the parts that matched the
        // query.
        holder.textViewPlace.setText(listPrediction.get(position).getFullText(null));
        return viewRow;
    }
}
