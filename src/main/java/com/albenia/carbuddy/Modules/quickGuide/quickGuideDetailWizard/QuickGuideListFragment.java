/*
 * Shows one quick-guide category as a card with its question, short description and image, and
 * opens the full answer when the card is tapped. The category index arrives through the fragment
 * arguments set by newInstance. Every text and the image URL are read from the shared
 * MyCarApplication.quickGuideCategories list, which must already hold that index when the view is
 * created. onCreateView runs its setup in a fixed order: initializeViews builds the image loader,
 * options and dialog that assignViews then uses. The static setWebURL helper loads HTML into a
 * WebView with a progress dialog and network checks, and it reads none of the fragment's fields.
 */
package com.albenia.carbuddy.Modules.quickGuide.quickGuideDetailWizard;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.albenia.carbuddy.Modules.Common.MyCarApplication;
import com.albenia.carbuddy.Modules.Utility.TLConstants;
import com.albenia.carbuddy.Modules.Utility.TLFonts;
import com.albenia.carbuddy.Modules.Utility.TLUtility;
import com.albenia.carbuddy.Modules.quickGuide.views.QuickGuideFullAnswerActivity;
import com.albenia.carbuddy.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class QuickGuideListFragment extends Fragment implements View.OnClickListener {
    View rootView;
    /**
     * Bundle key under which newInstance stores the tab position and assignViews reads it back.
     */
    private static final String ARG_CARID = "carid";
    /**
     * Index into the category description list; stays 0 when the fragment has no arguments.
     */
    private int tabPosition;
    ProgressDialog pd;
    private RelativeLayout mainLayout, quickGuideListFooter;
    private TextView textViewQuestion, textViewDescription;
    TextView textViewLearnHow, textViewIKnow;

    /**
     * Captured once in initializeViews; every proportional size in setViews and the image
     * callbacks is computed from these.
     */
    int screenWidth, screenHeight;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private ImageView imageViewQuickGuide;
    ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The order of the calls below matters, because assignViews uses pd, options and
        // imageLoader, which initializeViews creates.
        rootView = inflater.inflate(R.layout.fragment_quick_guide_list, container, false);

        initializeViews();
        assignViews();
        setFonts();

        setViews();

        return rootView;
    }

    private void initializeViews() {
        screenWidth = TLUtility.getDeviceScreenWidth(getActivity());
        screenHeight = TLUtility.getDeviceScreenHight(getActivity());

        mainLayout = (RelativeLayout) rootView.findViewById(R.id.mainLayout);
        quickGuideListFooter = (RelativeLayout) rootView.findViewById(R.id.quickGuideListFooter);
        textViewQuestion = (TextView) rootView.findViewById(R.id.textViewQuestion);
        textViewDescription = (TextView) rootView.findViewById(R.id.textViewDescription);
        // Lets a long description scroll inside its own box instead of stretching the card.
        textViewDescription.setMovementMethod(new ScrollingMovementMethod());
        textViewLearnHow = (TextView) rootView.findViewById(R.id.textViewLearnHow);
        textViewIKnow = (TextView) rootView.findViewById(R.id.textViewIKnow);
        imageViewQuickGuide = (ImageView) rootView.findViewById(R.id.imageViewQuickGuide);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);


        // The shared loader singleton is initialized with a default configuration each time this
        // view is created.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity().getBaseContext()));

        // Both branches build the same options apart from the placeholder drawable, which is shown
        // for an empty URL or a failed load: a car image for DEALER and a bike image for
        // BIKE_DEALER.
        if (TLUtility.getAppType().equals(TLConstants.APP_NAME.DEALER)) {
            // RGB_565 and in-sample scaling keep decoded bitmaps small, and cached images fade in
            // over 300 ms.
            options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.no_car_image).showImageOnFail(R.drawable.no_car_image)
                    .resetViewBeforeLoading(true).cacheOnDisc(true)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565)
                    .displayer(new FadeInBitmapDisplayer(300)).build();

        } else if (TLUtility.getAppType().equals(TLConstants.APP_NAME.BIKE_DEALER)) {
            options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.no_bike_image).showImageOnFail(R.drawable.no_bike_image)
                    .resetViewBeforeLoading(true).cacheOnDisc(true)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565)
                    .displayer(new FadeInBitmapDisplayer(300)).build();
        }
        pd = new ProgressDialog(getActivity(), R.style.CustomDialogTheme);


    }

    private void assignViews() {
        // A fragment built without newInstance has no arguments, so it shows category 0.
        if (getArguments() != null) {
            tabPosition = getArguments().getInt(ARG_CARID);
        }
        // get throws IndexOutOfBoundsException if the shared list is shorter than tabPosition + 1.
        textViewQuestion.setText(MyCarApplication.quickGuideCategories.getQuickGuideCategoriesDescription().
                get(tabPosition).getQuestion());

        textViewDescription.setText(MyCarApplication.quickGuideCategories.getQuickGuideCategoriesDescription().
                get(tabPosition).getShortDescription());


        // The dialog is made non-cancellable with an empty message, so only code can dismiss it.
        pd.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        pd.setCancelable(false);
        pd.setMessage("");

        // The bar stays hidden and non-animating until the loader reports that loading has
        // started.
        progressBar.setIndeterminateDrawable(getActivity().getResources().getDrawable(R.drawable.progress_animation));
        progressBar.setIndeterminate(false);
        progressBar.setVisibility(View.INVISIBLE);

        String imageUrl = MyCarApplication.quickGuideCategories.getQuickGuideCategoriesDescription().get(tabPosition).getImageUrl();

        // Each end state hides the spinner and resizes the image. A successful load makes it a
        // square 70% of the screen width (756 px on a 1080 px screen), and failure or cancellation
        // restores the default 53.33% by 32.77% box (575 by 353 px).
        imageLoader.displayImage(imageUrl, imageViewQuickGuide, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                progressBar.setIndeterminate(true);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                progressBar.setIndeterminate(false);
                progressBar.setVisibility(View.INVISIBLE);
                TLUtility.setRelativeLayoutMargins(imageViewQuickGuide, screenWidth * 5333 / 10000, screenWidth * 3277 / 10000, 0, 0, 0, 0, false, false, false, false, false, true, null, null, null, null);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                progressBar.setIndeterminate(false);
                progressBar.setVisibility(View.INVISIBLE);
                TLUtility.setRelativeLayoutMargins(imageViewQuickGuide, screenWidth * 7000 / 10000, screenWidth * 7000 / 10000, 0, 0, 0, 0, false, false, false, false, false, true, null, null, null, null);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                progressBar.setIndeterminate(false);
                progressBar.setVisibility(View.INVISIBLE);
                TLUtility.setRelativeLayoutMargins(imageViewQuickGuide, screenWidth * 5333 / 10000, screenWidth * 3277 / 10000, 0, 0, 0, 0, false, false, false, false, false, true, null, null, null, null);
            }
        });


        // The tappable views share this listener, and each tap opens the same full answer;
        // textViewIKnow is not registered.
        textViewLearnHow.setOnClickListener(this);
        imageViewQuickGuide.setOnClickListener(this);

        textViewQuestion.setOnClickListener(this);

        textViewDescription.setOnClickListener(this);

        mainLayout.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        // Which view was tapped is ignored.
        showFullAnswer();
    }

    private void showFullAnswer() {
        Intent answerIntent = new Intent(getActivity(), QuickGuideFullAnswerActivity.class);
        // The activity receives the same index under "tabPosition" so it can look up the same
        // category in the shared list.
        answerIntent.putExtra("tabPosition", tabPosition);
        startActivity(answerIntent);
    }

    private void setFonts() {
        // Any failure while applying fonts is swallowed, and the views keep their default
        // typeface.
        try {
            AssetManager assetManager = getResources().getAssets();
            TLFonts.setFontRobotoMedium(assetManager, textViewQuestion);
            TLFonts.setFontRobotoMedium(assetManager, textViewLearnHow);
            TLFonts.setFontRobotoMedium(assetManager, textViewIKnow);

        } catch (Exception exception) {

        }
    }

    private void setViews() {
        // Each numeric size here is screen width or height times a value in ten-thousandths, using
        // integer division. For example, 1080 * 445 / 10000 = 48 px of side margin on a 1080 px
        // wide screen.
        TLUtility.setRelativeLayoutMargins(mainLayout, -1, -1, screenWidth * 445 / 10000, 0, screenWidth * 445 / 10000, 0, false, false, false, false, false, false, null, null, null, null);
        // This is the same default image size that the failure and cancel callbacks restore.
        TLUtility.setRelativeLayoutMargins(imageViewQuickGuide, screenWidth * 5333 / 10000, screenWidth * 3277 / 10000, 0, 0, 0, 0, false, false, false, false, false, true, null, null, null, null);
        // The footer offsets are 4.16% of the width and 3.34% of the height, for example 44 px and
        // 64 px on a 1080 by 1920 screen.
        TLUtility.setRelativeLayoutMargins(quickGuideListFooter, -1, -2, 0, 0, screenWidth * 416 / 10000, screenHeight * 334 / 10000, false, false, true, true, false, false, null, null, null, null);
        // textViewLearnHow is passed as the reference view for placing textViewIKnow, with an
        // offset of 6.66% of the width.
        TLUtility.setRelativeLayoutMargins(textViewIKnow, -2, -2, 0, 0, screenWidth * 666 / 10000, 0, false, false, false, false, false, false, null, null, null, textViewLearnHow);

    }


    /**
     * Preferred constructor: it stores the position in the arguments so that assignViews can read
     * it.
     */
    public static QuickGuideListFragment newInstance(int tabPosition) {
        QuickGuideListFragment fragment = new QuickGuideListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_CARID, tabPosition);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The texts are re-read on every resume so that changes made to the shared category data
        // while another screen was showing appear here; the image is not reloaded.
        textViewQuestion.setText(MyCarApplication.quickGuideCategories.getQuickGuideCategoriesDescription().
                get(tabPosition).getQuestion());

        textViewDescription.setText(MyCarApplication.quickGuideCategories.getQuickGuideCategoriesDescription().
                get(tabPosition).getShortDescription());
    }

    /**
     * context must be an Activity, because the offline paths cast it to call finish(). urlOrHTML
     * is rendered as HTML markup, not navigated to as a URL, and an empty string hides the WebView
     * instead of loading anything.
     */
    public static void setWebURL(final Context context, WebView webView, String urlOrHTML, final ProgressDialog pd) {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Dismissing only when the dialog is showing avoids acting on a dialog that
                // onPageFinished may already have closed.
                if (pd.isShowing()) {
                    pd.dismiss();
                }
                Toast.makeText(context, context.getResources().getString(R.string.server_api_not_response_toast), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                try {
                    // The network is re-checked on every page start. When offline, the user sees a
                    // toast and the host activity is closed rather than showing an empty page.
                    if (TLUtility.internetCheck(context)) {
                        pd.show();
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.network_issue), Toast.LENGTH_SHORT).show();
                        ((Activity) context).finish();
                    }
                } catch (Exception e) {
                    // Exceptions here, including a failed Activity cast, are only logged when they
                    // carry a message.
                    if (e.getMessage() != null) {
                        Log.d("Quick Guide", "" + e.getMessage());
                    }
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (pd.isShowing()) {
                    pd.dismiss();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    // Links containing "popupdialog" are never loaded; the only action is closing
                    // the activity when offline.
                    if (url.contains("popupdialog")) {
                        if (!TLUtility.internetCheck(context)) {
                            Toast.makeText(context, context.getResources().getString(R.string.network_issue), Toast.LENGTH_SHORT).show();
                            ((Activity) context).finish();
                        }

                    } else {

                        if (TLUtility.internetCheck(context)) {
                            // Returning false lets the WebView itself load http and https links.
                            if (url.startsWith("http:") || url.startsWith("https:")) {
                                return false;
                            }

                            // Otherwise allow the OS to handle them such as mailto, tel and sms
                            if (url.startsWith("tel:") || url.startsWith("sms:") || url.startsWith("mailto:") || url.startsWith("geo:0,0?q=") || url.startsWith("maps:")) {
                                try {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(url));
                                    context.startActivity(intent);

                                } catch (ActivityNotFoundException e) {
                                }
                            }

                        } else {
                            Toast.makeText(context, context.getResources().getString(R.string.network_issue), Toast.LENGTH_SHORT).show();
                            ((Activity) context).finish();
                        }
                    }
                } catch (Exception e) {
                    if (e.getMessage() != null) {
                        Log.d("Quick guide", "" + e.getMessage());
                    }
                }

                // Reached for every link except http and https, so the WebView never loads these
                // itself.
                return true;
            }
        });

        if (!urlOrHTML.equals("")) {
            try {
                if (TLUtility.internetCheck(context)) {
                    String mimeType = "text/html";
                    String encoding = "utf-8";
                    // A null base URL means relative links and resources in the markup have
                    // nothing to resolve against.
                    webView.loadDataWithBaseURL(null, urlOrHTML, mimeType, encoding, null);

                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.network_issue), Toast.LENGTH_SHORT).show();
                    ((Activity) context).finish();
                }
            } catch (Exception e) {
                if (e.getMessage() != null) {
                    Log.d("Quick guide", "" + e.getMessage());
                }
            }

        } else {
            // The view is hidden, not removed, so the layout keeps its space.
            webView.setVisibility(View.INVISIBLE);
        }
    }
}
