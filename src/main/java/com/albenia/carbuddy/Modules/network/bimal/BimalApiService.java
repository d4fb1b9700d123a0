/*
 * Retrofit interface for the partner-site endpoints: code generation and verification, profile and
 * car records, the car catalogue, expenses, outlets, coupons, offers, service booking and payment,
 * feedback and enquiries. BimalRestClient and DealerRestClient each build a proxy of it against
 * the same base URL, using a Gson that reads only @Expose fields, so response classes are filled
 * only where annotated. Several constants and literal paths point at one endpoint, and the
 * requests to it differ only in the fields or parts they carry. Every method returns an unexecuted
 * Call.
 */
package com.albenia.carbuddy.Modules.network.bimal;

import com.albenia.carbuddy.Modules.CarProfile.ApiResponse.DeleteCarResponse;
import com.albenia.carbuddy.Modules.CarProfile.ApiResponse.GetCarDetailResponse;
import com.albenia.carbuddy.Modules.CarProfile.ApiResponse.GetUserIdResponse;
import com.albenia.carbuddy.Modules.CarProfile.Pojo.CarBrandModelCalss;
import com.albenia.carbuddy.Modules.CarProfile.Pojo.CarModelResponse;
import com.albenia.carbuddy.Modules.Common.ShareAppResponse;
import com.albenia.carbuddy.Modules.Database.DBModel.UserCar;
import com.albenia.carbuddy.Modules.Document.Views.Pojo.GetDocument.GetDocumentResponse;
import com.albenia.carbuddy.Modules.Expense.pojo.ExpenseResponse;
import com.albenia.carbuddy.Modules.Expense.pojo.PostExpenseResponse;
import com.albenia.carbuddy.Modules.FeedBack.FeedBackResponse;
import com.albenia.carbuddy.Modules.Locator.Mapper.DealerAndServiceCenterResponse;
import com.albenia.carbuddy.Modules.Locator.Mapper.DealerAndServiceCentersStatus;
import com.albenia.carbuddy.Modules.Offers.rest.response.OffersResponse;
import com.albenia.carbuddy.Modules.bimal.BookService.Models.ServiceAgreementPojo;
import com.albenia.carbuddy.Modules.bimal.BookService.coupons.CouponsResponse;
import com.albenia.carbuddy.Modules.bimal.BookService.rest.response.CancelAppointmentResponse;
import com.albenia.carbuddy.Modules.bimal.BookService.rest.response.PaymentsModeResponse;
import com.albenia.carbuddy.Modules.bimal.BookService.rest.response.PostServiceResponse;
import com.albenia.carbuddy.Modules.bimal.BookService.rest.response.ServiceTypeResponse;
import com.albenia.carbuddy.Modules.bimal.BookService.rest.response.SubmitRatingResponse;
import com.albenia.carbuddy.Modules.bimal.login.rest.response.LoginResponse;
import com.albenia.carbuddy.Modules.bimal.verification.rest.response.VerificationResponse;
import com.albenia.carbuddy.Modules.network.bimal.Response.PayOnlineRequestResponse;
import com.albenia.carbuddy.Modules.network.bimal.Response.ServiceRequestResponse;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface BimalApiService {


    /**
     * postLoginDetails uses this path, and postVerificationDetails uses the verify path below,
     * whose reply carries the status and a UserInfo.
     */
    String CB_LOGIN_API = "verification/generateotp.json";
    String CB_VERIFICATION_API = "verification/verifyotp.json";
    String USER_DETAIL_API = "customerprofile/updateuserdetails.json";
    String GET_BRAND_API_NEW = "brands/fetchbrands.json";
    /**
     * GET_VARIANT_API and GET_MODEL_API hold the same path. getVariants, getModels and
     * getModelsTest all call it and differ only in the query parameters they send.
     */
    String GET_VARIANT_API = "modelvariant/fetchvariants.json";
    String ADD_DOCUMENT_API = "carinfo/postdocument.json";
    /**
     * editCar and deleteCar use this same path as literals, so sendCarDetails, editCar and
     * deleteCar all post form fields to one endpoint.
     */
    String CAR_DETAIL_API = "carinfo/postcardetails.json";
    /**
     * addExpense, editExpense and deleteExpense share this path. The first two send multipart
     * parts, with editExpense adding expense_id, while deleteExpense sends a form holding
     * expense_id and mode.
     */
    String POST_EXPENSE = "expensedetails/postexpense.json";
    String EXPENSE_HISTORY = "expensedetails/getexpense.json";
    String GET_MODEL_API = "modelvariant/fetchvariants.json";
    String GET_DEALER_AND_SERVICE_CENTER_API = "outlet/getalldatalist.json";
    String GET_DEALER_AND_SERVICE_CENTER_STATUS_API = "outlet/getoutletstatus.json";
    String GET_COUPONS_CODE_API = "coupon/getcoupons.json";
    String GET_OFFERS = "offer/getoffer.json";
    /**
     * Carries a fixed lang_code query. Retrofit keeps it and appends the website_id from
     * getServiceTypes after it, for example ?lang_code=en&website_id=7.
     */
    String CB_SERVICE_TYPES = "servicetype/getservicetype.json?lang_code=en";
    String CB_SERVICE_SCHEDULE_LOG = "service/getservicehistory.json";
    String CB_USER_CARS_API = "carinfo/fetchusercars.json";
    String FEEDBACK_API = "feedback/postfeedback.json";
    String SHARE_MESSAGE_API = "website/getappsharemessage.json";
    /**
     * Holds the same path as GET_PAY_ONLINE. getPaymentOption and getPayOnline parse its reply
     * into different response types.
     */
    String GET_PAYMENT_OPTION = "service/getpaymentoption.json";
    String GET_AMOUNT_DETALI = "service/getamountdetail.json";
    String GET_PAYMENT_MODE = "service/getpayment.json";
    String GET_PAY_ONLINE = "service/getpaymentoption.json";
    String GET_SERVICE_AGREEMENT = "page/getapptermsconditions.json";


    /**
     * RequestBody parts are sent as given, while the int and long parts go through the Gson
     * converter and are written as their numbers. A null RequestBody argument drops that part.
     * Each imagePartMap entry becomes a further part named by its key, and a null map throws
     * IllegalArgumentException.
     */
    @Multipart
    @POST(POST_EXPENSE)
    Call<PostExpenseResponse> addExpense(
            @Part("cust_id") int cust_id,
            @Part("expense_type") RequestBody tyreServicing,
            @Part("expense_category") RequestBody expense_category,
            @Part("cost") long cost,
            @Part("car_id") int car_id,
            @Part("expense_date") RequestBody date,
            @Part("expense_notes") RequestBody expense_notes,
            @Part("odometer") long odometer,
            @Part("website_id") RequestBody websiteId,
            @PartMap Map<String, RequestBody> imagePartMap
    );

    /**
     * Sends the same parts to the same path as addExpense. The only difference in the request is
     * the extra expense_id part.
     */
    @Multipart
    @POST(POST_EXPENSE)
    Call<PostExpenseResponse> editExpense(
            @Part("expense_id") long expense_id,
            @Part("cust_id") int cust_id,
            @Part("expense_type") RequestBody tyreServicing,
            @Part("expense_category") RequestBody expense_category,
            @Part("cost") long cost,
            @Part("car_id") int car_id,
            @Part("expense_date") RequestBody date,
            @Part("expense_notes") RequestBody expense_notes,
            @Part("odometer") long odometer,
            @Part("website_id") RequestBody websiteId,
            @PartMap Map<String, RequestBody> imagePartMap

    );

    /**
     * Both values go out as query parameters, and a null websiteId leaves website_id out of the
     * URL.
     */
    @GET(EXPENSE_HISTORY)
    Call<ExpenseResponse> getExpenseLogs(
            @Query("cust_id") int cust_id,
            @Query("website_id") String websiteId
    );

    @GET(GET_MODEL_API)
    Call<CarModelResponse> getVariants(
            @Query("website_id") String websiteId,
            @Query("model_name") String model_name,
            @Query("expire") String expire
    );

    @GET(GET_MODEL_API)
    Call<CarModelResponse> getModels(
            @Query("website_id") String websiteId
    );

    /**
     * Sends brand_name where getVariants sends model_name. Both add expire to the shared variants
     * path.
     */
    @GET(GET_MODEL_API)
    Call<CarModelResponse> getModelsTest(
            @Query("website_id") String websiteId,
            @Query("brand_name") String brandName,
            @Query("expire") String expire
    );

    @GET(GET_BRAND_API_NEW)
    Call<CarBrandModelCalss> getBrand(@Query("website_id") String websiteId);

    /**
     * Each map entry becomes a form field with the Integer written as text, so {car_id=12} gives
     * car_id=12. A null map, key or value makes Retrofit throw IllegalArgumentException.
     */
    @FormUrlEncoded
    @POST(CAR_DETAIL_API)
    Call<GetCarDetailResponse> sendCarDetails(
            @FieldMap Map<String, Integer> car_id
    );

    /**
     * Each map entry becomes a query parameter. A null map, key or value makes Retrofit throw
     * IllegalArgumentException.
     */
    @GET(GET_DEALER_AND_SERVICE_CENTER_API)
    Call<DealerAndServiceCenterResponse> getDealerAndServiceCenters(
            @QueryMap Map<String, String> query
    );

    @GET(GET_DEALER_AND_SERVICE_CENTER_STATUS_API)
    Call<DealerAndServiceCentersStatus> getDealerAndServiceCentersStatus(
            @QueryMap Map<String, String> query
    );

    @GET(GET_COUPONS_CODE_API)
    Call<CouponsResponse> getCouponsCode(
            @Query("website_id") String websiteId,
            @Query("registration") String registration
    );

    @GET(GET_OFFERS)
    Call<OffersResponse> getOffers(
            @QueryMap Map<String, String> query
    );

    @GET(CB_SERVICE_TYPES)
    Call<ServiceTypeResponse> getServiceTypes(
            @Query("website_id") String websiteId
    );

    /**
     * ServiceRequestResponse is also the parse target for getPaymentOption and getAmountDetail, so
     * one class reads replies from three endpoints.
     */
    @GET(CB_SERVICE_SCHEDULE_LOG)
    Call<ServiceRequestResponse> getServiceLogs(
            @Query("cust_id") int cust_id,
            @Query("website_id") String websiteId);

    @GET(CB_USER_CARS_API)
    Call<UserCar> getUserSavedCars(
            @Query("website_id") String websiteId,
            @Query("cust_id") int cust_id
    );

    @FormUrlEncoded
    @POST(FEEDBACK_API)
    Call<FeedBackResponse> sendFeedback(
            @FieldMap Map<String, String> feedBackRequest
    );

    @GET(SHARE_MESSAGE_API)
    Call<ShareAppResponse> getShareMessageAPI(
            @Query("website_id") String websiteId
    );

    @GET(GET_PAYMENT_OPTION)
    Call<ServiceRequestResponse> getPaymentOption(
            @Query("website_id") String websiteId,
            @Query("lang_code") String langCode
    );

    @GET(GET_AMOUNT_DETALI)
    Call<ServiceRequestResponse> getAmountDetail(
            @Query("service_id") String service_id,
            @Query("website_id") String websiteId
    );

    @GET(GET_PAY_ONLINE)
    Call<PayOnlineRequestResponse> getPayOnline(
            @Query("website_id") String websiteId,
            @Query("service_id") String service_id
    );

    @GET(GET_PAYMENT_MODE)
    Call<PaymentsModeResponse> getPayMentMode(
            @Query("website_id") String websiteId
    );

    @FormUrlEncoded
    @POST(USER_DETAIL_API)
    Call<GetUserIdResponse> sendUserDetails(
            @FieldMap Map<String, String> userDetails
    );

    @GET(GET_SERVICE_AGREEMENT)
    Call<ServiceAgreementPojo> getAgreementText(
            @Query("website_id") String websiteId
    );

    /**
     * Document details travel as plain form fields taken from the map, not as a multipart upload.
     */
    @FormUrlEncoded
    @POST(ADD_DOCUMENT_API)
    Call<GetDocumentResponse> addDocument(
            @FieldMap Map<String, String> userDetails
    );

    /**
     * Every argument is a form field. Retrofit omits any field whose value is null, so a null
     * refer_code or registration_id is not sent at all. The reply is parsed into
     * VerificationResponse.
     */
    @FormUrlEncoded
    @POST(CB_VERIFICATION_API)
    Call<VerificationResponse> postVerificationDetails(
            @Field("verification_code") String verification_code,
            @Field("mobile_no") String mobile_no,
            @Field("website_id") String website_id,
            @Field("registration_id") String registration_id,
            @Field("refer_code") String refer_code,
            @Field("type") String type
    );

    /**
     * Posts the mobile number, site id, name and device id as form fields, leaving out any that
     * are null. The reply is parsed into LoginResponse.
     */
    @FormUrlEncoded
    @POST(CB_LOGIN_API)
    Call<LoginResponse> postLoginDetails(
            @Field("mobile_no") String mobile_no,
            @Field("website_id") String website_id,
            @Field("name") String name,
            @Field("device_id") String device_id
    );

    @FormUrlEncoded
    @POST("service/updateservicedetail.json")
    Call<PostServiceResponse> updateServiceDetail(
            @FieldMap Map<String, String> userDetails
    );

    @FormUrlEncoded
    @POST("service/cancelappointment.json")
    Call<CancelAppointmentResponse> postCancelAppointment(
            @FieldMap Map<String, String> userDetails
    );

    @FormUrlEncoded
    @POST("service/servicerating.json")
    Call<SubmitRatingResponse> postRating(
            @FieldMap Map<String, String> userDetails
    );

    @FormUrlEncoded
    @POST("service/postservice.json")
    Call<PostServiceResponse> postAppointmentDetails(
            @FieldMap Map<String, String> userDetails
    );

    /**
     * Uses the same path and Integer-valued form map as sendCarDetails, so its request matches
     * that call and only the response type it is parsed into differs.
     */
    @FormUrlEncoded
    @POST("carinfo/postcardetails.json")
    Call<GetCarDetailResponse> editCar(
            @FieldMap Map<String, Integer> car_id
    );

    /**
     * Reaches the same endpoint as sendCarDetails but takes String values, so the map can carry
     * non-numeric fields. The reply is read as DeleteCarResponse.
     */
    @FormUrlEncoded
    @POST("carinfo/postcardetails.json")
    Call<DeleteCarResponse> deleteCar(
            @FieldMap Map<String, String> car_id
    );


    @FormUrlEncoded
    @POST("enquiry/postenquiryapp.json")
    Call<PostServiceResponse> sendPostEnquiry(
            @FieldMap Map<String, String> map
    );


    /**
     * Form-encoded, unlike the multipart addExpense and editExpense on the same path. expense_id
     * is written as its number, mode is sent as given, and a null mode is dropped from the form.
     */
    @FormUrlEncoded
    @POST(POST_EXPENSE)
    Call<PostExpenseResponse> deleteExpense(
            @Field("expense_id") long expense_id,
            @Field("mode") String mode
    );

}
