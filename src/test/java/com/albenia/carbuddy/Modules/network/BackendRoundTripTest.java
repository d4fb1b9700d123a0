/*
 * Runs the app's Retrofit interface against a backend server that is started once for the class on
 * a free loopback port and stopped after it. One test reads the brand list. The other signs up,
 * checks that a wrong code is refused and the issued one accepted, adds the last listed variant as
 * a car for the new user, and then reads the user's saved cars to find that same car with its
 * brand, variant, fuel and dates. The server's lastOtp supplies the code it sent, so no SMS is
 * involved.
 */
package com.albenia.carbuddy.Modules.network;

import com.albenia.carbuddy.Modules.CarProfile.ApiResponse.GetCarDetailResponse;
import com.albenia.carbuddy.Modules.CarProfile.Pojo.CarBrandModelCalss;
import com.albenia.carbuddy.Modules.CarProfile.Pojo.CarModel;
import com.albenia.carbuddy.Modules.Database.DBModel.Car;
import com.albenia.carbuddy.Modules.Database.DBModel.UserCar;
import com.albenia.carbuddy.Modules.bimal.verification.rest.response.VerificationResponse;
import com.albenia.carbuddy.Modules.network.bimal.BimalApiService;
import com.albenia.carbuddy.Modules.network.bimal.BimalRestClient;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The app's own Retrofit client, pointed by the carbuddy.backend property at the stand-in backend
 * on a free loopback port: a new user signs up with the code the server sent, adds a car, and the
 * server gives that car back.
 */
public class BackendRoundTripTest {

    /**
     * Sent as the website id on each request. The car body carries the same id as the integer 1.
     */
    private static final String WEBSITE_ID = "1";
    /**
     * The only number the sign-up test uses; the server keeps its issued code under it.
     */
    private static final String MOBILE = "9876543210";
    private static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.start();
        // Read by the clients' static initialisers, so it is set before BimalRestClient is first used.
        System.setProperty("carbuddy.backend", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        // Cleared before the server stops, so the property does not outlive it.
        System.clearProperty("carbuddy.backend");
        server.stop();
    }

    @Test
    public void brandListComesFromTheBackend() throws Exception {
        // execute() runs the call on the test thread, and body() is the parsed reply.
        CarBrandModelCalss brands = BimalRestClient.getBimalApiService().getBrand(WEBSITE_ID).execute().body();
        assertTrue(brands.getStatus());
        assertTrue(brands.getData().size() > 1);
        // The server must list Chevrolet first, so the order of the reply matters here.
        assertEquals("Chevrolet", brands.getData().get(0).getName());
    }

    @Test
    public void signUpThenAddACarAndReadItBack() throws Exception {
        BimalApiService api = BimalRestClient.getBimalApiService();
        assertTrue(api.postLoginDetails(MOBILE, WEBSITE_ID, "Asha", "device-1").execute().body().getStatus());
        String otp = server.lastOtp(MOBILE);
        String wrong = otp.equals("000000") ? "111111" : "000000";
        // A refused code comes back as status false in a parsed body, not as an HTTP error, since
        // body() is read.
        assertFalse(api.postVerificationDetails(wrong, MOBILE, WEBSITE_ID, "", "", "Android").execute().body().getStatus());
        VerificationResponse verified = api.postVerificationDetails(otp, MOBILE, WEBSITE_ID, "", "", "Android").execute().body();
        assertTrue(verified.getStatus());
        int userId = verified.getUserInfo().getUserId();

        // Variants are looked up by the brand and model text, and the last entry in the list is
        // used.
        List<CarModel> variants = api.getVariants(WEBSITE_ID, "Chevrolet beat", "true").execute().body().getCarModelList();
        CarModel variant = variants.get(variants.size() - 1);
        Map<String, Integer> car = new HashMap<>();
        car.put("website_id", 1);
        // cust_id ties the car to the user who just verified.
        car.put("cust_id", userId);
        car.put("meterReading", 0);
        car.put("monthOfManufacture", 3);
        car.put("yrOfManufacture", 2021);
        car.put("yrOfPurchase", 2021);
        car.put("variant_id", variant.getId());
        GetCarDetailResponse added = api.sendCarDetails(car).execute().body();
        assertTrue(added.isStatus());

        UserCar saved = api.getUserSavedCars(WEBSITE_ID, userId).execute().body();
        assertTrue(saved.getStatus());
        // The new user has only the car just added.
        assertEquals(1, saved.getCar().length);
        Car back = saved.getCar()[0];
        // The id in the add reply must equal the id the saved-cars call returns, which ties both
        // calls to one record.
        assertEquals(added.getAddCarData().getCar_id(), back.getCarId());
        assertEquals(userId, back.getUserId());
        assertEquals("Chevrolet", back.getBrand());
        assertEquals(variant.getVariant(), back.getCarVariant());
        assertEquals(variant.getFuelType(), back.getFuelType());
        assertEquals(2021, back.getYrOfManufacture());
        assertEquals(3, back.getMonthOfManufacture());
    }
}
