/*
 * Draws a white stroked icon whose shape follows a two-value state and forwards taps and state
 * changes to optional listeners. changeLine and changeSearch both go through setState, which
 * stores the state, redraws and notifies the change listener. The click listener set in the
 * constructor reports only taps made in the SEARCH state.
 */
package com.albenia.carbuddy.Modules.Search.Views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The search screen's toolbar icon: a magnifier in the SEARCH state and an underline for the text
 * field in the LINE state. A tap in the SEARCH state reports onClickSearch; every state change is
 * reported to the OnChangeListener.
 */
public class SearchView extends View {

    public enum State {
        SEARCH, LINE
    }

    public interface OnClickSearchListener {
        void onClickSearch();
    }

    public interface OnChangeListener {
        void onChange(State state);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private State state = State.SEARCH;
    private OnClickSearchListener onClickSearchListener;
    private OnChangeListener onChangeListener;

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is 4 dp converted to pixels, for example 8 px at density 2.
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps in the LINE state, or with no listener set, are ignored.
                if (state == State.SEARCH && onClickSearchListener != null) {
                    onClickSearchListener.onClickSearch();
                }
            }
        });
    }

    public void setOnClickSearchListener(OnClickSearchListener onClickSearchListener) {
        this.onClickSearchListener = onClickSearchListener;
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    public void changeLine() {
        setState(State.LINE);
    }

    public void changeSearch() {
        setState(State.SEARCH);
    }

    /**
     * Notifies even when the new state equals the old one; invalidate makes onDraw run again with
     * the new shape.
     */
    private void setState(State newState) {
        state = newState;
        invalidate();
        if (onChangeListener != null) {
            onChangeListener.onChange(state);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        if (state == State.SEARCH) {
            // For a 96 by 96 view r is 24: the circle is centred at 40, 40 with radius 24, and the
            // handle runs from 60, 60 to 81.6, 81.6.
            float r = Math.min(w, h) / 4;
            canvas.drawCircle(w / 2 - r / 3, h / 2 - r / 3, r, paint);
            canvas.drawLine(w / 2 + r / 2, h / 2 + r / 2, w / 2 + r * 1.4f, h / 2 + r * 1.4f, paint);
        } else {
            // A full-width line at three quarters of the height, at y 72 in a view 96 high.
            canvas.drawLine(0, h * 3 / 4, w, h * 3 / 4, paint);
        }
    }
}
