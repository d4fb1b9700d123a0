/*
 * Binds a list of Offers objects to rows of an Android RecyclerView, with one inflated item_offers
 * layout per row. onCreateViewHolder inflates a row and DataObjectHolder looks up its views once.
 * onBindViewHolder then fills those views from the offer at the given position: it formats the
 * saving, the end date and a joined model/variant label, loads the image through ImageLoader and
 * sets up a call button. Rows are recycled, so each bind sets the optional parts visible or gone
 * and never leaves them as they were. The constructor's context must be an OffersActivity, because
 * the call button casts it to one.
 */
package com.albenia.carbuddy.Modules.Offers.adapter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albenia.carbuddy.Modules.Offers.DateTimeUtil;
import com.albenia.carbuddy.Modules.Offers.activity.OffersActivity;
import com.albenia.carbuddy.Modules.Offers.rest.model.Offers;
import com.albenia.carbuddy.Modules.Utility.TLConstants;
import com.albenia.carbuddy.Modules.Utility.TLUtility;
import com.albenia.carbuddy.Modules.Utility.permission.PermissionManager;
import com.albenia.carbuddy.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OffersRecyclerViewAdapter extends RecyclerView.Adapter<OffersRecyclerViewAdapter.DataObjectHolder> {

    private List<Offers> offersList;
    /**
     * These lists are replaced on every bind, so between binds they hold the split model and
     * variant names of the last row bound.
     */
    private ArrayList<String> arrCarModelName = new ArrayList<>();
    private ArrayList<String> arrCarVariantName = new ArrayList<>();
    private ImageLoader imageLoader;
    private Context mContext;

    /**
     * The list is kept as passed in and is read by position on every bind and count, so it must
     * not be null.
     */
    public OffersRecyclerViewAdapter(Context mContext,List<Offers> offersList) {
        this.offersList = offersList;
        this.mContext=mContext;

        if(imageLoader==null)
            imageLoader= ImageLoader.getInstance();
        // init runs with a default configuration built from the given context each time an adapter
        // is constructed.
        imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));

    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_offers, parent, false);
        DataObjectHolder dataObjectHolder = new DataObjectHolder(view);
        return dataObjectHolder;
    }

    @Override
    public void onBindViewHolder(final DataObjectHolder holder, final int position) {
        // For any other app type the offer-type text is not set here, so the view keeps whatever
        // it showed before.
        if (TLUtility.getAppType().equals(TLConstants.APP_NAME.DEALER)) {
            holder.textViewOfferType.setText(offersList.get(position).getOfferType().toUpperCase());
        } else if (TLUtility.getAppType().equals(TLConstants.APP_NAME.BIKE_DEALER)) {
            // The type is upper-cased before the replace, so "car" in any case becomes "BIKE" (for
            // example "new car offer" becomes "NEW BIKE OFFER").
            holder.textViewOfferType.setText(offersList.get(position).getOfferType().toUpperCase().replace("CAR", "BIKE"));
        }
        holder.textViewTitle.setText(offersList.get(position).getOfferTitle());
        if (offersList.get(position).getFuelType() != null && !offersList.get(position).getFuelType().equals(null) &&
                !offersList.get(position).getFuelType().equals("")) {

            holder.textViewFuelType.setVisibility(View.VISIBLE);
            holder.textViewFuelType.setText("(" + offersList.get(position).getFuelType() + ")");
        } else {
            holder.textViewFuelType.setVisibility(View.GONE);
        }



        // A zero price counts as no saving to show.
        if (offersList.get(position).getOfferPrice()!= 0.0) {
            try {
                holder.textViewOfferPrice.setVisibility(View.VISIBLE);
                String strOfferPriceLabel = "You save : " + mContext.getString(R.string.rs);
                // The currency symbol is blanked and a label is put in front instead. In a locale
                // that formats 25000.0 as "25,000.00", the regex then strips the all-zero
                // fraction, leaving "25,000". A value like "99.50" keeps its fraction because the
                // digits after the dot are not all zeros.
                NumberFormat formatter = NumberFormat.getCurrencyInstance();
                DecimalFormatSymbols decimalFormatSymbols = ((DecimalFormat) formatter).getDecimalFormatSymbols();
                decimalFormatSymbols.setCurrencySymbol("");
                ((DecimalFormat) formatter).setDecimalFormatSymbols(decimalFormatSymbols);
                String strOfferPrice = formatter.format(offersList.get(position).getOfferPrice());
                strOfferPrice= strOfferPrice.replaceAll("\\.0*$", "");
                holder.textViewOfferPrice.setText(strOfferPriceLabel + " " + strOfferPrice);
            } catch (Exception e) {
                holder.textViewOfferPrice.setVisibility(View.GONE);
            }
        } else {
            // For a zero price the row is hidden, so a recycled row does not show an earlier
            // offer's saving.
            holder.textViewOfferPrice.setVisibility(View.GONE);
        }

        holder.textViewDescription.setText(offersList.get(position).getOfferDesc());
        // The raw end-date string from the offer is reformatted by DateTimeUtil before display.
        holder.textViewEndDate.setText(DateTimeUtil.convertDateToDDMMMYYYYFormat(offersList.get(position).getOfferEndDate()));

        //getting all the car model name from response and split using ","
        String strTotalCarModelName = offersList.get(position).getDisplayCarModelName();

        //getting all the car variant name from response and split using ","
        String strTotalVariantName = offersList.get(position).getVariantName();

        // Model and variant lists are paired by index; if there are fewer models than variants,
        // the model list is padded with empty names so those variants are used alone.
        ArrayList<String> arrFromResponse = new ArrayList<>(Arrays.asList(strTotalCarModelName.split(",")));
        ArrayList<String> arrFromresponseVariant = new ArrayList<>(Arrays.asList(strTotalVariantName.split(",")));
        String strCarModelName = "";
        arrCarModelName = arrFromResponse;
        arrCarVariantName = arrFromresponseVariant;
        while (arrCarModelName.size() < arrCarVariantName.size()) arrCarModelName.add("");

        // Each variant is paired with the model at the same index. If the variant already contains
        // that model name it is used alone; otherwise the model is put in front. For example,
        // models "Swift,Dzire" and variants "Swift VXI,ZXI" give "Swift VXI,Dzire ZXI". Models
        // beyond the number of variants are ignored, since the loop runs over variants only.
        for (int i = 0; i < arrCarVariantName.size(); i++) {
            // A padded empty model name always matches here because every string contains "", so
            // that variant is added without a model prefix.
            if (arrCarVariantName.get(i).contains(arrCarModelName.get(i))) {
                if (strCarModelName.equals("")) {
                    strCarModelName = arrCarVariantName.get(i);
                } else {
                    strCarModelName = strCarModelName + "," + arrCarVariantName.get(i);
                }
            } else {
                if (strCarModelName.equals("")) {
                    strCarModelName = arrCarModelName.get(i) + " " + arrCarVariantName.get(i);
                } else {
                    strCarModelName = strCarModelName + "," + arrCarModelName.get(i) + " " + arrCarVariantName.get(i);
                }
            }
        }
        holder.textViewVariantName.setText(strCarModelName);


        // The image view stays gone from the start of loading and is shown only when loading
        // completes with a non-null bitmap. Failure or cancellation leaves it hidden, so a
        // recycled row never shows a blank or earlier image.
        imageLoader.displayImage(offersList.get(position).getOfferAppImage(), holder.imageViewCar, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                holder.imageViewCar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                holder.imageViewCar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage != null)
                    holder.imageViewCar.setVisibility(View.VISIBLE);
                else
                    holder.imageViewCar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                holder.imageViewCar.setVisibility(View.GONE);
            }
        });

        // The call area is shown only when the offer has a non-empty contact number.
        holder.relativeLayoutCall.setVisibility((offersList.get(position).getOfferContactNumber() != null && !offersList.get(position).getOfferContactNumber().isEmpty()) ? View.VISIBLE : View.GONE);
        holder.textViewCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialer opens only when handlePermissions returns false. The position
                // captured at bind time selects which offer's number is dialed.
                if(!PermissionManager.handlePermissions(((OffersActivity) mContext),121, Arrays.asList(new String[]{Manifest.permission.CALL_PHONE}))) {
                    // ACTION_DIAL opens the dialer with the number filled in and does not place
                    // the call itself.
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:" + offersList.get(position).getOfferContactNumber()));
                    mContext.startActivity(callIntent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count is the size of the list given to the constructor.
        return offersList.size();
    }

    /**
     * Holds the views of one row, looked up once when the row is inflated, so binds do not search
     * the layout again.
     */
    public static class DataObjectHolder extends RecyclerView.ViewHolder {
        TextView textViewOfferType, textViewTitle, textViewFuelType, textViewDescription, textViewEndDate, textViewOfferPrice, textViewVariantName;
        ImageView imageViewCar;
        Button textViewCall;
        RelativeLayout relativeLayoutCall;

        public DataObjectHolder(View itemView) {
            super(itemView);
            this.textViewOfferType = (TextView) itemView.findViewById(R.id.textView_OffersType);
            this.textViewDescription = (TextView) itemView.findViewById(R.id.txt_description);
            this.textViewEndDate = (TextView) itemView.findViewById(R.id.txt_end_date);
            this.textViewTitle = (TextView) itemView.findViewById(R.id.txt_title);
            this.textViewOfferPrice = (TextView) itemView.findViewById(R.id.txt_offer_price);
            this.textViewFuelType = (TextView) itemView.findViewById(R.id.txt_fuel_type);
            this.imageViewCar = (ImageView) itemView.findViewById(R.id.img_car);
            this.textViewVariantName = (TextView) itemView.findViewById(R.id.txt_variant_name);
            this.textViewCall = (Button) itemView.findViewById(R.id.textViewCall);
            this.relativeLayoutCall = (RelativeLayout) itemView.findViewById(R.id.relativeLayoutCall);
        }

    }


}
