/*
 * Shows one past service entry from the car's service history: its cost or a free label, date,
 * odometer reading, notes and up to four receipt thumbnails. Tapping a thumbnail opens an enlarged
 * copy in a dialog. onCreate first sends users with no stored name, or with no car, to other
 * screens. Otherwise it binds the views and fills them from the Expense chosen by the 1-based
 * "position" extra. It then applies fonts, sizes everything from fractions of the screen and
 * installs the toolbar. Receipt images are read by file name from the app-private "receiptDir"
 * directory, and the dialog copy is downscaled first.
 */
package com.albenia.carbuddy.Modules.ServiceAndMaintenance.Views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.albenia.carbuddy.R;
import com.albenia.carbuddy.Modules.CarHome.TLHomeWizardActivity;
import com.albenia.carbuddy.Modules.CarProfile.Activities.GetNameActivity;
import com.albenia.carbuddy.Modules.Common.MyCarApplication;
import com.albenia.carbuddy.Modules.Common.MyCarBaseActivity;
import com.albenia.carbuddy.Modules.Database.DBModel.Car;
import com.albenia.carbuddy.Modules.Database.DBModel.Expense;
import com.albenia.carbuddy.Modules.Database.DBModel.Receipt;
import com.albenia.carbuddy.Modules.Utility.AutoResizeTextView;
import com.albenia.carbuddy.Modules.Utility.TLFonts;
import com.albenia.carbuddy.Modules.Utility.TLUtility;
import com.moengage.widgets.NudgeView;

import java.io.File;
import java.util.List;

