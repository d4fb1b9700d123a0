/*
 * Binds a list of Expense records to rows of an expense-details list and tracks at most one
 * highlighted row, whose index is DELETE_POS (-1 for none). Swipe and long-press handlers set or
 * clear that index and call notifyDataSetChanged, so getView repaints the highlighted row with its
 * edit and delete icons shown and clickable, and every other row plain. Taps on those icons clear
 * the shared static option-mode flag and pass the row position to the owning
 * TLFragmentExpenseDetails. deleteItem removes an entry from the in-memory list, then detaches and
 * reattaches the fragment to rebuild its view. Each row's child views are looked up once and
 * cached on that row through ViewHolderPattern.
 */
package com.albenia.carbuddy.Modules.Expense.adapter;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.albenia.carbuddy.Modules.Common.MyCarApplication;
import com.albenia.carbuddy.Modules.Database.DBModel.Expense;
import com.albenia.carbuddy.Modules.Expense.fragments.TLFragmentExpenseDetails;
import com.albenia.carbuddy.Modules.Utility.AutoResizeTextView;
import com.albenia.carbuddy.Modules.Utility.TLConstants;
import com.albenia.carbuddy.Modules.Utility.TLFonts;
import com.albenia.carbuddy.Modules.Utility.TLUtility;
import com.albenia.carbuddy.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TLExpenseListAdapter extends BaseAdapter {

	private Context mContext;

	/**
	 * Position of the row shown in option mode, or -1 when no row is highlighted; getView compares
	 * each position against it.
	 */
	protected int DELETE_POS = -1;

	private final int INVALID = -1;

	private Fragment mFragment;

	private AssetManager assetManager;

	/**
	 * Static, so the flag is shared by every adapter instance; the icon click handlers in getView
	 * reset it to false before delegating.
	 */
	private static boolean inOptionMode = false;
	
	private List<Expense> mExpenseDataList;

	/**
	 * Month of the listed expenses as a 1-based number, since onSwipeItem indexes TLUtility.month
	 * with detailMonth - 1.
	 */
	private int detailMonth = -1;

	static public boolean isInOptionMode() {
		return inOptionMode;
	}

	static public void setEditMode(boolean mode) {
		inOptionMode = mode;
	}

	private Date lastSixMonthDate, lastDate;

	public void onSwipeItem(boolean isRight, int position) {
		// Month index five months before the current one, wrapped into 0..11; for example in March
		// (index 2), 2 - 5 = -3 becomes 9, which is October.
		int lastGapMonth = Calendar.getInstance().get(Calendar.MONTH) - 5;
		if (lastGapMonth < 0)
			lastGapMonth = lastGapMonth + 12;
		// If either date fails to parse, the swipe is ignored and the highlight stays as it was.
		try {
			SimpleDateFormat sdf1 = new SimpleDateFormat("MMM-dd-yyyy", Locale.ENGLISH);
			 lastDate = sdf1.parse(TLUtility.month[lastGapMonth] + "-1-" + MyCarApplication.perviousSelectedYear);
			String dateOlderThenSixMonth = TLUtility.month[detailMonth - 1] + "-1-"
					+ MyCarApplication.selectedYearFromExpense;
			 lastSixMonthDate = sdf1.parse(dateOlderThenSixMonth);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

			 // Expenses older than six months cannot be selected for edit or delete
			 if (lastSixMonthDate.before(lastDate)) { 
				 Toast.makeText(mContext, R.string.expense_older_then_6_months, Toast.LENGTH_SHORT).show();
			 } else {
		
		// A left swipe (isRight false) highlights this row and replaces any other highlight; a
		// right swipe clears the highlight only when it is on this same row.
		if (!isRight) {
			DELETE_POS = position;
		} else if (DELETE_POS == position) {
			DELETE_POS = -1;
		}
		notifyDataSetChanged();
		}
	}



	/**
	 * Same highlight toggle as onSwipeItem but without the six-month check: false selects the row,
	 * and true clears it only if it is the highlighted one.
	 */
	public void onLongPressItem(boolean isLongpress, int position) {
			if (!isLongpress) {
				DELETE_POS = position;
			} else if (DELETE_POS == position) {
				DELETE_POS = -1;
			}
			notifyDataSetChanged();
	}

	/**
	 * Removes the entry from the in-memory list only and clears the highlight; the progress dialog
	 * is shown and dismissed within the same call.
	 */
	public void deleteItem(int pos) {
		ProgressDialog pdialog = new ProgressDialog(mContext,
				R.style.CustomDialogTheme);
		pdialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
		pdialog.setCancelable(false);
		pdialog.show();
		int expenseID = (int) mExpenseDataList.get(pos).getExpenseId();

		mExpenseDataList.remove(pos);

		DELETE_POS = -1;
		notifyDataSetChanged();
		pdialog.dismiss();
		Toast.makeText(mContext, "Expense Deleted Successfully",
				Toast.LENGTH_LONG).show();
		FragmentTransaction ft = mFragment.getFragmentManager()
				.beginTransaction();
		// Detaching and reattaching the fragment makes it rebuild its view.
		ft.detach(mFragment).attach(mFragment).commit();
	}

	public TLExpenseListAdapter(Context context, TLFragmentExpenseDetails fragment,
			int layoutResourceId, List<Expense> data, int viewIndex, int detailMonth) {
		mContext = context;
		mExpenseDataList = data;
		mFragment = fragment;
		this.detailMonth = detailMonth;
		assetManager = mContext.getResources().getAssets();
	}
	
	@Override
	public int getCount() {
		return mExpenseDataList.size();
	}

	@Override
	public Expense getItem(int position) {
		return mExpenseDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A recycled row keeps its cached child views in its tag, so only new rows are inflated.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_expense_details, null);
		}
		Expense listObject = mExpenseDataList.get(position);
		
		TextView textViewExpenseDetailDesc = ViewHolderPattern.get(convertView,R.id.textViewExpenseDetailNotes);
		TextView textViewRupeeIcon = ViewHolderPattern.get(convertView, R.id.textViewRupee);
		AutoResizeTextView textViewExpenseDetailCost = ViewHolderPattern.get(convertView, R.id.textViewExpenseDetailCost);
		TextView textViewExpenseDetailDate = ViewHolderPattern.get(convertView, R.id.textViewExpenseDetailDate); 
		TextView textViewExpenseDetailType = ViewHolderPattern.get(convertView,R.id.textViewExpenseDetailType);

		LinearLayout editModeLayout = ViewHolderPattern.get(convertView, R.id.linearLayoutItemOptions);
		
		TLFonts.setFontGoBold(assetManager, textViewExpenseDetailCost);
		TLFonts.setFontGoBold(assetManager, textViewExpenseDetailDate);
		TLFonts.setFontRobotoMedium(assetManager, textViewExpenseDetailType);
		
		if (listObject.getNotes()!=null && !listObject.getNotes().isEmpty()) {
			textViewExpenseDetailDesc.setText(listObject.getNotes());
			textViewExpenseDetailDesc.setVisibility(View.VISIBLE);
		}else{
			textViewExpenseDetailDesc.setVisibility(View.GONE); 
		}
		
		// Cost is narrowed to int before TLUtility formats it.
		textViewExpenseDetailCost.setText(TLUtility.getRupeeNotation((int) listObject.getCost()));
		
		// Uses the device default locale, so the month abbreviation follows the system language,
		// e.g. "Mar 05" under English.
		SimpleDateFormat dt1 = new SimpleDateFormat("MMM dd");
		textViewExpenseDetailDate.setText(dt1.format(listObject.getDate()));

		// Fuel and service entries, matched case-insensitively, get an empty type label. For other
		// categories the label is the upper-cased type, with CAR replaced by BIKE in the
		// bike-dealer app.
		if(listObject.getCategory().equalsIgnoreCase("fuel") || listObject.getCategory().equalsIgnoreCase("service"))
		{
			textViewExpenseDetailType.setText("");
		}else if(TLUtility.getAppType().equals(TLConstants.APP_NAME.DEALER)){
            textViewExpenseDetailType.setText(listObject.getType().toUpperCase());
        }else if(TLUtility.getAppType().equals(TLConstants.APP_NAME.BIKE_DEALER))
        {
            textViewExpenseDetailType.setText(listObject.getType().toUpperCase().replace("CAR","BIKE"));
        }

		// The highlighted row switches to the widget colour with faded text, hides its type label
		// and exposes the clickable edit and delete icons; other rows reverse each of these
		// settings.
		if (DELETE_POS == position) {
			convertView.setBackgroundColor(mContext.getResources().getColor(
					R.color.colorWidgets));
			textViewRupeeIcon.setTextColor(mContext.getResources().getColor(	R.color.whiteColorFiftyPercentOpacity));
			textViewExpenseDetailCost.setTextColor(mContext.getResources().getColor(R.color.whiteColorFiftyPercentOpacity));
			textViewExpenseDetailDate.setTextColor(mContext.getResources().getColor(R.color.whiteColorFiftyPercentOpacity));
			textViewExpenseDetailDesc.setTextColor(mContext.getResources().getColor(R.color.whiteColorFiftyPercentOpacity));
			textViewExpenseDetailType.setAlpha(0.25f);
			textViewExpenseDetailType.setVisibility(View.GONE);
			editModeLayout.setVisibility(View.VISIBLE);
			ViewHolderPattern.get(convertView, R.id.imageViewEditDetailItem).setClickable(true);
			ViewHolderPattern.get(convertView, R.id.imageViewDeleteDetailItem).setClickable(true);

		} else {
			editModeLayout.setVisibility(View.GONE);
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
			textViewRupeeIcon.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
			textViewExpenseDetailCost.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
			textViewExpenseDetailDate.setTextColor(mContext.getResources().getColor(R.color.expenseDetailsDate));
			textViewExpenseDetailDesc.setTextColor(mContext.getResources().getColor(R.color.expenseDetailsNote));
			textViewExpenseDetailType.setAlpha(0.5f);
			textViewExpenseDetailType.setVisibility(View.VISIBLE);
			ViewHolderPattern.get(convertView, R.id.imageViewEditDetailItem).setClickable(false);
			ViewHolderPattern.get(convertView, R.id.imageViewDeleteDetailItem).setClickable(false);

		}

		// Listeners are reattached on each bind so the captured position matches the row's current
		// item; the fragment check guards the cast.
		ViewHolderPattern
				.get(convertView, R.id.imageViewEditDetailItem)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mFragment != null
								&& mFragment instanceof TLFragmentExpenseDetails) {
							inOptionMode = false;
							((TLFragmentExpenseDetails) mFragment).editItem(position);
						}
					}
				});

		ViewHolderPattern
				.get(convertView, R.id.imageViewDeleteDetailItem)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mFragment != null
								&& mFragment instanceof TLFragmentExpenseDetails) {
							inOptionMode = false;
							((TLFragmentExpenseDetails) mFragment)
									.deleteItem(position);
						}
					}
				});

		return convertView;
	}

	/**
	 * Caches child views in a SparseArray stored as the row's tag, so findViewById runs once per
	 * id per row. The row's tag must hold nothing else, since it is cast to SparseArray. A missing
	 * child is cached as null and looked up again on the next call.
	 */
	public static class ViewHolderPattern {

		public static <T extends View> T get(View view, int id) {

			@SuppressWarnings("unchecked")
			SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
			if (viewHolder == null) {
				viewHolder = new SparseArray<View>();
				view.setTag(viewHolder);
			}
			View childView = viewHolder.get(id);
			if (childView == null) {
				childView = view.findViewById(id);
				viewHolder.put(id, childView);
			}
			return (T) childView;
		}
	}
}
