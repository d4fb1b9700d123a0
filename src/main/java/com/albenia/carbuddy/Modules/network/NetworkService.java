/*
 * Runs as an IntentService whose onHandleIntent reads the MSG string extra and sends each job to a
 * helper. The helpers build multipart field maps and file RequestBody maps from locally saved
 * Expense and Document records, then enqueue asynchronous calls on ApiService or BimalApiService.
 * Their callbacks write results back to the database, SharedPreferences or MyCarApplication static
 * fields. Those static fields (document, currentReceipt, car, user) also carry input, so a caller
 * must set them before sending a DOCUMENT_* message. The static getOwnersManual, loadOwnersManual
 * and getQuickGuide methods are called directly with a Context rather than through an intent.
 */
package com.albenia.carbuddy.Modules.network;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.IntentService;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.albenia.carbuddy.Modules.AboutCar.Mappers.OwnersManualObject;
import com.albenia.carbuddy.Modules.CarHome.TLHomeWizardActivity;
import com.albenia.carbuddy.Modules.CarProfile.Pojo.CarBrand;
import com.albenia.carbuddy.Modules.Common.AppConfigType;
import com.albenia.carbuddy.Modules.Common.MyCarApplication;
import com.albenia.carbuddy.Modules.Common.ShareAppResponse;
import com.albenia.carbuddy.Modules.Database.DBModel.AppConfig;
import com.albenia.carbuddy.Modules.Database.DBModel.Document;
import com.albenia.carbuddy.Modules.Database.DBModel.DocumentReceipt;
import com.albenia.carbuddy.Modules.Database.DBModel.Expense;
import com.albenia.carbuddy.Modules.Database.DBModel.NextServiceDB;
import com.albenia.carbuddy.Modules.Database.DBModel.NextServiceDetailDB;
import com.albenia.carbuddy.Modules.Database.DBModel.QuickGuideCategories;
import com.albenia.carbuddy.Modules.Database.DBModel.QuickGuideCategoryDescription;
import com.albenia.carbuddy.Modules.Database.DBModel.QuickGuideMain;
import com.albenia.carbuddy.Modules.Database.DBModel.Receipt;
import com.albenia.carbuddy.Modules.Document.Views.Pojo.DeleteDocumentResponse;
import com.albenia.carbuddy.Modules.Document.Views.Pojo.GetDocument.DocumentDetails;
import com.albenia.carbuddy.Modules.Document.Views.Pojo.GetDocument.GetDocumentResponse;
import com.albenia.carbuddy.Modules.Expense.pojo.ExpenseType;
import com.albenia.carbuddy.Modules.ServiceAndMaintenance.Model.NextService;
import com.albenia.carbuddy.Modules.ServiceAndMaintenance.Model.NextServiceDetail;
import com.albenia.carbuddy.Modules.ServiceAndMaintenance.Views.ServiceHomeActivity;
import com.albenia.carbuddy.Modules.Utility.TLUtility;
import com.albenia.carbuddy.Modules.network.bimal.BimalApiService;
import com.albenia.carbuddy.Modules.network.bimal.BimalRestClient;
import com.albenia.carbuddy.Modules.network.bimal.callbacks.AbstractRestCallback;
import com.albenia.carbuddy.Modules.network.bimal.models.RestError;
import com.albenia.carbuddy.Modules.quickGuide.model.Categories;
import com.albenia.carbuddy.Modules.quickGuide.model.QuickGuideReadingResponse;
import com.albenia.carbuddy.Modules.quickGuide.views.QuickGuideActivity;
import com.albenia.carbuddy.R;
import com.google.gson.Gson;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Fetches required data from server.
 */

public class NetworkService extends IntentService {
    private final String TAG_NETWORK_SERVICE = "NETWORK SERVICE";
    private final String TAG_BRAND_SUCCESS = "BRAND SUCCESS";
    private final String TAG_SHARE_MESSAGE_FAILURE = "SHARE MESSAGE FAILURE";
    private final String TAG_EXPENSE_TYPE_FAILURE = "EXPENSE TYPE FAILURE";
    private static String TAG = "NetworkService";


    /**
     * Set as a side effect each time getPartMapForExpense or getPartMapForExpenseReceipts loads an
     * expense. addExpense then reads its receipts, so those map builders must run first for the
     * same id.
     */
    public Expense mExpense;
    /**
     * Intent extra key whose string value picks the branch in onHandleIntent, for example "ADD" or
     * "DOCUMENT_DELETE".
     */
    public static final String MSG = "msg";
    /**
     * Pattern of four-digit year, two-digit month and two-digit day separated by slashes.
     * getPartMapForDocument uses this shared instance; getPartMapForDocumentDetail builds its own
     * with the same pattern.
     */
    @SuppressLint("SimpleDateFormat")
    DateFormat dateFormatter = new SimpleDateFormat("yyyy/MM/dd");

    /**
     * The name is passed to IntentService as the label of its worker thread, where intents are
     * handled one at a time.
     */
    public NetworkService() {
        super("NetworkService");
    }

