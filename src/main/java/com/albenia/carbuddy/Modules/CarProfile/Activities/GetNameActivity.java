/*
 * Screen that asks for the user's name, stores it on the application-wide user, and moves on to
 * picking a car. onCreate looks up the views, then wires the name watcher and the Next button,
 * then sizes the layout, in that order. Next shows only once the trimmed name has two or more
 * characters. On Next, a cached brand list is turned into CarBrand objects, and when online either
 * a saved brand and model open variant selection directly or the brand grid opens; an empty cache
 * starts a brand fetch instead. The static mActivity lets SelectCarBrandActivity tell whether this
 * screen was created.
 */
package com.albenia.carbuddy.Modules.CarProfile.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.albenia.carbuddy.Modules.CarProfile.Pojo.CarBrand;
import com.albenia.carbuddy.Modules.Common.MyCarApplication;
import com.albenia.carbuddy.Modules.Common.MyCarBaseActivity;
import com.albenia.carbuddy.Modules.Utility.TLUtility;
import com.albenia.carbuddy.R;
import com.moe.pushlibrary.MoEHelper;
import com.moengage.widgets.NudgeView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class GetNameActivity extends MyCarBaseActivity {
    /**
     * Log tag for the static animation helper, which has no instance and so cannot use TAG.
     */
    private static final String TAG_ACTIVITY = "GET NAME";
    private ImageView mLogo;
    private TextView mWelcome, mMessage;
    private RelativeLayout mLayoutName;
    private TextView mFirstNameLabel;
    private EditText mEditTextName;
    private Button mNextButton;
    /**
     * Set by mapBrandJson when the cached brand list holds a null element; onClickNextUserName
     * then shows the server error toast instead of moving on.
     */
    Boolean bError = false;
    /**
     * Current maximum for the name field's LengthFilter, starting at 15; the key and text
     * listeners move it down or up by one when the text is only spaces.
     */
    int editTextLength = 15;
    private String TAG = GetNameActivity.class.getSimpleName();

    /**
     * Set to the most recent instance in onCreate; nothing in this class sets it back to null, so
     * once this screen has been created the getter returns non-null.
     */
    public static Activity mActivity;

    public static Activity getActivity(){ return mActivity; }


    /**
     * Slides the button down by a fifth of the screen height over 500 ms, starting after offset
     * milliseconds, and fillAfter keeps it there; on a 1920-pixel screen it moves 1920*20/100 =
     * 384 pixels. The context must be an Activity, or the cast throws and the error is only
     * logged.
     */
    public static void translateNextButtonDown(final Context context, final Button button, long offset){
        try {
            final AnimationSet s = new AnimationSet(true);
            int deviceHeight = TLUtility.getDeviceScreenHight((Activity) context);
            final TranslateAnimation trAnimation = new TranslateAnimation(0f, 0f, 0f, (deviceHeight * 20) / 100);//up to down
            trAnimation.setDuration(500);
            trAnimation.setFillAfter(true);
            trAnimation.setStartOffset(offset);
            s.addAnimation(trAnimation);
            button.startAnimation(s);
        } catch(Exception e){
            if (e.getMessage() != null) {
                Log.e(TAG_ACTIVITY, e.getMessage());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TLUtility.setSplunk(GetNameActivity.this);
        setContentView(R.layout.carprofile_activity_username);

        mActivity = this;

        if(getSupportActionBar()!=null){
            getSupportActionBar().hide();
        }
        // initializeViews must run first, because assignViews and setViews use the views it looks
        // up; a view missing there makes them throw, and that is only logged.
        initializeViews();
        assignViews();
        setViews();
        Log.e("MoEngage", "Car Added attribute false");
        // Each time this screen is created, the MoEngage user attribute Car Added is set to 0.
        MoEHelper.getInstance(GetNameActivity.this).setUserAttribute("Car Added", 0);
    }

    /**
     * Returns 0; onCreate sets the layout itself with setContentView.
     */
    @Override
    protected int getLayoutResource() {
        return 0;
    }

    @Override
    protected String getCurrentScreenName() {
        return "GetName";
    }

    private void initializeViews(){
        try{
            mLogo           = (ImageView)   findViewById(R.id.getStartedLogo);
            mWelcome        = (TextView)    findViewById(R.id.getStartedWelcome);
            mMessage        = (TextView)    findViewById(R.id.getStartedMessage);
            mFirstNameLabel = (TextView)    findViewById(R.id.getStartedFirstNameLabel);
            mEditTextName   = (EditText)    findViewById(R.id.getStartedEditTextName);
            mLayoutName     = (RelativeLayout)findViewById(R.id.layoutName);
            mNextButton     = (Button) findViewById(R.id.getNameNextButton);

            // If the layout has no nudge view, this throws and the rest of the method is skipped,
            // so the image loader is not set up here.
            NudgeView nv = (NudgeView) findViewById(R.id.nudge);
            nv.initialiseNudgeView(this);

            // ImageLoader is a process-wide singleton; Universal Image Loader keeps its first
            // configuration and ignores later init calls, so opening this screen again does not
            // reconfigure it.
            ImageLoader imageLoader = ImageLoader.getInstance();
            imageLoader.init(ImageLoaderConfiguration.createDefault(getBaseContext()));

        }catch(Exception e){
            if (e.getMessage() != null) {
                Log.e(getClass().getSimpleName(), e.getMessage());
            }
        }
    }

    private void assignViews(){
        try {
            mEditTextName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            // Runs before the deletion is applied, so it sees the text as it was: when that text
            // is all spaces, the length limit drops by one. Returning false lets the key go on to
            // its normal handling, so the character is still deleted.
            mEditTextName.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        if (mEditTextName.getText().toString().contains(" ")) {
                            if (mEditTextName.getText().toString().trim().length() == 0) {
                                editTextLength--;
                                Log.d(TAG, "KEYCODE_DEL_editTextLength" + editTextLength);
                                mEditTextName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(editTextLength)});
                            }
                        }
                    }
                    return false;
                }
            });

            mEditTextName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (mEditTextName.getText().toString().equals(" ")) {
                        mEditTextName.setText("");
                    } else if (mEditTextName.getText().toString().contains(" ")) {
                        if (mEditTextName.getText().toString().trim().length() == 0) {
                            editTextLength++;
                            Log.d(TAG, "editTextLength" + editTextLength);
                            mEditTextName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(editTextLength)});
                        }
                    }
                    // Next needs a trimmed length of at least 2: A or space-A-space keep it
                    // hidden, while Al shows it.
                    if (mEditTextName.getText().toString().trim().length() > 1) {
                        mNextButton.setVisibility(View.VISIBLE);
                    } else {
                        mNextButton.setVisibility(View.GONE);
                    }
                }
            });

            mNextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickNextUserName();
                }
            });

        }catch(Exception e){
            if (e.getMessage() != null) {
                Log.e(getClass().getSimpleName(), e.getMessage());
            }
        }
    }

    private void onClickNextUserName(){
        try {
            if(mEditTextName.getText().toString().length() == 0){
                Toast.makeText(GetNameActivity.this, getResources().getString(R.string.enter_name), Toast.LENGTH_SHORT).show();
                mEditTextName.requestFocus();
            }else if(mEditTextName.getText().toString().length() >=1){

                // The trimmed name is saved on the shared user before any brand work, so it is
                // kept even when the steps below stop with a toast.
                MyCarApplication.getUser_2().setName(mEditTextName.getText().toString().trim());

                // An empty cached brand list loads the brands from the server, and the base
                // screen's onDataReceived opens the brand choice.
                if (MyCarApplication.brandList.size() > 0) {
                    // Converts the cached raw rows; when a null row sets bError, the toast is
                    // shown and the brands read before it go unused.
                    ArrayList<CarBrand> dataList = mapBrandJson(MyCarApplication.brandList);
                    if (bError) {
                        Toast.makeText(GetNameActivity.this, getResources().getString(R.string.server_api_not_response_toast), Toast.LENGTH_SHORT).show();
                    } else {
                        // The keyboard is hidden and Next slid away before the connectivity check,
                        // so both happen even when the offline toast follows.
                        InputMethodManager imm = (InputMethodManager) getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(mEditTextName.getWindowToken(), 0);
                        translateNextButtonDown(GetNameActivity.this, mNextButton, 0);
                        if (TLUtility.internetCheck(GetNameActivity.this)) {
                            // A saved brand and model that are both not All skip brand choice and
                            // open variant selection with those two values as extras; an empty
                            // map, or either value equal to All, opens the brand grid.
                            if(MyCarApplication.getCarBrandModelFlavorMap().size() > 0 && !MyCarApplication.getCarBrandModelFlavorMap().get("carBrand").equals("All") && !MyCarApplication.getCarBrandModelFlavorMap().get("carModel").equals("All")) {
                                Intent carBrandsIntent = new Intent(GetNameActivity.this, SelectCarVariantActivity.class);
                                carBrandsIntent.putExtra("carBrand", MyCarApplication.getCarBrandModelFlavorMap().get("carBrand"));
                                carBrandsIntent.putExtra("carModel", MyCarApplication.getCarBrandModelFlavorMap().get("carModel"));
                                startActivity(carBrandsIntent);
                                TLUtility.activity1to2transition(GetNameActivity.this);
                            } else {
                                goBrands(dataList);
                            }
                        } else {
                            Toast.makeText(GetNameActivity.this, getResources().getString(R.string.no_internet_connection_toast),Toast.LENGTH_SHORT).show();
                        }
                    }
                } else { // if brand list is not available
                    // The brand request is made only when a connection is present, using the
                    // website id string resource.
                    if (TLUtility.internetCheck(GetNameActivity.this)) {
                        getBrand(getString(R.string.website_id_number), GetNameActivity.this);
                    } else {
                        Toast.makeText(GetNameActivity.this, getResources().getString(R.string.no_internet_connection_toast), Toast.LENGTH_SHORT).show();
                    }
                }
            }else {
                Toast.makeText(GetNameActivity.this, getResources().getString(R.string.sort_name), Toast.LENGTH_LONG).show();
                mEditTextName.requestFocus();
            }

        }catch (Exception e){
            if (e.getMessage() != null) {
                Log.e(getClass().getSimpleName(), e.getMessage());
            }
        }
    }

    /**
     * Sizes the spacing from the screen height in ten-thousandths with integer division: on a
     * 1920-pixel screen the factors 140, 123, 440, 246 and 88 give 26, 23, 84, 47 and 16 pixels.
     */
    private void setViews(){
        try{
            int deviceHeight = TLUtility.getDeviceScreenHight(this);
            TLUtility.setRelativeLayoutMargins(mWelcome, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0,(deviceHeight*140)/10000,0,0,false,false,false,false,false,false,null,mLogo,null,null);
            TLUtility.setRelativeLayoutMargins(mMessage, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0,(deviceHeight*123)/10000,0,0,false,false,false,false,false,false,null,mWelcome,null,null);
            TLUtility.setRelativeLayoutMargins(mLayoutName, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0,(deviceHeight*440)/10000,0,0,false,false,false,false,false,true,null,mMessage,null,null);
            TLUtility.setRelativeLayoutMargins(mFirstNameLabel, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0,(deviceHeight*246)/10000,0,0,false,false,false,false,false,true,null,null,null,null);
            TLUtility.setRelativeLayoutMargins(mEditTextName, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0,(deviceHeight*88)/10000,0, (deviceHeight*123)/10000,false,false,false,false,false,false,null,mFirstNameLabel,null,null);

        }catch(Exception e){
            if (e.getMessage() != null) {
                Log.e(getClass().getSimpleName(), e.getMessage());
            }
        }
    }

    /**
     * Turns the raw cached brand list into CarBrand objects in the same order; elements that are
     * not lists are skipped without error.
     */
    private ArrayList<CarBrand> mapBrandJson(ArrayList arrayList) {
        ArrayList<CarBrand> dataList = new ArrayList<>();
        for (Object object:arrayList) {
            // A null row ends the whole scan and sets bError; the brands already collected are
            // still returned.
            if (object == null) {
                bError = true;
                break;
            }
            if (object instanceof ArrayList) {
                ArrayList representativeInnerList = (ArrayList) object;
                CarBrand brand = new CarBrand();
                int i = 0;
                // Item 0 becomes the name and item 1 the image URL, both through toString; later
                // items are only counted, and the first null item ends the row.
                for (Object innerObject :representativeInnerList) {
                    if (innerObject == null) {
                        break;
                    } else {
                        if (i == 0) {
                            brand.setCarName(innerObject.toString());
                        }
                        if (i == 1) {
                            brand.setCarBrandImageUrl(innerObject.toString());
                        }
                    }
                    i++;
                }
                // i counts the leading non-null items, so a row of name and URL is added, while a
                // row of just a name, or a name then null then a URL, is dropped.
                if (i > 1) {
                    dataList.add(brand);
                }
            }
        }
        return dataList;
    }
    /**
     * Posts the navigation to this thread's queue with no delay, so it runs after the current
     * click handling returns. The brand list travels as a Serializable extra under carName, the
     * key SelectCarBrandActivity reads.
     */
    private void goBrands(final ArrayList<CarBrand> dataList){
        try{
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent carBrandsIntent = new Intent(GetNameActivity.this,SelectCarBrandActivity.class);
                    carBrandsIntent.putExtra("carName",dataList);
                    startActivity(carBrandsIntent);
                    TLUtility.activity1to2transition(GetNameActivity.this);
                }
            }, 0);

        }catch(Exception e){
            if (e.getMessage() != null) {
                Log.e(getClass().getSimpleName(), e.getMessage());
            }
        }
    }
}
