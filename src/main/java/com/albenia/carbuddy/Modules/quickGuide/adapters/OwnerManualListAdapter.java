/*
 * Renders owner's manual category names as tappable rows and opens the category screen for the
 * tapped row. Each getView call inflates a fresh row and capitalises the first letter of its
 * string. It sizes the row's margins as fractions of the screen and attaches click handlers that
 * start TLKYCActivity with the row position and a quick-guide flag. The context is cast to
 * Activity for screen size, launching and transitions, so the adapter needs an Activity context.
 */
package com.albenia.carbuddy.Modules.quickGuide.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;

import com.albenia.carbuddy.Modules.AboutCar.Views.TLKYCActivity;
import com.albenia.carbuddy.Modules.Common.MyCarApplication;
import com.albenia.carbuddy.Modules.Utility.AutoResizeTextView;
import com.albenia.carbuddy.Modules.Utility.TLFonts;
import com.albenia.carbuddy.Modules.Utility.TLUtility;
import com.albenia.carbuddy.R;

import java.util.ArrayList;

public class OwnerManualListAdapter extends ArrayAdapter<String> {

	private Context context;
	private ArrayList<String> arrayListAnswers;
	
	/**
	 * The same list is handed to ArrayAdapter and kept here; getCount and getView read it through
	 * this field.
	 */
	public OwnerManualListAdapter(Context context, ArrayList<String> arrayListAnswers) {
		super(context, R.layout.owner_manual_tab_list_row, arrayListAnswers);
		this.context = context;
		this.arrayListAnswers = arrayListAnswers;
	}

	@Override
	public int getCount() {
		return arrayListAnswers.size();
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so an id only names the same item while the list order stays
		// unchanged.
		return position;
	}

	@SuppressLint("SetTextI18n")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 1. Create inflater 
		Holder holder = new Holder();
	    LayoutInflater inflater = (LayoutInflater) context
	        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    // 2. Get rowView from inflater
		final View rowView = inflater.inflate(R.layout.owner_manual_tab_list_row, null);

	    // 3. Get layout & title views from the rowView
		holder.minListLayout = (RelativeLayout) rowView.findViewById(R.id.minListLayout);
	    holder.textViewHeading = (AutoResizeTextView) rowView.findViewById(R.id.textViewHeading);

	    // 4. Set the text for textView, first letter capitalised
        String answer = arrayListAnswers.get(position);
        // For "brakes" the heading reads "Brakes"; only the first character changes.
        holder.textViewHeading.setText((answer.substring(0, 1)).toUpperCase() + answer.substring(1, answer.length()));
        
        int deviceScreenWidth= TLUtility.getDeviceScreenWidth((Activity)context);
        int deviceScreenHeight= TLUtility.getDeviceScreenHight((Activity)context);
        // The row's height is 12.32% of screen height and its side margins are 4.44% of width, in
        // truncated integer pixels. On a 1080x1920 screen that is a 236 px height with 47 px
        // margins left and right.
        TLUtility.setRelativeLayoutMargins(holder.minListLayout, ViewGroup.LayoutParams.MATCH_PARENT, deviceScreenHeight*1232/10000, deviceScreenWidth*444/10000, 0, deviceScreenWidth*444/10000, 0, false, false, false, false, false, false, null, null, null, null);
        
        AssetManager assets = context.getResources().getAssets();
        TLFonts.setFontRobotoMedium(assets, holder.textViewHeading);
       
        // Tapping the heading opens the same screen as tapping the row but logs no analytics
        // events.
        holder.textViewHeading.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intentOwnerManual = new Intent(context, TLKYCActivity.class);
				// Only the row's position is sent, not the category text, alongside a flag marking
				// the quick guide as the origin.
				intentOwnerManual.putExtra("category position", position);
				intentOwnerManual.putExtra("isFromQuickGuide",true);
				context.startActivity(intentOwnerManual);
				TLUtility.activity1to2transition((Activity)context);
			}
		});
        
        rowView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intentOwnerManual = new Intent(context, TLKYCActivity.class);
				intentOwnerManual.putExtra("category position", position);
				intentOwnerManual.putExtra("isFromQuickGuide",true);
				context.startActivity(intentOwnerManual);
				TLUtility.activity1to2transition((Activity)context);
				// Two analytics events follow the launch. The manual label embeds subLabel, which
				// is empty here, so it reads "Owner's Manual--Owner's Manual".
				MyCarApplication.setGAEventTracker("manual","clicked",MyCarApplication.getCurrentScreenName(),"Owner's Manual-"+subLabel+"-Owner's Manual","manual-Owner's Manual-"+subLabel+"-Owner's Manual-"+MyCarApplication.getCurrentScreenName());
				MyCarApplication.setGAEventTracker("slider","clicked",MyCarApplication.getCurrentScreenName(),"PostAnEnquiry","slider-PostAnEnquiry"+"-"+MyCarApplication.getCurrentScreenName());
			}
		});
	    // 5. return rowView
	    return rowView;
	}
	
	/**
	 * A new holder is made on every getView call and used only within it.
	 */
	public class Holder
	{
		AutoResizeTextView textViewHeading;
		RelativeLayout minListLayout;
	}

    String subLabel ="";
}