    /**
     * Chooses a MIME type from the text after the last dot, including the dot. For example
     * "receipt.docx" gives ".docx" and so "application/msword". Any extension not listed here
     * falls to image/jpeg. getDocumentReceiptFile passes the result to MediaType.parse.
     */
    public static String getMimeType(String url) {
        String type = null;
        String extension = "" + url.substring(url.lastIndexOf("."));
        if (extension.isEmpty()) {
            type = "";
        } else if (extension != null) {
            // Matching is case-sensitive: "photo.PNG" yields ".PNG", which matches no case and
            // becomes image/jpeg.
            switch (extension) {
                case ".png":
                    type = "image/png";
                    break;
                case ".pdf":
                    type = "application/pdf";
                    break;
                case ".doc":
                    type = "application/msword";
                    break;
                // .docx is given the same type string as .doc here.
                case ".docx":
                    type = "application/msword";
                    break;
                case ".txt":
                    type = "text/plain";
                    break;
                default:
                    type = "image/jpeg";
                    break;
            }
        }
        return type;
    }


    /**
     * Fetches the owner's manual for a model and caches it as JSON in default SharedPreferences
     * under "kycJSON_" plus the current car's id, the key its readers use. When the brand/model
     * filter map names a specific brand and model, the version recorded in AppConfig is keyed by
     * version plus brand plus model. Otherwise it is keyed by version plus carName.
     */
    public static void getOwnersManual(final Context context, final String modelName, final String carName){

        ApiService apiService = RestClient.getApiService();

            // The call is enqueued, so this method returns at once; success or failure runs later
            // against the captured context, modelName and carName.
            apiService.getOwnersManualInBackground(modelName).enqueue(new AbstractRestCallback<OwnersManualObject>() {
                @Override
                @SuppressLint("CommitPrefEdits")
                public void success(OwnersManualObject ownersManualObject) {
                    // The brand/model branch is taken only when the filter map is non-empty and
                    // holds a value other than "All" for both carBrand and carModel. "All" in
                    // either key sends the version key down the carName path.
                    if (MyCarApplication.getCarBrandModelFlavorMap().size() > 0 && !MyCarApplication.getCarBrandModelFlavorMap().get("carBrand").equals("All")
                            && !MyCarApplication.getCarBrandModelFlavorMap().get("carModel").equals("All")) {
                        // Brand and model come from the current car object here. loadOwnersManual
                        // takes them from the filter map instead.
                        String carBrand = MyCarApplication.getCar().getBrand();
                        String carModel = MyCarApplication.getCar().getModel();
                        // Example: version 3, brand "B" and model "M" record "3BM".
                        AppConfig.addOwnersManualDetails(ownersManualObject.getVersion() + carBrand + carModel);
                    }else{
                        AppConfig.addOwnersManualDetails(ownersManualObject.getVersion() + carName);
                    }
                    // The JSON is written before the null checks below, so a response without a
                    // manual still replaces whatever was cached under this car's key.
                    SharedPreferences.Editor prefsEditorOM = PreferenceManager.getDefaultSharedPreferences(context).edit();
                    Gson gson = new Gson();
                    String jsonOwnersMaunal = gson.toJson(ownersManualObject);
                    prefsEditorOM.putString("kycJSON_" + MyCarApplication.getCar().getCarId(), jsonOwnersMaunal);
                    // commit writes synchronously, so the cached JSON is stored before the
                    // activity switch below starts QuickGuideActivity, which can read it.
                    prefsEditorOM.commit();
                    if (ownersManualObject != null && ownersManualObject.getOwnersManual() != null) {
                        // Navigation happens only when the caller is exactly TLHomeWizardActivity.
                        // The getClass comparison is exact, so a subclass would not match.
                        if (context.getClass() == TLHomeWizardActivity.class) {
                            // Any running QuickGuideActivity is finished first, so the new one
                            // opened at tab position 1 does not sit on top of an old instance.
                            if (QuickGuideActivity.getActivity() != null) {
                                QuickGuideActivity.getActivity().finish();
                            }
                            // The intent is built from MyCarApplication.menuActivity but started
                            // through context. The cast that finishes context relies on the class
                            // check above, which proved it is an Activity.
                            Intent intent = new Intent(MyCarApplication.menuActivity, QuickGuideActivity.class);
                            intent.putExtra("tabPosition", 1);
                            context.startActivity(intent);
                            ((Activity) context).finish();
                        }
                    } else {
                        // With no manual in the response, the user sees a toast only when offline;
                        // when online the case is only logged.
                        if (!TLUtility.internetCheck(context)) {
                            Toast.makeText(context, context.getResources().getString(R.string.no_internet_connection_toast), Toast.LENGTH_SHORT).show();
                        } else{
                            Log.d("osm", "First Else");
                        }
                    }
                }
                @Override
                public void failure(RestError error) {
                    // Failure shows the offline toast only when there is no connection; otherwise
                    // it just logs.
                    if (!TLUtility.internetCheck(context)) {
                        Toast.makeText(context, context.getResources().getString(R.string.no_internet_connection_toast), Toast.LENGTH_SHORT).show();
                    } else{
                        Log.d("osm", "Second Else");
                    }
                }
            });

    }

