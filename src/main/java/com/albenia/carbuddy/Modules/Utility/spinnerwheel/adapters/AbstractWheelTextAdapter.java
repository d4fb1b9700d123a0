/*
 * Subclasses supply only the item count and getItemText; getItem makes or reuses a view, finds the
 * TextView in it and fills in the text. Styling from the setters is applied only to plain TextView
 * items, and only when getItem runs, so changed settings show on views built later. Observers
 * registered here, which are the wheels, are told of changes through notifyDataInvalidatedEvent.
 */
package com.albenia.carbuddy.Modules.Utility.spinnerwheel.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel adapter whose items are texts. Without an item layout each item is a TextView styled by
 * the text colour, size and typeface set here; with one, the layout is inflated and the text goes
 * into its TextView (the item text resource, or the layout's root when that is 0).
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    /**
     * Item resource meaning "no layout: make a TextView".
     */
    protected static final int TEXT_VIEW_ITEM_RESOURCE = -1;
    /**
     * A text resource of 0 means there is no view id to look up, so the item's root must itself be
     * the TextView.
     */
    private static final int NO_RESOURCE = 0;

    protected Context context;
    protected LayoutInflater inflater;
    /**
     * Either TEXT_VIEW_ITEM_RESOURCE or a layout id passed to the inflater.
     */
    protected int itemResourceId;
    protected int itemTextResourceId;

    private int textColor = Color.BLACK;
    private int textSize = 24;
    private Typeface textTypeface;
    /**
     * The wheels showing this adapter register here and rebuild their items when notified.
     */
    private final List<DataSetObserver> dataSetObservers = new ArrayList<>();

    protected AbstractWheelTextAdapter(Context context) {
        this(context, TEXT_VIEW_ITEM_RESOURCE, NO_RESOURCE);
    }

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * The text of the item at index.
     */
    protected abstract CharSequence getItemText(int index);

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * @param textSize in sp
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTextTypeface(Typeface typeface) {
        this.textTypeface = typeface;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // A view is reused only when one is passed in; AbstractWheel always passes null, so each
        // call builds a fresh view.
        if (convertView == null) {
            convertView = getView(itemResourceId, parent);
        }
        TextView textView = getTextView(convertView, itemTextResourceId);
        if (textView != null) {
            CharSequence text = getItemText(index);
            // A null text is shown as an empty string.
            textView.setText(text == null ? "" : text);
            // Inflated layouts keep their own styling; only plain TextView items get the colour,
            // size and typeface from here.
            if (itemResourceId == TEXT_VIEW_ITEM_RESOURCE) {
                configureTextView(textView);
            }
        }
        return convertView;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        // Blank items are built the same way as real ones, so padding rows take the same size as
        // item rows.
        if (convertView == null) {
            convertView = getView(itemResourceId, parent);
        }
        TextView textView = getTextView(convertView, itemTextResourceId);
        if (textView != null) {
            textView.setText("");
        }
        return convertView;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        dataSetObservers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        dataSetObservers.remove(observer);
    }

    /**
     * Tells the wheels showing this adapter that its items changed.
     */
    protected void notifyDataInvalidatedEvent() {
        // The loop runs over a copy so that an observer may register or unregister during the
        // callback without breaking the iteration.
        for (DataSetObserver observer : new ArrayList<>(dataSetObservers)) {
            observer.onInvalidated();
        }
    }

    private void configureTextView(TextView view) {
        view.setTextColor(textColor);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(textSize);
        view.setLines(1);
        if (textTypeface != null) {
            view.setTypeface(textTypeface);
        }
    }

    private TextView getTextView(View view, int textResource) {
        if (textResource == NO_RESOURCE && view instanceof TextView) {
            return (TextView) view;
        }
        if (textResource != NO_RESOURCE) {
            return (TextView) view.findViewById(textResource);
        }
        // A null result means the item gets no text, and getItem returns the view unchanged.
        return null;
    }

    private View getView(int resource, ViewGroup parent) {
        if (resource == TEXT_VIEW_ITEM_RESOURCE) {
            return new TextView(context);
        }
        // Passing false for attachToRoot means the parent only supplies layout parameters; the
        // wheel adds the view itself.
        return inflater.inflate(resource, parent, false);
    }
}
