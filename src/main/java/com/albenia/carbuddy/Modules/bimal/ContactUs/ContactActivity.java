/*
 * Shows a contact screen: dealer and service outlets read from the local store, plus social and
 * website links taken from string resources. If the store is empty on creation, a progress bar
 * shows while loadDealerAndServiceCenter runs with this activity as its UpdateUIInterface
 * callback. updateUIScreen then re-reads the store and rebuilds the rows. Each row's direction and
 * call views carry their index in outletList as a tag, so the single onClick can turn a tap into a
 * maps query or a dial intent for that outlet.
 */
package com.albenia.carbuddy.Modules.bimal.ContactUs;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.albenia.carbuddy.Modules.CarHome.WeatherApiResponse.UpdateUIInterface;
import com.albenia.carbuddy.Modules.Common.MyCarApplication;
import com.albenia.carbuddy.Modules.Common.MyCarBaseActivity;
import com.albenia.carbuddy.Modules.Database.DBModel.ServiceCenterModel;
import com.albenia.carbuddy.Modules.Utility.TLFonts;
import com.albenia.carbuddy.Modules.Utility.permission.PermissionDialogManager;
import com.albenia.carbuddy.Modules.Utility.permission.PermissionManager;
import com.albenia.carbuddy.R;
import com.google.android.gms.analytics.HitBuilders;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class ContactActivity extends MyCarBaseActivity implements View.OnClickListener, UpdateUIInterface {
    private Toolbar mToolbar;
    private TextView textViewStayInTouch, textViewWebsiteLink;
    private LinearLayout linearLayoutOutlets;
    private CardView cardViewStayInTouch, cardViewWebsiteLink;
    /**
     * Row tags are indexes into this list, so it must be the same list that setUpListView last
     * drew from.
     */
    private List<ServiceCenterModel> outletList;
    private ProgressBar progressBar;

    private ImageView imageViewFaceBook, imageViewTwitter, imageViewYouTube, imageViewGooglePlus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_new);
        // The local store is read first; the network load below runs only when this returns
        // nothing.
        outletList = ServiceCenterModel.getAllDealersAndServiceCenters();
        // Must run before the checks below, which use progressBar, the social icons, the card and
        // mToolbar.
        initializeView();

        setupToolbar();
        if (outletList.size() == 0) {
            progressBar.setVisibility(View.VISIBLE);
            // This activity is passed as the callback, whose updateUIScreen hides the progress bar
            // and fills the rows.
            loadDealerAndServiceCenter(MyCarApplication.getCar().getBrand(), getString(R.string.defaultCity), "2", this);
        } else {
            setUpListView();
        }
        // Each social icon is hidden when its link resource is empty, so no icon leads to an empty
        // link.
        if (getResources().getString(R.string.twitter_link).isEmpty()) {
            imageViewTwitter.setVisibility(View.GONE);
        }
        if (getResources().getString(R.string.facebook_link).isEmpty()) {
            imageViewFaceBook.setVisibility(View.GONE);
        }
        if (getResources().getString(R.string.google_link).isEmpty()) {
            imageViewGooglePlus.setVisibility(View.GONE);
        }
        if (getResources().getString(R.string.youtube_link).isEmpty()) {
            imageViewYouTube.setVisibility(View.GONE);
        }

        // The card is hidden only when all four links are empty; a single non-empty link keeps it
        // visible.
        if (getResources().getString(R.string.twitter_link).isEmpty() &&
                getResources().getString(R.string.facebook_link).isEmpty() &&
                getResources().getString(R.string.google_link).isEmpty() &&
                getResources().getString(R.string.youtube_link).isEmpty()) {
            cardViewStayInTouch.setVisibility(View.GONE);
        }
        // The toolbar's back arrow simply closes the screen.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The analytics tracker may be absent; the screen view hit is sent only when it exists.
        if (MyCarApplication.tracker != null) {
            MyCarApplication.tracker.setScreenName("ContactUs");
            MyCarApplication.tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * initialize UI elements
     */
    private void initializeView() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        textViewStayInTouch = (TextView) findViewById(R.id.textViewStayInTouch);
        TLFonts.setFontRobotoRegular(getAssets(), textViewStayInTouch);
        textViewWebsiteLink = (TextView) findViewById(R.id.textViewWebsiteLink);


        imageViewFaceBook = (ImageView) findViewById(R.id.img_facebook);
        imageViewFaceBook.setOnClickListener(this);
        imageViewTwitter = (ImageView) findViewById(R.id.img_twitter);
        imageViewTwitter.setOnClickListener(this);
        imageViewYouTube = (ImageView) findViewById(R.id.img_youtube);
        imageViewYouTube.setOnClickListener(this);
        imageViewGooglePlus = (ImageView) findViewById(R.id.img_googleplus);
        imageViewGooglePlus.setOnClickListener(this);


        cardViewStayInTouch = (CardView) findViewById(R.id.cv_stay_in_touch);
        cardViewWebsiteLink = (CardView) findViewById(R.id.cardViewWebsiteLink);
        // Nothing here sets this text, so the card shows only when the layout itself provides a
        // website text.
        if (textViewWebsiteLink.getText().toString().isEmpty()) {
            cardViewWebsiteLink.setVisibility(View.GONE);
        }
        linearLayoutOutlets = (LinearLayout) findViewById(R.id.linearLayoutOutlets);
    }

    private void setupToolbar() {
        // Any failure while setting up the toolbar is only logged, and only when it has a message,
        // so the screen still opens without an action bar.
        try {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbar.setTitle("Contact Us");
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setHomeButtonEnabled(true);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        } catch (Exception e) {
            if (e.getMessage() != null)
                Log.e(getClass().getSimpleName(), e.getMessage());
        }
    }

    @Override
    protected int getLayoutResource() {
        return 0;
    }

    /**
     * fills the outlets layout with one row per outlet
     */
    protected void setUpListView() {

        // Cleared first because updateUIScreen calls this again; without it, rows would pile up
        // after each reload.
        linearLayoutOutlets.removeAllViews();
        for (int position = 0; position < outletList.size(); position++) {
            ServiceCenterModel outlet = outletList.get(position);
            View parentView = getLayoutInflater().inflate(R.layout.item_contact_list, null);
            TextView textViewOfficeName = (TextView) parentView.findViewById(R.id.textViewOfficeName);
            TextView textViewOfficeAddress = (TextView) parentView.findViewById(R.id.textViewOfficeAddress);
            TextView textViewGetDirection = (TextView) parentView.findViewById(R.id.textViewGetDirection);
            TextView textViewCall = (TextView) parentView.findViewById(R.id.textViewCall);
            TextView textViewOutletType = (TextView) parentView.findViewById(R.id.textViewOutletType);
            // The position tags let the shared onClick find this row's outlet, since every row
            // reuses the same view ids.
            textViewGetDirection.setTag(position);
            textViewCall.setTag(position);
            TLFonts.setFontRobotoRegular(getAssets(), textViewOfficeName);
            TLFonts.setFontRobotoRegular(getAssets(), textViewOfficeAddress);
            TLFonts.setFontRobotoMedium(getAssets(), textViewGetDirection);
            TLFonts.setFontRobotoMedium(getAssets(), textViewCall);
            TLFonts.setFontRobotoMedium(getAssets(), textViewOutletType);
            textViewOfficeName.setText(outlet.getOutletName());
            textViewOfficeAddress.setText(outlet.getOutletAddress());
            // Type 1 is labelled a showroom; every other value, including unknown ones, shows as a
            // workshop.
            textViewOutletType.setText(outlet.getType() == 1 ? "Showroom":"Workshop");


            textViewGetDirection.setOnClickListener(this);
            textViewCall.setOnClickListener(this);

            linearLayoutOutlets.addView(parentView);
        }
    }

    @Override
    protected String getCurrentScreenName() {
        return "ContactUs";
    }

    @Override
    public void onClick(View view) {
        // Icons are told apart by id; rows all share the same ids, so their outlet comes from the
        // view's Integer tag.
        switch (view.getId()) {
            case R.id.img_facebook:
                openFacebook();
                break;
            case R.id.img_twitter:
                openTwitter();
                break;
            case R.id.img_youtube:
                openYoutube();
                break;
            case R.id.img_googleplus:
                openGooglePlus();
                break;
            case R.id.textViewGetDirection:
                openMap((Integer) view.getTag());
                break;
            case R.id.textViewCall:
                // An analytics event is recorded before the call flow starts.
                MyCarApplication.setGAEventTracker("Exclusive Offer", "clicked", MyCarApplication.getCurrentScreenName(), "Call bedgeCountIcon", "Exclusive Offer" + "-" + "Call bedgeCountIcon" + "-" + MyCarApplication.getCurrentScreenName());
                callDealer((Integer)view.getTag());
                break;
        }
    }

    /**
     * The four link openers differ only in their string resource; each is reachable only while its
     * icon is visible, that is, while its link is non-empty.
     */
    public void openGooglePlus() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getApplicationContext().getString(R.string.google_link)));
        startActivity(intent);
    }

    public void openYoutube() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getApplicationContext().getString(R.string.youtube_link)));
        startActivity(intent);
    }

    public void openTwitter() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getApplicationContext().getString(R.string.twitter_link)));
        startActivity(intent);
    }

    public void openFacebook() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getApplicationContext().getString(R.string.facebook_link)));
        startActivity(intent);
    }

    public void openMap(int position) {
        double dealerLat = 0, dealerLng = 0;
        String address = null, city = "", country = "", area = "", postalCode = "", addressStr = "";
        // Unparseable coordinates end the method with no map opened; for example " 12.5 " is
        // trimmed and parsed, while "n/a" aborts.
        try {
            dealerLat = Double.parseDouble(outletList.get(position).getOutletLat().trim());
            dealerLng = Double.parseDouble(outletList.get(position).getOutletLng().trim());
            // Fallback query: the raw "lat,lng" strings, used when geocoding fails or finds
            // nothing.
            addressStr = outletList.get(position).getOutletLat() + "," + outletList.get(position).getOutletLng();
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return;
        }
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        try {
            // The device locale is used, and at most one address is requested.
            List<Address> addresses = geocoder.getFromLocation(dealerLat, dealerLng, 1);
            if (addresses != null && addresses.size() > 0) {
                address = addresses.get(0).getAddressLine(0);
                city = addresses.get(0).getLocality();
                country = addresses.get(0).getAdminArea();
                area = addresses.get(0).getCountryName();
                postalCode = addresses.get(0).getPostalCode();
                area = addresses.get(0).getFeatureName();

                // Only the address line, locality and admin area go into the query; postal code
                // and the other values read above are not used.
                addressStr = address + ", " + city + ", " + country;
            }
        } catch (IOException e) {
            // An IO failure, such as geocoding with no network, keeps the coordinate query so the
            // map still opens.
            e.printStackTrace();
        }

        // A geo:0,0 URI with q makes the maps app search the query text; Uri.encode escapes the
        // commas and spaces.
        Uri navigateUri = Uri.parse("geo:0,0?&q=" + Uri.encode(addressStr));
        Intent intent = new Intent(Intent.ACTION_VIEW,
                navigateUri);
        // The intent is limited to that maps package instead of letting the user pick an app.
        intent.setPackage("com.google.android.apps.maps");
        startActivity(intent);
    }

    public void callDealer(int position) {
        // Request code 121 matches the case in onRequestPermissionsResult; the dial intent is
        // built only when handlePermissions returns false.
        boolean recheckForCallPermission = PermissionManager.handlePermissions(this, 121, Arrays.asList(Manifest.permission.CALL_PHONE));
        if (!recheckForCallPermission) {
            String phoneNumber = getPhoneNumber(position);
            // ACTION_DIAL opens the dialer with the number filled in; the user still places the
            // call.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + phoneNumber));
            startActivity(intent);
        }
    }

    public void sendMessageToDealer() {


        // Messages go to the head office mobile number, not to any outlet; the SMS composer opens
        // with an empty body.
        String phoneNumber = getResources().getString(R.string.head_office_mobile);
        Uri uri = Uri.parse("smsto:" + phoneNumber);
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, uri);
        sendIntent.putExtra("sms_body", "");
        startActivity(sendIntent);
    }


    /**
     * getting phoneNumber of the outlet at the given position,
     * falling back to the outlet phone and then to the head office phone
     *
     * @param position index of the outlet
     * @return first number, prefixed with the country code where needed
     */
    private String getPhoneNumber(int position) {
        // Priority: the contact phone unless it is empty or "0", then the outlet phone on the same
        // rule, then the head office phone resource.
        String contactNumbers = outletList.get(position).getContactPhone();
        String phone = outletList.get(position).getOutletPhone();
        if (!contactNumbers.isEmpty() && !contactNumbers.equals("0")) {
            // Brackets are stripped so a list-like value such as "[0123-456, 789]" becomes
            // "0123-456, 789".
            contactNumbers = contactNumbers.replaceAll("\\[", "").replaceAll("\\]", "");
        } else if (phone.isEmpty() || phone.equals("0")) {
            contactNumbers = getResources().getString(R.string.head_office_phone);
        } else {
            contactNumbers = phone;
        }
        // The split tolerates spaces around commas; "0123-456, 789" gives "0123-456" and "789".
        List<String> items = Arrays.asList(contactNumbers.split("\\s*,\\s*"));
        List<String> allNumbers = new ArrayList<>();
        for (String number : items) {
            // Numbers that start with 0 and contain a dash are kept as written, so "0123-456" is
            // not prefixed.
            if (number.startsWith("0") && number.contains("-")) {
                allNumbers.add(number);
                continue;
            }
            // Other numbers get the country code unless they already start with it, so "789"
            // becomes that code followed by 789.
            if (!number.startsWith(getString(R.string.country_code))) {
                allNumbers.add(getString(R.string.country_code) + number);
            } else {
                allNumbers.add(number);
            }
        }
        // Only the first number is dialled; split always yields at least one element, so index 0
        // exists even for an empty string.
        return allNumbers.get(0);
    }

    @Override
    public void updateUIScreen() {
        progressBar.setVisibility(View.GONE);
        outletList = ServiceCenterModel.getAllDealersAndServiceCenters();
        setUpListView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 121: {
                // An empty permissions array means the request was interrupted, so nothing is
                // done.
                if (permissions.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                        // A denial with no rationale to show is treated as a permanent refusal,
                        // and the user is pointed to settings through a dialog.
                        boolean showRationale = shouldShowRequestPermissionRationale(permissions[0]);
                        if (!showRationale) {
                            PermissionDialogManager.goToSettingDialog(this, getString(R.string.permission_call));
                        }
                    }
                }
                break;
            }
            default: {
                // Any other request code is left to the base class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }
        }

    }
}
