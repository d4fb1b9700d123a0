/*
 * Supplies an adapter view with one thumbnail row per image URI string, each row with a remove
 * icon. getView decodes each image synchronously through the shared ImageLoader and shows it. It
 * tags the remove icon with the row position, so the click listener passed in can read the tag to
 * find which entry was tapped. The list is held by reference, not copied, so changes to it show
 * once the adapter is notified.
 */
package com.albenia.carbuddy.Modules.bimal.Breakdown.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.albenia.carbuddy.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.List;

public class BreakDownImageAdapter extends BaseAdapter {
    private List<String> listBreakdownImage;
    private Context context;
    private LayoutInflater layoutInflater;
    ImageLoader imageLoader;
    private View.OnClickListener onClickListener;
    public BreakDownImageAdapter(Context context, List<String> listBreakdownImage, View.OnClickListener onClickListener) {
        this.context = context;
        this.listBreakdownImage = listBreakdownImage;
        this.onClickListener=onClickListener;
        layoutInflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        return listBreakdownImage.size();
    }

    @Override
    public Object getItem(int position) {
        return listBreakdownImage.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift when an earlier entry is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = layoutInflater.inflate(R.layout.template_breakdown_image, null);
            viewHolder.imageViewBreakDown = (ImageView) convertView.findViewById(R.id.imageViewBreakDown);
            viewHolder.imageViewRemoveImage= (ImageView) convertView.findViewById(R.id.imageViewRemoveBreakDownImage);
            // The listener is attached only when a row is first inflated; recycled rows keep it,
            // so it must not be reattached per bind.
            viewHolder.imageViewRemoveImage.setOnClickListener(onClickListener);
            convertView.setTag(viewHolder);
        } else {

            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Decoding targets a 60 by 60 size, which keeps thumbnails small in memory instead of
        // decoding the full image.
        ImageSize targetSize = new ImageSize(60, 60);
        Bitmap bmp = imageLoader.loadImageSync(listBreakdownImage.get(position), targetSize, null);
        viewHolder.imageViewBreakDown.setImageBitmap(bmp);
        // Reset on every bind because a recycled view may still carry the position of the row it
        // showed before.
        viewHolder.imageViewRemoveImage.setTag(position);
        return convertView;
    }

    private class ViewHolder {
        private ImageView imageViewBreakDown,imageViewRemoveImage;
    }
}