    /**
     * Same caching as getOwnersManual, under the given car's id; the fallback version key uses
     * the numeric carId rather than carName.
     */
    public static void loadOwnersManual(final Context context, final String modelName, final int carId){
        // Replaces the calling thread's StrictMode policy with one that permits everything, so no
        // StrictMode violations are reported on that thread from here on.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        ApiService apiService = RestClient.getApiService();
        apiService.getOwnersManualInBackground(modelName).enqueue(new AbstractRestCallback<OwnersManualObject>() {
            @Override
            @SuppressLint("CommitPrefEdits")
            public void success(OwnersManualObject ownersManualObject) {
                // Same filter test as getOwnersManual, but here the version key's brand and model
                // are the filter map's own values, not the current car's.
                if (MyCarApplication.getCarBrandModelFlavorMap().size() > 0 && !MyCarApplication.getCarBrandModelFlavorMap().get("carBrand").equals("All")
                        && !MyCarApplication.getCarBrandModelFlavorMap().get("carModel").equals("All")) {
                    String carBrand = MyCarApplication.getCarBrandModelFlavorMap().get("carBrand");
                    String carModel = MyCarApplication.getCarBrandModelFlavorMap().get("carModel");
                    AppConfig.addOwnersManualDetails(ownersManualObject.getVersion() + carBrand + carModel);
                }else{
                    AppConfig.addOwnersManualDetails(ownersManualObject.getVersion() + carId);
                }
            SharedPreferences.Editor prefsEditorOM = PreferenceManager.getDefaultSharedPreferences(context).edit();
            Gson gson = new Gson();
            String jsonOwnersMaunal = gson.toJson(ownersManualObject);
            // Stored under the passed carId rather than the current car's id, so this can cache a
            // manual for a car other than the selected one.
            prefsEditorOM.putString("kycJSON_" + carId, jsonOwnersMaunal);
            prefsEditorOM.commit();
                    }

                   // On failure nothing is cached, shown or logged.
                   @Override
                       public void failure(RestError error) {

                        }
                   });
    }


