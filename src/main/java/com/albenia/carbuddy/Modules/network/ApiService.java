/*
 * Retrofit interface for the car-details, document, expense, service and weather endpoints. Each
 * path constant is relative and resolves against the base URL of the client that creates the
 * proxy. RestClient sends these calls to its host with a default Gson, while KYCBikeRestClient
 * sends the same calls to the partner host with a Gson that reads only @Expose fields. Every
 * method returns an unexecuted Call that the caller must execute or enqueue, and each brace
 * placeholder is filled from the @Path argument of the same name.
 */
package com.albenia.carbuddy.Modules.network;

import com.albenia.carbuddy.Modules.AboutCar.Mappers.OwnersManualBikeObject;
import com.albenia.carbuddy.Modules.AboutCar.Mappers.OwnersManualObject;
import com.albenia.carbuddy.Modules.CarHome.WeatherApiResponse.WeatherApiResponse;
import com.albenia.carbuddy.Modules.Common.DeleteExpenseResponse;
import com.albenia.carbuddy.Modules.Document.Views.Pojo.DeleteDocumentResponse;
import com.albenia.carbuddy.Modules.DriveScore.Network.DrivingInputData;
import com.albenia.carbuddy.Modules.DriveScore.Network.DrivingResponse;
import com.albenia.carbuddy.Modules.Expense.pojo.ExpenseType;
import com.albenia.carbuddy.Modules.ServiceAndMaintenance.Model.ComponentsDetail;
import com.albenia.carbuddy.Modules.ServiceAndMaintenance.Model.NextService;
import com.albenia.carbuddy.Modules.ServiceAndMaintenance.Model.SparePartDetail;
import com.albenia.carbuddy.Modules.bimal.login.rest.response.OrganizationIDResponse;
import com.albenia.carbuddy.Modules.quickGuide.model.QuickGuideReadingResponse;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ApiService {

    /**
     * Relative path: getComponents("abc") requests cardetails/carcomponents/model-name/abc under
     * the base URL, and Retrofit URL-encodes the name.
     */
    String GET_COMPONENT_API = "cardetails/carcomponents/model-name/{model_name}";
    String GET_SPARE_PART_API = "cardetails/sparepartdetails/model-name/{model_name}/pincode/{pincode}";
    String ADD_TRIP_DATA_API = "cardrivingscore/adddrivingtripdata";
    /**
     * Holds the same path as EDIT_DOCUMENT_API, so editDocument and editDocumentDetails reach one
     * endpoint and differ only in the parts they send.
     */
    String EDIT_DOCUMENT_DETAIL_API = "userdetails/editdocument";
    String EDIT_DOCUMENT_API = "userdetails/editdocument";
    String DELETE_DOCUMENT_API = "userdetails/usercardocumentfile/id/{id}";
    String EXPENSE_TYPE_API = "refdata/expensetypes";
    String EDIT_EXPENSE_API = "cardetails/expense/edit";
    String ADD_EXPENSE_API = "cardetails/expense/add";
    String DELETE_EXPENSE_API = "cardetails/expense/id/{id}";
    /**
     * Holds three placeholders, each filled by the getNextService argument annotated with the same
     * name.
     */
    String GET_NEXT_SERVICE_API = "cardetails/servicecost/fuel-type/{fuel_type}/car-id/{car_id}/user-id/{user_id}";
    String OWNERS_MANUAL_API = "cardetails/fetchownersmanual/model-name/{model_name}";
    String OWNERS_MANUAL_BIKE_API = "usermanual/getusermanualdata.json?";
    String QUICK_GUIDE_API = "cardetails/fetchquestiontemplate/carId/{carId}";
    String GET_ORGANIZATION_ID = "dealers/getorganizationdetails/organizationName/{organization_name}";
    String WEATHER_MESSAGE_API = "cardetails/onelinersandgreetings";
    /**
     * The current weather reading at a place, from the weather service rather than the backend;
     * the carbuddy.backend setting points it, as the backend URLs, at another host.
     */
    String CURRENT_WEATHER_URL = System.getProperty("carbuddy.backend", "https://api.weather-service.example/") + "weather/current";




    @GET(GET_COMPONENT_API)
    Call<List<ComponentsDetail>> getComponents(@Path("model_name") String modelName);

    @GET(GET_SPARE_PART_API)
    Call<List<SparePartDetail>> getSpareParts(@Path("model_name") String modelName, @Path("pincode") String pincode);

    @POST(ADD_TRIP_DATA_API)
    Call<DrivingResponse> addTripData(@Body DrivingInputData data);

    /**
     * Each map entry becomes one multipart part. A null map makes Retrofit throw
     * IllegalArgumentException, and if both maps are empty OkHttp will not build a multipart body
     * with no parts. The JSON reply is parsed into an untyped HashMap.
     */
    @Multipart
    @POST(EDIT_DOCUMENT_API)
    Call<HashMap> editDocument(@PartMap Map<String, RequestBody> file, @PartMap Map<String, String> imagePartMap);

    @Multipart
    @POST(EDIT_DOCUMENT_DETAIL_API)
    Call<HashMap> editDocumentDetails(@PartMap Map<String, String> data);

    @DELETE(DELETE_DOCUMENT_API)
    Call<DeleteDocumentResponse> deleteDocument(@Path("id") String documentId);

    @GET(EXPENSE_TYPE_API)
    Call<List<ExpenseType>> getExpenseTypes();

    /**
     * Follows the same multipart contract as editDocument: both maps must be non-null, they must
     * hold at least one entry between them, and the reply is read as an untyped map.
     */
    @Multipart
    @POST(EDIT_EXPENSE_API)
    Call<HashMap> editExpense(@PartMap Map<String, RequestBody> file, @PartMap Map<String, String> imagePartMap);

    @Multipart
    @POST(ADD_EXPENSE_API)
    Call<HashMap> addExpense(@PartMap Map<String, RequestBody> file, @PartMap Map<String, String> imagePartMap);

    /**
     * The int id is written into the path as text, so deleteExpense(42) sends DELETE
     * cardetails/expense/id/42.
     */
    @DELETE(DELETE_EXPENSE_API)
    Call<DeleteExpenseResponse> deleteExpense(@Path("id") int expenseId);

    @GET(GET_NEXT_SERVICE_API)
    Call<NextService> getNextService(@Path("fuel_type") String mFuelType,
                                     @Path("car_id") String mCarId, @Path("user_id") String mUser_Id);

    @GET(OWNERS_MANUAL_API)
    Call<OwnersManualObject> getOwnersManualInBackground(@Path("model_name") String modelName);

    /**
     * model_name and lang_code are added as query parameters, and a null argument leaves that
     * parameter out.
     */
    @GET(OWNERS_MANUAL_BIKE_API)
    Call<OwnersManualBikeObject> getOwnersManualForBikeInBackground(@Query("model_name") String mModelName, @Query("lang_code") String mLangCode);

    @GET(QUICK_GUIDE_API)
    Call<QuickGuideReadingResponse> quickGuide(@Path("carId") int carId);

    @GET(GET_ORGANIZATION_ID)
    Call<List<OrganizationIDResponse>> getOrganizationID(@Path("organization_name") String organizationName);

    @GET(WEATHER_MESSAGE_API)
    Call<WeatherApiResponse> getWeather();

    @GET
    Call<JsonObject> getCurrentWeather(@Url String url, @Query("lat") double latitude, @Query("lon") double longitude);

}
