/*
 * Shows a screen with a week picker and a list of saved drives. onCreate inflates the layout,
 * binds the two views, sets up the toolbar, and then fills the spinner and the list. The views
 * must be bound first because both setup methods use the fields. The spinner gets one entry per
 * week of the current year up to today's week, drawn by the inner WeekAdapter. Tapping a drive row
 * opens DriveDetailActivity for that row.
 */
package com.albenia.carbuddy.Modules.DriveScore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.albenia.carbuddy.Modules.Common.MyCarBaseActivity;
import com.albenia.carbuddy.Modules.Database.DBModel.Drive;
import com.albenia.carbuddy.Modules.Database.DBModel.WeekModel;
import com.albenia.carbuddy.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DriveListActivity extends MyCarBaseActivity {


    private Spinner spinnerWeek;
    private ListView listViewDrives;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drive_list);
        initializeViews();
        setUpToolBar();
        setupWeekSpinner();
        setupDriveList();
    }

    /**
     * Lists the recorded trips in the order of Drive.getAllDrives(), which DriveDetailActivity's
     * "drive_index" extra indexes.
     */
    private void setupDriveList() {
        List<String> rows = new ArrayList<>();
        // Each row shows a short weekday and date, the start and end addresses joined by the
        // double_arrow string, and the score cast to int. The cast drops the fraction, so a score
        // of 87.9 shows as 87.
        SimpleDateFormat formatter = new SimpleDateFormat("E, dd MMM");
        for (Drive drive : Drive.getAllDrives()) {
            rows.add(formatter.format(drive.getDriveDate()) + "  " + drive.getDriveStartAddress() + " "
                    + getString(R.string.double_arrow) + " " + drive.getDriveEndAddress() + "  " + (int) drive.getDriveScore());
        }
        listViewDrives.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        listViewDrives.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the row position travels with the intent; no drive id is passed.
                startActivity(new Intent(DriveListActivity.this, DriveDetailActivity.class).putExtra("drive_index", position));
            }
        });
    }

    @Override
    protected int getLayoutResource() {
        return 0;
    }

    @Override
    protected String getCurrentScreenName() {
        return "DrivingList";
    }

    private void initializeViews() {
        spinnerWeek = (Spinner) findViewById(R.id.spinnerWeek);
        listViewDrives = (ListView) findViewById(R.id.listViewDrives);
    }

    private void setUpToolBar(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // setSupportActionBar must run before getSupportActionBar, so the two calls below act on
        // this toolbar. The empty title leaves only the up arrow on the bar.
        setSupportActionBar(toolbar);
        setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    private int getNumberOfWeeksInCurrentYear(){
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        // Today's week number, under the default locale's week rules, becomes the number of
        // spinner entries.
        int week = cal.get(Calendar.WEEK_OF_YEAR);
        if (week == 1 && cal.get(Calendar.MONTH) == Calendar.DECEMBER) {
            // Late December can already count as week 1 of next year; continue this year's numbering.
            cal.add(Calendar.DAY_OF_MONTH, -7);
            // Stepping back seven days lands in this year's numbering, and adding one counts the
            // current week after it. For example, if the date a week earlier is in week 52, the
            // result is 53.
            week = cal.get(Calendar.WEEK_OF_YEAR) + 1;
        }
        return week;
    }

    private void setupWeekSpinner(){
        int totalNoOfWeeks = getNumberOfWeeksInCurrentYear();
        if(totalNoOfWeeks > 0){
            Log.d("Week","Total No of Weeks : " + totalNoOfWeeks);
            List<WeekModel> listWeekModel = new ArrayList<>();
            // Builds one entry per week from 1 to today's week. The last two entries are labelled
            // This Week and Last Week; when the total is 1, only This Week appears.
            for(int i = 1 ; i <= totalNoOfWeeks; i++){
                WeekModel weekModel = new WeekModel();
                if(i == totalNoOfWeeks){
                    weekModel.setStrWeekNumber("This Week");
                }else if(i == totalNoOfWeeks - 1){
                    weekModel.setStrWeekNumber("Last Week");
                }
                else{
                    weekModel.setStrWeekNumber("Week "+  i);
                }

                Calendar calendar = Calendar.getInstance();
                // Setting only the week field keeps today's day of the week. The start date is
                // therefore that weekday within week i, not necessarily the first day of the week.
                calendar.set(Calendar.WEEK_OF_YEAR, i);
                SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy");
                Date startDate = calendar.getTime();
                String startDateInStr = formatter.format(startDate);
                Log.d("Week","Start Date : " + startDateInStr);

                // The actual minimum day of a month is 1, so the add below moves the date forward
                // 6 days. The shown range thus covers 7 days inclusive.
                int dayOfWeek = calendar.getActualMinimum(Calendar.DAY_OF_MONTH);
                Log.d("Week","dayOfWeek : " + dayOfWeek);

                weekModel.setStrStartDate(startDateInStr);

                calendar.add(Calendar.DAY_OF_MONTH, 7-dayOfWeek);

                Date endDate = calendar.getTime();
                String endDateString = formatter.format(endDate);
                Log.d("Week","Last Date : " + endDateString);
                weekModel.setStrEndDate(endDateString);

                listWeekModel.add(weekModel);
            }


            WeekAdapter weekAdapter = new WeekAdapter(this,listWeekModel);
            spinnerWeek.setAdapter(weekAdapter);
            // Preselects the last entry, This Week.
            spinnerWeek.setSelection(listWeekModel.size() -1);
        }
    }

    /**
     * Feeds the WeekModel list to the spinner; each row shows the week label and a date range
     * built by getDateText.
     */
    class WeekAdapter extends BaseAdapter{

        private List<WeekModel> listWeekModels;
        private Context mContext;

        public WeekAdapter(Context context,List<WeekModel> listWeekModel) {
            mContext = context;
            listWeekModels = listWeekModel;

        }

        @Override
        public Object getItem(int position) {
            return listWeekModels.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getCount() {
            return listWeekModels.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            WeekAdapter.ViewHolder viewHolder;
            // A new row is inflated only when there is no view to recycle. Its ViewHolder is
            // stored as the tag so that recycled rows skip the findViewById lookups.
            if(convertView == null){
                viewHolder = new WeekAdapter.ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_spinner_week,null);
                viewHolder.textViewWeekNumber = (TextView) convertView.findViewById(R.id.textViewWeekNumber);
                viewHolder.textViewWeekDates = (TextView) convertView.findViewById(R.id.textViewWeekDates);
                convertView.setTag(viewHolder);
            }else {
                viewHolder = (WeekAdapter.ViewHolder)convertView.getTag();
            }

            if(listWeekModels != null){
                viewHolder.textViewWeekNumber.setText(listWeekModels.get(position).getStrWeekNumber());
                viewHolder.textViewWeekDates.setText(getDateText(listWeekModels.get(position)));
            }

            return convertView;
        }

        private String getDateText(WeekModel weekModel){
            // Both dates are formatted dd-MMM-yyyy, so splitting on "-" gives day, month and year.
            // The text takes the end date's month, the start day, the end day and the end year.
            // For example, start day 05 and end day 11 in Mar give "Mar 05 - 11, " followed by the
            // year.
            String arrayFirstDate[] = weekModel.getStrStartDate().split("-");
            String  arraySecondDate[] = weekModel.getStrEndDate().split("-");
            String dateText = (arraySecondDate[1] + " " + arrayFirstDate[0] + " - " + arraySecondDate[0] + ", "
                    + arraySecondDate[2]);
            return dateText;
        }

        private class ViewHolder{
            TextView textViewWeekNumber;
            TextView textViewWeekDates;
        }
    }



}