public class ServiceDetailActivity extends MyCarBaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private RelativeLayout mCostLayout, mDetailBackground, mOdometerDetail;
    /**
     * Four fixed receipt slots; slot i shows the receipt at index i of the expense's receipt list
     * and matches the imageViewReceipt ids handled in onClick.
     */
    private RelativeLayout mReceiptLayout[] = new RelativeLayout[4];
    private ImageView mDetailDots, mReceiptImage[] = new ImageView[4];
    private ImageView menu_button;
    private View mLine1, mLine2;
    private AutoResizeTextView mDateDesc, mOdometer, mNote, mNoteDesc, mReceipt, mHeader, mHeaderRupeeIcon;
    private AutoResizeTextView mHeaderServiceCost, mKm, mKmValue, mReceiptNumber1, mReceiptNumber2, mReceiptNumber3;
    /**
     * 1-based index into Expense.getServiceHistory(), taken from the "position" extra; every
     * lookup subtracts 1, so the value must be at least 1.
     */
    int position = 0;
    /**
     * Filled in assignViews and read by setViews and the enlarge dialog, so assignViews has to run
     * before either of them.
     */
    private int screenHeight, screenWidth;
    /**
     * Static handle to the most recently created instance, set in onCreate once the layout is
     * shown; onClick builds its dialog and inflater from it.
     */
    public static Activity mActivity;
    private String TAG = this.getClass().getSimpleName();

    public static Activity getActivity() {
        return mActivity;
    }

    /**
     * Service entry on screen; assignViews sets it and onClick reloads it from the same list
     * position.
     */
    Expense expense;

    /**
     * The screen is built only in the branch with a named user and at least one saved car; in the
     * other two branches setContentView is not called and the view fields stay null. Inside that
     * branch the order matters: views are bound before assignViews fills them, and assignViews
     * measures the screen before setViews uses the sizes.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TLUtility.setSplunk(this);

        if (MyCarApplication.getUser_2().getName() == null) {
            Intent i = new Intent(this, GetNameActivity.class);
            startActivity(i);
            finish();
        } else {
            MyCarApplication.getCar();
            List<Car> carList = Car.getAllCar();
            if (carList.size() == 0)
                goToBrands(this);
            else {
                setContentView(R.layout.activity_service_detail);
                // Stored before the views are bound, so onClick, which can only fire after
                // onCreate, finds it set.
                mActivity = this;
                initializeViews();
                assignViews();
                setFonts();
                setViews();
                setupToolbar();
                // All four thumbnails share this activity as their listener; onClick tells them
                // apart by view id.
                mReceiptImage[0].setOnClickListener(this);
                mReceiptImage[1].setOnClickListener(this);
                mReceiptImage[2].setOnClickListener(this);
                mReceiptImage[3].setOnClickListener(this);
            }
        }

    }

    protected void onResume() {
        super.onResume();
    }

    /**
     * When this activity is the root of its task, finishing alone would leave no screen of the
     * app, so the home wizard is started first. The transition call comes after finish so it
     * animates this exit.
     */
    private void doBackButtonWork() {
        if (isTaskRoot()) {
            final Intent homeIntent = new Intent(this, TLHomeWizardActivity.class);
            startActivity(homeIntent);
        }
        finish();
        TLUtility.activity2to1transition(this);
    }

    /**
     * Must run after setContentView; assignViews, setFonts and setViews all read these fields.
     */
    private void initializeViews() {
        mHeader = (AutoResizeTextView) (findViewById(R.id.serviceDetailHeader));
        mHeaderRupeeIcon = (AutoResizeTextView) findViewById(R.id.textViewServiceCostRupee);
        mHeaderServiceCost = (AutoResizeTextView) findViewById(R.id.textViewServiceCost);
        mDateDesc = (AutoResizeTextView) (findViewById(R.id.textViewServiceDateDesc));
        mOdometer = (AutoResizeTextView) (findViewById(R.id.textViewOdoMeter));
        mNote = (AutoResizeTextView) (findViewById(R.id.textViewNote));
        mNoteDesc = (AutoResizeTextView) (findViewById(R.id.textViewNoteDesc));
        mReceipt = (AutoResizeTextView) (findViewById(R.id.textViewReceipt));
        mKm = (AutoResizeTextView) (findViewById(R.id.textViewServiceKM));
        mKmValue = (AutoResizeTextView) (findViewById(R.id.textViewServiceKMValue));
        mReceiptNumber1 = (AutoResizeTextView) (findViewById(R.id.textViewReceipt1));
        mReceiptNumber2 = (AutoResizeTextView) (findViewById(R.id.textViewReceipt2));
        mReceiptNumber3 = (AutoResizeTextView) (findViewById(R.id.textViewReceipt3));
        mCostLayout = (RelativeLayout) (findViewById(R.id.serviceDetailCostLayout));
        mDetailBackground = (RelativeLayout) (findViewById(R.id.serviceDetailBackground));
        mOdometerDetail = (RelativeLayout) (findViewById(R.id.serviceDetailOdometerKMLayout));
        mReceiptLayout[0] = (RelativeLayout) (findViewById(R.id.receiptLayout0));
        mReceiptLayout[1] = (RelativeLayout) (findViewById(R.id.receiptLayout1));
        mReceiptLayout[2] = (RelativeLayout) (findViewById(R.id.receiptLayout2));
        mReceiptLayout[3] = (RelativeLayout) (findViewById(R.id.receiptLayout3));

        mDetailDots = (ImageView) (findViewById(R.id.serviceDetailHeaderDots));
        mReceiptImage[0] = (ImageView) (findViewById(R.id.imageViewReceipt0));
        mReceiptImage[1] = (ImageView) (findViewById(R.id.imageViewReceipt1));
        mReceiptImage[2] = (ImageView) (findViewById(R.id.imageViewReceipt2));
        mReceiptImage[3] = (ImageView) (findViewById(R.id.imageViewReceipt3));
        mLine1 = (findViewById(R.id.detailHorizontalLine1));
        mLine2 = (findViewById(R.id.detailHorizontalLine2));
        toolbar = (Toolbar) (findViewById(R.id.toolbar));

        // The nudge widget is handed this activity as its host.
        NudgeView nudgeView = (NudgeView) findViewById(R.id.nudge);
        nudgeView.initialiseNudgeView(this);

        menu_button = (ImageView) (findViewById(R.id.menu_button));

    }

    /**
     * Reads the intent extras, picks the Expense and fills header, date, notes, odometer, receipt
     * slots and title. It assumes the extras were passed, since getExtras() returns null
     * otherwise.
     */
    private void assignViews() {
        Bundle extras = getIntent().getExtras();
        position = extras.getInt("position");
        int mActionBarPosition = extras.getInt("actionBarPosition");
        position = extras.getInt("position");
        List<Expense> expenses = null;
        expenses = Expense.getServiceHistory();
        // The extra is 1-based: position 1 maps to index 0 of the service history.
        expense = expenses.get(position - 1);
        // A cost of exactly 0 shows the free label and hides the currency icon with INVISIBLE,
        // which keeps its layout space.
        if (expense.getCost() == 0) {
            mHeaderRupeeIcon.setVisibility(View.INVISIBLE);
            mHeaderServiceCost.setText(getResources().getString(R.string.free));
        } else {
            mHeaderRupeeIcon.setVisibility(View.VISIBLE);
            mHeaderServiceCost.setText(String.valueOf(expense.getCost()));
        }
        mDateDesc.setText(String.valueOf(expense.getFormattedDate("MMM dd")));
        mNoteDesc.setText(expense.getNotes());
        mKmValue.setText(String.valueOf(expense.getOdometer()));

        // Kept in fields because setViews, called next, derives every margin and size from them.
        screenHeight = TLUtility.getDeviceScreenHight(this);
        screenWidth = TLUtility.getDeviceScreenWidth(this);

        // Clears the default title; the visible title is the separate toolbar_title view set
        // below.
        toolbar.setTitle("");

        List<Receipt> receipts = expense.getReceipts();

        // Slot i is visible only when receipt i exists (i <= size - 1 is i < size). With an empty
        // list all four slots are hidden; receipts past the fourth are not shown.
        for (int i = 0; i < 4; i++) {
            if (i <= receipts.size() - 1) {
                mReceiptLayout[i].setVisibility(View.VISIBLE);
                Receipt r = receipts.get(i);
                setBackgroundFromImageDir(r.getmReceiptName(), mReceiptImage[i]);
            } else {
                mReceiptLayout[i].setVisibility(View.INVISIBLE);
            }
        }
        AutoResizeTextView mToolBarTitle = (AutoResizeTextView) findViewById(R.id.toolbar_title);
        // Number plus ordinal suffix, e.g. 3 gives "3rd Service" and 12 gives "12th Service".
        String result = mActionBarPosition + getServiceNameBack(mActionBarPosition);
        mToolBarTitle.setText(result);
    }

    private void setFonts() {
        AssetManager assetManager = getResources().getAssets();
        TLFonts.setFontGoBold(assetManager, mHeader);
        TLFonts.setFontGoBold(assetManager, mHeaderRupeeIcon);
        TLFonts.setFontGoBold(assetManager, mHeaderServiceCost);
        TLFonts.setFontGoBold(assetManager, mDateDesc);
        TLFonts.setFontRobotoMedium(assetManager, mOdometer);
        TLFonts.setFontGoBold(assetManager, mKm);
        TLFonts.setFontGoBold(assetManager, mKmValue);
        TLFonts.setFontRobotoMedium(assetManager, mNote);
        TLFonts.setFontRobotoMedium(assetManager, mReceipt);
        TLFonts.setFontRobotoMedium(assetManager, mReceiptNumber1);
        TLFonts.setFontRobotoMedium(assetManager, mReceiptNumber2);
        TLFonts.setFontRobotoMedium(assetManager, mReceiptNumber3);
    }


    /**
     * Sizes and margins are ten-thousandths of the screen, multiplied before dividing so integer
     * division keeps precision. For example, on a 1920 px tall screen the header's top value is
     * 1920 * 1056 / 10000 = 202 px. Later arguments pass neighbouring views such as mHeader,
     * mLine1 or mReceipt, so views are laid out in the order they appear on screen.
     */
    private void setViews() {
        TLUtility.setRelativeLayoutMargins(mHeader, RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT, 0, screenHeight * 1056 / 10000, 0, 0, false, false,
                false, false, false, true, null, null, null, null);

        // Negative value of half the header's fraction: on a 1920 px screen -1920 * 528 / 10000
        // truncates to -101 px.
        TLUtility.setRelativeLayoutMargins(mCostLayout, RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT, 0, -screenHeight * 528 / 10000, 0, 0, false, false,
                false, false, false, true, null, mHeader, null, null);

        TLUtility.setRelativeLayoutMargins(mDetailBackground, RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT, 0, -screenHeight * 140 / 10000, 0, 0, false, false,
                false, false, false, true, null, mDetailDots, null, null);

        // Both sides come from the screen height, 280 and 281 ten-thousandths, so the dots keep
        // the same near-square shape on any aspect ratio.
        TLUtility.setRelativeLayoutMargins(mDetailDots, screenHeight * 280 / 10000, screenHeight * 281 / 10000, 0,
                screenHeight * 140 / 10000, 0, 0, false, false, false, false, false, true, null, mDateDesc, null,
                null);

        TLUtility.setRelativeLayoutMargins(mOdometer, RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT, screenWidth * 194 / 10000, screenHeight * 409 / 10000, 0,
                0, false, false, false, false, false, false, null, null, null, null);

        TLUtility.setRelativeLayoutMargins(mOdometerDetail, RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT, screenWidth * 194 / 10000, 0, 0, 0, false, false,
                false, false, false, false, null, mOdometer, null, null);

        // Divider thickness is 17 ten-thousandths of the height, 1920 * 17 / 10000 = 3 px on a
        // 1920 px screen.
        TLUtility.setRelativeLayoutMargins(mLine1, RelativeLayout.LayoutParams.MATCH_PARENT,
                screenHeight * 17 / 10000, 0, screenHeight * 404 / 10000, 0, 0, false, false, false, false, false,
                false, null, mOdometerDetail, null, null);

        TLUtility.setRelativeLayoutMargins(mNote, RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT, screenWidth * 194 / 10000, screenHeight * 457 / 10000, 0,
                0, false, false, false, false, false, false, null, mLine1, null, null);

        TLUtility.setRelativeLayoutMargins(mNoteDesc, RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT, screenWidth * 194 / 10000, screenHeight * 52 / 10000, 0,
                0, false, false, false, false, false, false, null, mNote, null, null);

        TLUtility.setRelativeLayoutMargins(mLine2, RelativeLayout.LayoutParams.MATCH_PARENT,
                screenHeight * 17 / 10000, 0, screenHeight * 404 / 10000, 0, 0, false, false, false, false, false,
                false, null, mNoteDesc, null, null);

        TLUtility.setRelativeLayoutMargins(mReceipt, RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT, screenWidth * 194 / 10000, screenHeight * 514 / 10000,
                screenWidth * 194 / 10000, 0, false, false, false, false, false, false, null, mLine2, null, null);

        //Receipt 1
        TLUtility.setRelativeLayoutMargins(mReceiptLayout[0], RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT, screenWidth * 370 / 10000, screenHeight * 193 / 10000, 0, 0,
                false, false, false, false, false, false, null, mReceipt, null, null);
        // Thumbnail sized from the height alone, 800 and 920 ten-thousandths: 153 and 176 px on a
        // 1920 px screen.
        TLUtility.setLayoutParams(mReceiptImage[0], screenHeight * 800 / 10000, screenHeight * 920 / 10000);

        //Receipt 2
        TLUtility.setRelativeLayoutMargins(mReceiptLayout[1], RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT, screenWidth * 550 / 10000, screenHeight * 193 / 10000, 0, 0,
                false, false, false, false, false, false, null, mReceipt, mReceiptLayout[0], null);
        // Slots 2 to 4 use a left value of 550 instead of 370 and also receive the previous slot's
        // layout, so they chain after one another.
        TLUtility.setLayoutParams(mReceiptImage[1], screenHeight * 800 / 10000, screenHeight * 920 / 10000);

        //Receipt 3
        TLUtility.setRelativeLayoutMargins(mReceiptLayout[2], RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT, screenWidth * 550 / 10000, screenHeight * 193 / 10000, 0, 0,
                false, false, false, false, false, false, null, mReceipt, mReceiptLayout[1], null);
        TLUtility.setLayoutParams(mReceiptImage[2], screenHeight * 800 / 10000, screenHeight * 920 / 10000);

        //Receipt 4
        TLUtility.setRelativeLayoutMargins(mReceiptLayout[3], RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT, screenWidth * 550 / 10000, screenHeight * 193 / 10000, 0, 0,
                false, false, false, false, false, false, null, mReceipt, mReceiptLayout[2], null);
        TLUtility.setLayoutParams(mReceiptImage[3], screenHeight * 800 / 10000, screenHeight * 920 / 10000);
    }

    /**
     * Runs after assignViews has cleared the toolbar title; home-as-up shows the arrow whose tap
     * arrives as android.R.id.home in onOptionsItemSelected.
     */
    private void setupToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_service_detail, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // Returns true whatever the superclass returns, so the menu is always displayed.
        super.onPrepareOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The up arrow takes the same exit path as the back key.
            case android.R.id.home:
                doBackButtonWork();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void onBackPressed() {
        doBackButtonWork();
    }


    @Override
    protected int getLayoutResource() {
        return 0;
    }

    @Override
    protected String getCurrentScreenName() {
        return "ServiceDetail";
    }

    /**
     * Builds the ordinal suffix with " Service". 11, 12 and 13 are checked before the last-digit
     * rule, so 11 gives "th" rather than "st". Otherwise the last digit decides: 1 gives "st", 2
     * gives "nd", and 0 or 4 to 9 give "th".
     */
    private String getServiceNameBack(int serviceCount) {
        String result = "";
        if (serviceCount == 11 || serviceCount == 12 || serviceCount == 13)
            result = "th Service";
        else {
            int temp = serviceCount % 10;
            switch (temp) {
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 0:
                    result = "th Service";
                    break;
                case 1:
                    result = "st Service";
                    break;
                case 2:
                    result = "nd Service";
                    break;
                // For non-negative counts only a last digit of 3 arrives here, e.g. 23 gives "rd
                // Service".
                default:
                    result = "rd Service";
                    break;
            }
        }
        return result;
    }

    /**
     * Sets the thumbnail's background from imageName inside receiptDir, decoded at full size. A
     * missing or undecodable file makes createFromPath return null, which clears the background
     * instead of throwing. Returns false only when an exception was logged; assignViews ignores
     * the result.
     */
    private boolean setBackgroundFromImageDir(String imageName,ImageView iv) {
        boolean result = false;
        try {
            String path;
            Drawable icon;
            ContextWrapper cw = new ContextWrapper(getApplicationContext());
            // getDir creates the directory when it is absent, so a missing receipt appears as a
            // missing file, not a missing folder.
            File directory = cw.getDir("receiptDir", Context.MODE_PRIVATE);
            path = directory.getPath() + "/" + imageName;
            icon = Drawable.createFromPath(path);
            iv.setBackgroundDrawable(icon);
            result = true;
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        // The static activity handle supplies the dialog's context.
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Setting dialogview
        int dialogHeight = (int) ((0.7) * screenHeight);
        // Full screen width and 70% of the height, e.g. 1344 px on a 1920 px screen.
        int dialogWidth = screenWidth;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                dialogWidth, dialogHeight);
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dislogView = inflater.inflate(R.layout.enlarge_imageview, null);
        // Color 0 is fully transparent, replacing the window's default background so only the
        // inflated layout is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setContentView(dislogView, layoutParams);
        dialog.show();

        ImageView enlargeImageView = (ImageView) dialog.findViewById(R.id.enlarge_ImageView);
        ImageView closeImage = (ImageView) dialog.findViewById(R.id.btnCancel);

        List<Expense> expenses = null;
        // The history is fetched again rather than reusing the expense from assignViews, and the
        // same position - 1 lookup picks the entry.
        expenses = Expense.getServiceHistory();
        expense = expenses.get(position - 1);
        List<Receipt> receipts = expense.getReceipts();

        // The thumbnail id gives the receipt index; a thumbnail's slot is only made visible when
        // that index exists in the list.
        switch (v.getId()) {
            case R.id.imageViewReceipt0:
                Receipt r = receipts.get(0);
                setLargeBackgroundFromImageDir(r.getmReceiptName(), enlargeImageView);
                break;
            case R.id.imageViewReceipt1:
                Receipt r1 = receipts.get(1);
                setLargeBackgroundFromImageDir(r1.getmReceiptName(), enlargeImageView);
                break;
            case R.id.imageViewReceipt2:
                Receipt r2 = receipts.get(2);
                setLargeBackgroundFromImageDir(r2.getmReceiptName(), enlargeImageView);
                break;
            case R.id.imageViewReceipt3:
                Receipt r3 = receipts.get(3);
                setLargeBackgroundFromImageDir(r3.getmReceiptName(), enlargeImageView);
                break;
        }

        // The close button only dismisses the dialog; nothing else is cleaned up.
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Decodes the receipt in two passes to limit memory: first only the dimensions, then the
     * pixels at a power-of-two reduced size. On an exception it logs the file name and returns
     * false; onClick ignores the result.
     */
    private boolean setLargeBackgroundFromImageDir(String imageName, ImageView iv) {
        boolean result = false;
        try {
            String path;
            Bitmap bmp;
            Drawable icon;
            ContextWrapper cw = new ContextWrapper(getActivity().getApplicationContext());
            File directory = cw.getDir("receiptDir", Context.MODE_PRIVATE);
            path = directory.getPath() + "/" + imageName;
            // Drawable.createFromPath() is the method which returns a drawable
            // for a given path
            icon = Drawable.createFromPath(path);
            BitmapFactory.Options bfoOptions = new BitmapFactory.Options();
            bfoOptions.inJustDecodeBounds = true;
            //Returns null, sizes are in the options variable
            BitmapFactory.decodeFile(path, bfoOptions);
            // Halve the sample size while both sides stay at least 200 px
            int sampleSize = 1;
            // Example for 1600 x 1200: 800 x 600 passes, so the size becomes 2; 400 x 300 passes,
            // so it becomes 4; 200 x 150 fails, leaving 4 and a 400 x 300 bitmap. An image under
            // 400 px on either side keeps size 1, as does a file the bounds pass cannot read,
            // whose width is reported as -1.
            while (bfoOptions.outWidth / sampleSize / 2 >= 200 && bfoOptions.outHeight / sampleSize / 2 >= 200) {
                sampleSize *= 2;
            }
            //This decodes the image for real
            bfoOptions.inSampleSize = sampleSize;
            bfoOptions.inJustDecodeBounds = false;
            // Null when decoding fails; setImageBitmap(null) then leaves the view empty instead of
            // throwing.
            bmp = BitmapFactory.decodeFile(path, bfoOptions);
            iv.setImageBitmap(bmp);
            result = true;
        } catch (Exception e) {
            Log.i("AddExpense", "Not able to find image:" + imageName);
        }
        return result;
    }
}
