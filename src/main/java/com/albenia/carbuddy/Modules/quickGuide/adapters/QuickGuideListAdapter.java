/*
 * Renders quick guide categories as rows showing the name, tag line and reading progress, and
 * opens the swipe detail screen for a tapped category. getView inflates a new row per call and
 * chooses between a done tick and a read/total counter. It sizes parts of the row as fractions of
 * the screen and sets fonts. Clicking a row stores the category in a static field on
 * MyCarApplication, starts the detail activity and logs a Quick Guide event with the category
 * name. The context is cast to Activity for screen measurements, so it must be one.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.albenia.carbuddy.EventManager;
import com.albenia.carbuddy.Modules.Common.MyCarApplication;
import com.albenia.carbuddy.Modules.Database.DBModel.QuickGuideCategories;
import com.albenia.carbuddy.Modules.Utility.AutoResizeTextView;
import com.albenia.carbuddy.Modules.Utility.TLFonts;
import com.albenia.carbuddy.Modules.Utility.TLUtility;
import com.albenia.carbuddy.Modules.quickGuide.quickGuideDetailWizard.QuickGuideDetailWizardSwipeMainActivity;
import com.albenia.carbuddy.R;

import java.util.ArrayList;

public class QuickGuideListAdapter extends ArrayAdapter<QuickGuideCategories> {

	private Context context;
	private ArrayList<QuickGuideCategories> arrayListAnswers;
	
	public QuickGuideListAdapter(Context context, ArrayList<QuickGuideCategories> arrayListAnswers) {
		super(context, R.layout.quick_guide_list_row_item, arrayListAnswers);
		this.context = context;
		this.arrayListAnswers = arrayListAnswers;
	}

	@Override
	public int getCount() {
		return arrayListAnswers.size();
	}

	@Override
	public long getItemId(int position) {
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
		final View rowView = inflater.inflate(R.layout.quick_guide_list_row_item, parent, false);

	    // 3. Get icon,title & counter views from the rowView
		holder.minListLayout = (RelativeLayout) rowView.findViewById(R.id.minListLayout);
		holder.layoutRowHeading = (RelativeLayout) rowView.findViewById(R.id.layoutRowHeading);
	    holder.imageViewAllDone = (ImageView) rowView.findViewById(R.id.imageViewAllDone);
	    holder.textViewHeading = (AutoResizeTextView) rowView.findViewById(R.id.textViewHeading);
		holder.textViewMark = (AutoResizeTextView) rowView.findViewById(R.id.textViewMark);
	    holder.textViewDescription = (AutoResizeTextView) rowView.findViewById(R.id.textViewDescription);

	    // 4. Set the text for textView
        holder.textViewHeading.setText(arrayListAnswers.get(position).getCategoryName());
        
        // Equal counts mark a category as fully read: 5 of 5 shows the tick and hides the counter,
        // while 3 of 5 shows the counter. A category with 0 questions and 0 read also shows the
        // tick.
        if (arrayListAnswers.get(position).getCategoryTotalRead() ==  arrayListAnswers.get(position).getCategoryTotalQuestion() ) {
        	holder.imageViewAllDone.setVisibility(View.VISIBLE);
        	holder.textViewMark.setVisibility(View.GONE);
		}else{
			holder.imageViewAllDone.setVisibility(View.GONE);
			holder.textViewMark.setVisibility(View.VISIBLE);
		}

		// The counter text, such as "3/5", is set even when the counter is hidden.
		holder.textViewMark.setText(String.valueOf(arrayListAnswers.get(position).getCategoryTotalRead())+"/"+String.valueOf(arrayListAnswers.get(position).getCategoryTotalQuestion()));
        holder.textViewDescription.setText(arrayListAnswers.get(position).getTagLine());
        
        int deviceScreenWidth= TLUtility.getDeviceScreenWidth((Activity)context);
        int deviceScreenHeight= TLUtility.getDeviceScreenHight((Activity)context);
        // The row is 18% of screen height, 345 px on a 1920 px screen, and its side margins are
        // 4.44% of width, 47 px on a 1080 px screen.
        TLUtility.setRelativeLayoutMargins(holder.minListLayout, ViewGroup.LayoutParams.MATCH_PARENT, deviceScreenHeight*1800/10000, deviceScreenWidth*444/10000, 0, deviceScreenWidth*444/10000, 0, false, false, false, false, false, false, null, null, null, null);
        // The heading block's size comes from 8% of screen height, 153 px at 1920.
        TLUtility.setLayoutParams(holder.layoutRowHeading, 0, deviceScreenHeight*800/10000);
        // Both tick dimensions come from screen width, 7% and 5%, giving 75 and 54 px on a 1080 px
        // wide screen.
        TLUtility.setLayoutParams(holder.imageViewAllDone, deviceScreenWidth*700/10000, deviceScreenWidth*500/10000);
        AssetManager assets = context.getResources().getAssets();
        TLFonts.setFontRobotoMedium(assets, holder.textViewHeading);
        TLFonts.setFontGoBold(assets, holder.textViewMark);
       
        rowView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The intent carries no extras, so the chosen category reaches the detail screen
				// only through this static field, which is set before startActivity.
				MyCarApplication.quickGuideCategories = arrayListAnswers.get(position);
				Intent intent = new Intent(context, QuickGuideDetailWizardSwipeMainActivity.class);
				context.startActivity(intent);

				// The event is logged after the launch, keyed "Category" with the category name as
				// its value.
				EventManager eventManager = new EventManager(context, "Quick Guide");
				eventManager.setStrCategoryKey("Category");
				eventManager.setStrCategoryValue(arrayListAnswers.get(position).getCategoryName());
				eventManager.registerEvent();
			}
		});
	    // 5. return rowView
	    return rowView;
	}
	
	public class Holder
	{
		AutoResizeTextView textViewHeading,textViewDescription,textViewMark;
		RelativeLayout minListLayout,layoutRowHeading;
		ImageView imageViewAllDone;
	}
}