    /**
     * Downloads the current car's quick guide, reorders its categories so that six suggested names
     * come first, and stores the result as one QuickGuideMain row with child category and
     * description rows. The try only covers building and enqueuing the request; exceptions thrown
     * later inside the callback are not caught here.
     */
    public static void getQuickGuide(final Context context){
    	try{
            ApiService apiService = RestClient.getApiService();

            final ArrayList<QuickGuideCategories> categoriesList = new ArrayList<QuickGuideCategories>();
            // Receives the reordered categories in the callback. Its size bounds the loop that
            // saves the category rows.
            final ArrayList<Categories> responseCategoriesList = new ArrayList<Categories>();

            apiService.quickGuide(MyCarApplication.getCar().getCarId()).enqueue(new AbstractRestCallback<QuickGuideReadingResponse>() {
                @Override
                public void success(QuickGuideReadingResponse quickGuideReadingResponse) {

                    final ArrayList<Categories> tempSelectedResponseCategoriesList = new ArrayList<Categories>();
                    ArrayList<Categories> tempQuickGuideReadingResponse = new ArrayList<Categories>();
                    ArrayList<Categories> tempResponseCategoriesList = new ArrayList<Categories>();

                    // Matching against these names ignores case. A category that matches none
                    // keeps its server order, placed after the matched ones.
                    String[] suggestedCategoryNames = new String[]{"Getting into the car",
                            "Adjustments",
                            "Music and AC",
                            "Driving",
                            "Access",
                            "Maintenance"};

                    Collections.addAll(tempQuickGuideReadingResponse, quickGuideReadingResponse.getCategories());

                    // Suggested categories first, in the order listed above
                    for(String s:suggestedCategoryNames){

                        // Only the first category with a given name is taken. Removing it at j and
                        // breaking at once keeps the index loop valid, and any duplicate stays
                        // among the leftovers. Example: server order Driving, Extras, Access
                        // becomes Driving, Access, Extras.
                        for(int j=0;j < tempQuickGuideReadingResponse.size();j++){
                            if(tempQuickGuideReadingResponse.get(j).getCategoryName().toLowerCase().equals(s.toLowerCase())){
                                tempSelectedResponseCategoriesList.add(tempQuickGuideReadingResponse.get(j));
                                tempQuickGuideReadingResponse.remove(j);
                                break;
                            }

                        }
                    }

                    // The matched categories go first, in the suggested order.
                    for(int i =0;i < tempSelectedResponseCategoriesList.size();i++){
                        tempResponseCategoriesList.add(tempSelectedResponseCategoriesList.get(i));
                    }


                    // The unmatched categories follow, in their original relative order.
                    for(int i =0;i < tempQuickGuideReadingResponse.size();i++){
                        tempResponseCategoriesList.add(tempQuickGuideReadingResponse.get(i));
                    }

                    final Categories[] tempResponseCategoriesArray = new Categories[tempResponseCategoriesList.size()];

                    for(int i = 0;i < tempResponseCategoriesList.size();i++){
                        tempResponseCategoriesArray[i] = tempResponseCategoriesList.get(i);
                    }

                    // Pairs the server's variant name with the reordered categories. Its
                    // toString() is the payload stored in the main row.
                    QuickGuideReadingResponse jsonData = new QuickGuideReadingResponse(quickGuideReadingResponse.getVariantName(), tempResponseCategoriesArray);
                    // Save in DB
                    QuickGuideMain quickGuideMain = new QuickGuideMain(MyCarApplication.getCar().getCarId(),
                            jsonData.getVariantName(),
                            jsonData.toString());
                    // The main row is saved before the category rows, which are built with it as
                    // their parent.
                    quickGuideMain.save();
                    for (int i = 0; i < jsonData.getCategories().length; i++) {
                        responseCategoriesList.add(jsonData.getCategories()[i]);
                    }

                /*this is done to maintain proper data structure in db*/
                    for (int i = 0; i < responseCategoriesList.size(); i++) {
                        // The loop runs over responseCategoriesList but reads fields from
                        // jsonData. Both hold the same categories in the same order, so index i
                        // names one category in each.
                        QuickGuideCategories quickGuideCategories = new QuickGuideCategories(quickGuideMain,
                                jsonData.getCategories()[i].getCategoryName(),
                                jsonData.getCategories()[i].getTagLine(),
                                jsonData.getCategories()[i].getDescription().length,
                                0);
                        quickGuideCategories.save();
                        // Each description becomes a row under the category row just saved, so the
                        // category must be saved first.
                        for (int j = 0; j < responseCategoriesList.get(i).getDescription().length; j++) {
                            QuickGuideCategoryDescription quickGuideCategoryDescription = new QuickGuideCategoryDescription(quickGuideCategories,
                                    jsonData.getCategories()[i].getDescription()[j].getQuestion(),
                                    jsonData.getCategories()[i].getDescription()[j].getAnswer(),
                                    jsonData.getCategories()[i].getDescription()[j].getShortDescription(),
                                    jsonData.getCategories()[i].getDescription()[j].getImageUrl(),
                                    false);
                            quickGuideCategoryDescription.save();
                        }
                    }

                    for (int i = 0; i < jsonData.getCategories().length; i++) {
                        // Builds category objects that are not saved, parented to the row returned
                        // by QuickGuideMain.getQuickGuideData().
                        categoriesList.add(new QuickGuideCategories(QuickGuideMain.getQuickGuideData(),
                                jsonData.getCategories()[i].getCategoryName(),
                                jsonData.getCategories()[i].getTagLine(),
                                jsonData.getCategories()[i].getDescription().length,
                                0));
                    }

                    // Error in processing data
                    if (quickGuideMain != null && quickGuideMain.getQuickGuideCategories().size() <= 0) {
                        if (!TLUtility.internetCheck(context)) {
                            Toast.makeText(context, context.getResources().getString(R.string.no_internet_connection_toast), Toast.LENGTH_SHORT).show();
                        } else {
                            Log.i(TAG, "Sorry! Quick guide is currently not available.");
                        }
                    }

                }

                @Override
                public void failure(RestError error) {
                    if (!TLUtility.internetCheck(context)) {
                        Toast.makeText(context, context.getResources().getString(R.string.no_internet_connection_toast), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        catch (Exception e){
            Log.e(TAG,e.getMessage());
        }
    }

    /**
     * Handles one intent at a time on the worker thread. The MSG extra must be present: switching
     * on a null String throws NullPointerException. An unrecognised value matches no case and does
     * nothing.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        // Extract what task it has to perform

        ApiService apiService = RestClient.getApiService();

        HashMap partMap,filesPartMap;
        BimalApiService bimalApiService;
        String msg = intent.getStringExtra(MSG);

        switch (msg) {

            case "ADD":
                //get current Expense ID
                Long id = intent.getLongExtra("ID", -1);
                if (id != -1) {
                    //Prepare the map
                    partMap = getPartMapForExpense(id);

                    filesPartMap = getPartMapForExpenseReceipts(id);
                    if (partMap != null && filesPartMap != null) {
                        addExpense(apiService, partMap, filesPartMap);
                    }
                }
                break;

            // Builds both maps for an existing expense and logs the field map. Its "id" entry is
            // the local expense id as text.
            case "EDIT":
                //get current Expense ID
                Long expenseId = intent.getLongExtra("ID", -1);
                if (expenseId != -1) {
                    //Prepare the map
                    partMap = getPartMapForExpense(expenseId);

                    if (partMap != null) {

                        filesPartMap = getPartMapForExpenseReceipts(expenseId);
                        if (filesPartMap != null) {

                            if (partMap != null)
                                Log.i(TAG_NETWORK_SERVICE, partMap.toString());
                            if (!partMap.get("id").toString().equals("-1"))
                            {
                            }
                        }
                    }
                }
                break;

            case "NEXT_SERVICE":
                // Catches any exception thrown while building or enqueuing the request. The
                // callback runs later, outside this try.
                try {
                    //Start network call
                    fetchNextService(apiService);
                } catch (Exception e){
                    e.printStackTrace();
                }

                break;

            case "SHARE_APP":
                getShareAppMessage();
                break;

            case "ExpenseType":
                getExpenseType(apiService);
                break;

            case "DOCUMENT_ADD":
                // Needs MyCarApplication.document and currentReceipt to be set by the caller.
                // getPartMapForDocumentFile also renames the receipt and saves both records before
                // the upload is sent.
                Document document = MyCarApplication.document;

                HashMap<String, String> addDocumentPartMap = getPartMapForDocument(document);
                HashMap<String, File> documentsFilePartMap = getPartMapForDocumentFile(document);

                if(addDocumentPartMap != null && documentsFilePartMap != null) {

                    bimalApiService = BimalRestClient.getBimalApiService();

                    addDocument(bimalApiService,addDocumentPartMap,documentsFilePartMap);
                }
                break;

            case "DOCUMENT_EDIT":
                // currentReceipt must not be null. The file map is keyed by the receipt's stored
                // name, such as the "fileN" name assigned when it was added.
                Document documentEdit = MyCarApplication.document;
                DocumentReceipt currentReceipt = MyCarApplication.currentReceipt;


                getPartMapForDocumentEdit(documentEdit,currentReceipt.getReceiptId());
                HashMap editDocumentsFilePartMap = new HashMap();
                editDocumentsFilePartMap.put(currentReceipt.getmReceiptName(),getDocumentReceiptFile(currentReceipt.getmReceiptPath()));
                break;


            case "DOCUMENT_FETCH":
                ProgressDialog mProgressDialog = new ProgressDialog(getApplicationContext(),
                        R.style.CustomDialogTheme);
                mProgressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.show();
                break;

            case "DOCUMENT_DELETE":
                // Only a receipt whose server id was filled in by setUpReceiptIds after an upload
                // can be deleted. currentReceipt itself must not be null.
                if(MyCarApplication.currentReceipt.getReceiptId() != null) {
                    deleteDocument();
                }

                break;

            case "EDIT_DOCUMENT_DETAIL":
                // The map built here carries the document's server id and, when set, its formatted
                // expiry date.
                Document params = MyCarApplication.document;
                if(params != null){
                    //Prepare the map
                    partMap = getPartMapForDocumentDetail(params);

                    if (partMap == null){

                    }
                }

                break;
        }
    }

    /**
     * Returns null when no local expense has this id. Otherwise it maps "file1", "file2", and so
     * on, in receipt list order, to a JPEG body for each stored receipt file; two receipts give
     * keys file1 and file2.
     */
    private HashMap getPartMapForExpenseReceipts(Long id) {
        HashMap filesPartMap;
        // get the current expense
        mExpense = Expense.getExpenseFromID(id.intValue());
        if (mExpense == null) {

            filesPartMap = null;
        } else {

            filesPartMap = new HashMap();

            @SuppressLint("UseSparseArrays") List<Receipt> receipts = mExpense.getReceipts();
            for(int i=0;i < receipts.size();i++) {
                Receipt currentReceipt = receipts.get(i);
                filesPartMap.put("file" + (i + 1), getReceiptFile(currentReceipt.getmReceiptName()));
            }
        }

        return filesPartMap;
    }

    /**
     * Only the single current receipt is added, not every receipt of the document. Its key is
     * "file" plus the number of receipts the document already lists: with two listed it is
     * "file2". The receipt is renamed to that key and saved, so setUpReceiptIds can match the
     * server's file name back to it. These saves happen before the upload and stay even if it
     * fails. A null document returns null.
     */
    private HashMap getPartMapForDocumentFile(Document document) {
        HashMap filesPartMap;

        if (document == null) {

            filesPartMap = null;

        } else {
            final List<DocumentReceipt> currentDocumentList  = document.getDocumentReceipts();
            int fileCounter = currentDocumentList .size();
            filesPartMap = new HashMap();

            DocumentReceipt currentReceipt = MyCarApplication.currentReceipt;
            filesPartMap.put("file" + fileCounter, getDocumentReceiptFile(currentReceipt.getmReceiptPath()));
            currentReceipt.setmReceiptName("file" + fileCounter);
            currentReceipt.setmDocument(document);
            currentReceipt.save();

            document.save();
            MyCarApplication.document = document;
        }

        return filesPartMap;
    }

    /**
     * The id is read from MyCarApplication.document, not from the argument; when called from
     * onHandleIntent the two are the same object. The insurance_expiry entry is left out when
     * there is no expiry date.
     */
    private HashMap getPartMapForDocumentDetail(Document document) {
        HashMap partMap;
        String serverDocumentId;

        if (document == null) {
            partMap = null;
        } else {

            @SuppressLint("SimpleDateFormat") DateFormat dateFormatter = new SimpleDateFormat("yyyy/MM/dd");
            final String expireDate = document.getExpiryDate() != null ? dateFormatter.format(document.getExpiryDate()) : null;

            partMap = new HashMap();
            serverDocumentId = ""+MyCarApplication.document.getDocumentServerId();
            if(serverDocumentId != null)
                partMap.put("id",""+serverDocumentId);
            else
                partMap.put("id","");
            if(expireDate != null)
                partMap.put("insurance_expiry",expireDate);
        }

        return partMap;
    }

    /**
     * user_id and car_id are sent as decimal strings. insurance_expiry is added only when an
     * expiry date exists, formatted with the shared dateFormatter.
     */
    private HashMap<String,String> getPartMapForDocument(Document document) {
        HashMap<String,String> partMap;

        if (document == null) {
            partMap = null;
        } else {

            partMap = new HashMap<>();
            partMap.put("user_id",""+MyCarApplication.getUser_2().getUserId());
            partMap.put("car_id",""+document.getCarId());
            if(document.getExpiryDate() != null)
                partMap.put("insurance_expiry",""+dateFormatter.format(document.getExpiryDate()));
        }

        return partMap;
    }

    /**
     * Returns null for a null document. Otherwise the map holds only the given receipt id under
     * "id"; a null id becomes the text "null" through string concatenation.
     */
    private HashMap getPartMapForDocumentEdit(Document document, String id) {
        HashMap partMap;

        if (document == null) {
            partMap = null;
        } else {

            partMap = new HashMap();
            partMap.put("id", "" + id);


        }

        return partMap;
    }

    /**
     * The request sends the field map. The file map is passed through to setUpReceiptIds, which
     * uses its keys to match server file ids after a successful response.
     */
    private void addDocument(BimalApiService apiService, final Map addDocmentPartMap, final HashMap documentsPartMap) {

        apiService.addDocument(addDocmentPartMap).enqueue(new AbstractRestCallback<GetDocumentResponse>() {
            @Override
            public void success(GetDocumentResponse DocumentList) {
                try {

                    // A null body shows an error toast. A body whose status is false is ignored
                    // silently.
                    if (DocumentList == null) {
                        Toast.makeText(getApplicationContext(),"Error in Adding Document.",Toast.LENGTH_SHORT).show();
                    }

                    if (DocumentList != null && DocumentList.isStatus()) {

                        Log.i(TAG_NETWORK_SERVICE, DocumentList.toString());

                        Toast.makeText(getApplicationContext(),getResources().getString(R.string.toast_document_added),Toast.LENGTH_SHORT).show();

                        // The full list returned by the server replaces
                        // MyCarApplication.documentList before the ids are matched.
                        MyCarApplication.documentList = DocumentList;

                        setUpReceiptIds(documentsPartMap,DocumentList);

                    }}catch (Exception e){
                    if(e.getMessage() != null) {
                        Log.e(this.getClass().getSimpleName(), e.getMessage());
                    }
                }
            }

            @Override
            public void failure(RestError error) {
                if (error.getMessage() != null) {
                    Log.i(TAG_NETWORK_SERVICE, error.getMessage());
                }
            }
        });

    }

    /**
     * Links server ids back to local records. The server document whose refDocumentId equals the
     * local document id as text (local id 7 matches "7") gives its id to the local document, which
     * is then saved. Its file details are then filtered to names that were uploaded, and each
     * server file id is written onto the local receipt with the same name.
     */
    private void setUpReceiptIds(HashMap documentsPartMap,GetDocumentResponse DocumentList){
        if(documentsPartMap != null) {
            DocumentDetails[] documentDetails = null;
            // The loop does not stop at a match, so if several server documents share the
            // reference id the last one wins.
            for (int i = 0; i < DocumentList.getDocuments().length; i++) {
                if (DocumentList.getDocuments()[i].getRefDocumentId().equals(Integer.toString(MyCarApplication.document.getDocumentId()))) {
                    documentDetails = DocumentList.getDocuments()[i].getDocumentDetails().clone();
                    Document document = MyCarApplication.document;
                    document.setDocumentServerId(Integer.parseInt(DocumentList.getDocuments()[i].getId()));
                    document.save();
                }
            }
            HashMap fileMap = new HashMap();
            if (documentDetails != null) {
                for (DocumentDetails file : documentDetails) {
                    if (documentsPartMap.containsKey(file.getFileName()))
                        fileMap.put(file.getFileName(), file.getFileId());
                }
            }

            // The loop leaves fileName as the last key it visits. With the single-entry map
            // DOCUMENT_ADD builds, that is the one uploaded name; with an empty map it stays "".
            Set<String> keys = fileMap.keySet();
            String fileName = "";
            for (String key : keys) {
                fileName = key;
            }
            final List<DocumentReceipt> currentDocumentList = MyCarApplication.document.getDocumentReceipts();
            for (int i = 0; i < currentDocumentList.size(); i++) {
                if (currentDocumentList.get(i).getmReceiptName().equals(fileName)) {
                    DocumentReceipt dr = currentDocumentList.get(i);
                    // The server file id becomes the receipt id, which deleteDocument later sends.
                    dr.setReceiptId((String) fileMap.get(currentDocumentList.get(i).getmReceiptName()));
                    dr.setmDocument(MyCarApplication.document);
                    dr.save();
                }
            }
            MyCarApplication.document.save();

        }

    }

    /**
     * Sends the current receipt's server id for deletion and toasts the server's message. A null
     * response body throws in the concatenation, and the catch logs it. On failure a generic toast
     * appears only if the error carries a message.
     */
    private void deleteDocument() {
        final ApiService apiService = RestClient.getApiService();

        apiService.deleteDocument(MyCarApplication.currentReceipt.getReceiptId()).enqueue(new AbstractRestCallback<DeleteDocumentResponse>() {
            @Override
            public void success(DeleteDocumentResponse deleteCarResponse) {
                try{
                    Toast.makeText(getApplicationContext(), "" + deleteCarResponse.getMessage(), Toast.LENGTH_LONG).show();
                }catch (Exception e){
                    Log.e(this.getClass().getSimpleName(), e.getMessage());
                }
            }

            @Override
            public void failure(RestError error) {
                if (error.getMessage() != null) {
                    Toast.makeText(getApplicationContext(),getResources().getString(R.string.toast_please_after_some_time), Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    /**
     * Logs the field map and its "id" entry, then removes "id" from the map. The caller's map
     * therefore no longer holds the local expense id afterwards. "id" is always present when the
     * map comes from getPartMapForExpense.
     */
    private void addExpense(ApiService apiService, final HashMap expenseMap, HashMap expenseReceiptsMap) {

        File file =null;

        if (mExpense != null)
            if (!mExpense.getReceipts().isEmpty()) {
                if (mExpense.getReceipts().get(0) != null)
                    file = new File(mExpense.getReceipts().get(0).getmReceiptName());
            }

                if (expenseMap != null)
                    Log.i(TAG_NETWORK_SERVICE, expenseMap.toString());
                if (expenseMap != null)
                    Log.i(TAG_NETWORK_SERVICE, expenseMap.get("id").toString());
        if(expenseMap != null)
            expenseMap.remove("id");

    }

    /**
     * Requests the next-service estimate for the current car's fuel type and id and the current
     * user's id. A non-null response first finishes any open ServiceHomeActivity. It then saves
     * one NextServiceDB row followed by one NextServiceDetailDB row per cost entry. Storage errors
     * are logged only when they have a message, and request failures are ignored.
     */
    private void fetchNextService(ApiService apiService) {

        apiService.getNextService(MyCarApplication.getCar().getFuelType(),
                                                            Integer.toString(MyCarApplication.getCar().getCarId()),
                                                                Integer.toString(MyCarApplication.getUser_2().getUserId()))
                .enqueue(new AbstractRestCallback<NextService>() {
            @Override
            public void success(NextService nextServiceResponse) {
                if(nextServiceResponse != null){
                    try{
                        if (ServiceHomeActivity.getActivity() != null) {
                            ServiceHomeActivity.getActivity().finish();
                        }

                        NextServiceDB nextServiceDB = new NextServiceDB(nextServiceResponse.getUserId(),
                                                                                nextServiceResponse.getCarId(),
                                                                                    nextServiceResponse.getModelName(),
                                                                                        nextServiceResponse.getEstimatedPrice(),
                                                                                            nextServiceResponse.getNextServiceDate());
                        // The parent row is saved first because each detail row is built with it
                        // as its parent.
                        nextServiceDB.save();
                        for(int i =0; i < nextServiceResponse.getServiceCostDeatilDtos().size(); i++){
                            NextServiceDetail nextServiceDetail = nextServiceResponse.getServiceCostDeatilDtos().get(i);
                            NextServiceDetailDB nextServiceDetailDb = new NextServiceDetailDB(nextServiceDB,
                                                                                                    nextServiceDetail.getServiceId(),
                                                                                                        nextServiceDetail.getKilometer(),
                                                                                                            nextServiceDetail.getMonth(),
                                                                                                                nextServiceDetail.getServiceType(),
                                                                                                                    nextServiceDetail.getPartName(),
                                                                                                                        nextServiceDetail.getPrice());
                            nextServiceDetailDb.save();
                        }

                    }catch (Exception e){
                        if(e.getMessage() != null) {
                            Log.e(this.getClass().getSimpleName(), e.getMessage());
                        }
                    }

                }
            }

            @Override
            public void failure(RestError error) {
            }
        });
    }

    /**
     * Returns null when no local expense has this id. Numeric fields become strings by
     * concatenation; the other entries go in as their getters return them. "id" holds the local
     * expense id, which the EDIT branch and addExpense read back. The date uses the same
     * year/month/day pattern as dateFormatter.
     */
    private HashMap getPartMapForExpense(Long expenseId) {
        HashMap partMap;
        // get the current expense
        mExpense = Expense.getExpenseFromID(expenseId.intValue());

        if (mExpense == null) {

            partMap = null;
        } else {
            partMap = new HashMap();

            partMap.put("userId", "" + MyCarApplication.getUser_2().getUserId());
            partMap.put("id", "" + mExpense.getExpenseId());
            partMap.put("refDataId", mExpense.getRefTypeId());
            partMap.put("cost", "" + mExpense.getCost());
            partMap.put("carId", MyCarApplication.getCar().getCarId());
            partMap.put("date", mExpense.getFormattedDate("yyyy/MM/dd"));
            partMap.put("note", mExpense.getNotes());
            partMap.put("odometer", "" + mExpense.getOdometer());
            partMap.put("customRefDataId", mExpense.getCustomRefTypeId());
        }
        return partMap;
    }

    /**
     * Receipt files are looked up in the app-private "receiptDir" directory, which getDir creates
     * if missing. They are always labelled image/jpeg, whatever their extension. The file is read
     * only when the body is written out, so a missing file fails at send time rather than here.
     */
    private RequestBody getReceiptFile(String filename) {
        // Prepare file
        ContextWrapper cw = new ContextWrapper(NetworkService.this);
        File directory = cw.getDir("receiptDir", Context.MODE_PRIVATE);
        File file = new File(directory, filename); /* Build the full path and set up a new file */
        /* Represents always the data portion of a single part*/
        return RequestBody.create(MediaType.parse("image/jpeg"), file);
    }

    /**
     * Resolves the name inside a fixed folder on external storage and picks the content type
     * through getMimeType. Any exception is printed and null is returned; a name with no dot is
     * one case, because it makes the substring in getMimeType throw.
     */
    private RequestBody getDocumentReceiptFile(String filename) {

        RequestBody requestBody = null;
        try {

            File directoryPathObj = new File(Environment.getExternalStorageDirectory(), "CarBuddyDocuments");
            File file = new File(directoryPathObj, filename);
            requestBody =  RequestBody.create(MediaType.parse(getMimeType(filename)), file);

        }catch (Exception e){
            e.printStackTrace();
        }

        /* Represents always the data portion of a single part*/
        return requestBody;
    }

    /**
     * Turns a list of lists into CarBrand objects. In each inner list, element 0 is the name and
     * element 1 the image URL, and a brand is kept only when both are present. A null outer entry
     * stops the whole scan, a null inner element ends that row, and entries that are not lists are
     * skipped. Example: [["B","u"],["C"],null,["D","v"]] yields only brand B.
     */
    private ArrayList<CarBrand> mapBrandJson(ArrayList arrayList) {

        ArrayList<CarBrand> dataList = new ArrayList<>();

        for (Object o : arrayList) {

            if (o == null) break;
            if (o instanceof ArrayList) {
                CarBrand carBrand = new CarBrand();

                int i = 0;
                for (Object ele : (ArrayList) o) {
                    if (ele == null) {
                        break;
                    }
                    if (i == 0) {
                        carBrand.setCarName(ele.toString());
                    }
                    if (i == 1) {
                        carBrand.setCarBrandImageUrl(ele.toString());
                    }
                    i++;
                }
                if (i > 1) {
                    dataList.add(carBrand);
                }
            }
        }

        return dataList;
    }

    /**
     * Stores the expense types as a new EXPENSE_TYPE row, which the newest-first lookup then
     * prefers, as getShareAppMessage does with the share text.
     */
    private void getExpenseType(ApiService apiService) {
        // A null list is not stored. A failure is only logged, and only when the error carries a
        // message.
        apiService.getExpenseTypes().enqueue(new AbstractRestCallback<List<ExpenseType>>() {
            @Override
            public void success(List<ExpenseType> expenseTypes) {
                if (expenseTypes != null) {
                    new AppConfig(AppConfigType.APP_CONFIG_TYPE_EXPENSE_TYPE, new Gson().toJson(expenseTypes)).save();
                }
            }

            @Override
            public void failure(RestError error) {
                if (error != null && error.getMessage() != null) {
                    Log.i(TAG_EXPENSE_TYPE_FAILURE, error.getMessage());
                }
            }
        });
    }

    /**
     * Fetches the share text for the site id held in string resources. On success the text and
     * mail subject line go to MyCarApplication fields for immediate use, and the text is also
     * saved as a new share-app AppConfig row. A failure is only logged.
     */
    private void getShareAppMessage(){

        final BimalApiService apiService = BimalRestClient.getBimalApiService();

        apiService.getShareMessageAPI(getString(R.string.website_id_number)).enqueue(new AbstractRestCallback<ShareAppResponse>() {
            @Override
            public void success(ShareAppResponse shareAppResponse) {
                if(shareAppResponse != null) {
                    String shareMessage = shareAppResponse.getData().getShareapp();
                    MyCarApplication.shareAppSubjectLine = shareAppResponse.getData().getMailSubjectLine();

                    MyCarApplication.shareAppMessage = shareMessage;
                    AppConfig appConfig = new AppConfig(AppConfigType.APP_CONFIG_TYPE_SHARE_APP_TEXT, shareMessage);
                    appConfig.save();
                }
            }

            @Override
            public void failure(RestError error) {
                if (error != null && error.getMessage() != null) {
                    Log.i(TAG_SHARE_MESSAGE_FAILURE, error.getMessage());
                }
            }
        });
    }

}
