/*
 * Reads each row's text from the vehicle in the caller's list at that position. Each row's view is
 * inflated once and reused, and its TextView is kept in the row's tag.
 */
package com.albenia.carbuddy.Modules.bimal.BookService.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.albenia.carbuddy.Modules.bimal.BookService.rest.model.MyVehicleModel;
import com.albenia.carbuddy.R;

import java.util.ArrayList;

/**
 * Rows of the car picker dialog (car_list_layout): one car per row, model and variant.
 */
public class CarAdapter extends BaseAdapter {
    /**
     * The caller's list itself, not a copy; if it changes, the adapter shows the change once
     * notified.
     */
    private ArrayList<MyVehicleModel> listVehicle;
    private LayoutInflater inflater;

    public CarAdapter(Context context, ArrayList<MyVehicleModel> listVehicle) {
        this.listVehicle = listVehicle;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return listVehicle.size();
    }

    @Override
    public MyVehicleModel getItem(int position) {
        return listVehicle.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Stored as the row's tag so a reused row skips findViewById.
     */
    static class Holder {
        TextView textViewCarName;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        View viewRow = convertView;
        if (viewRow == null) {
            viewRow = inflater.inflate(R.layout.item_car_list, parent, false);
            holder = new Holder();
            holder.textViewCarName = (TextView) viewRow.findViewById(R.id.txt_car_name);
            viewRow.setTag(holder);
        } else {
            // A reused row carries the Holder set when it was first inflated.
            holder = (Holder) viewRow.getTag();
        }
        // Rebound on every call because a reused row still shows its previous car.
        holder.textViewCarName.setText(listVehicle.get(position).getCarModel() + " " + listVehicle.get(position).getCarVariant());
        return viewRow;
    }
}
