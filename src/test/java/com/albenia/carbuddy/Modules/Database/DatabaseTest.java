/*
 * Each test opens an ActiveAndroid database with the app's model classes, saves one user, and then
 * checks the models' static queries and MyCarApplication's loaders against rows the test has just
 * saved. The car helper ties every car to that user. The date helper builds dates at local
 * midnight, so dates saved and read back compare equal. The tests cover loading the user and
 * default car at start-up, saving a row again to update it, listing expenses newest first with
 * odometer bounds, and deleting a car's documents along with their receipts.
 */
package com.albenia.carbuddy.Modules.Database;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Configuration;
import com.albenia.carbuddy.Modules.Common.AppConfigType;
import com.albenia.carbuddy.Modules.Common.MyCarApplication;
import com.albenia.carbuddy.Modules.Database.DBModel.AppConfig;
import com.albenia.carbuddy.Modules.Database.DBModel.Car;
import com.albenia.carbuddy.Modules.Database.DBModel.CorneringPoints;
import com.albenia.carbuddy.Modules.Database.DBModel.Document;
import com.albenia.carbuddy.Modules.Database.DBModel.DocumentReceipt;
import com.albenia.carbuddy.Modules.Database.DBModel.Drive;
import com.albenia.carbuddy.Modules.Database.DBModel.DrivePoints;
import com.albenia.carbuddy.Modules.Database.DBModel.Expense;
import com.albenia.carbuddy.Modules.Database.DBModel.HardAccelerationPoints;
import com.albenia.carbuddy.Modules.Database.DBModel.HardBrakePoints;
import com.albenia.carbuddy.Modules.Database.DBModel.NextServiceDB;
import com.albenia.carbuddy.Modules.Database.DBModel.NextServiceDetailDB;
import com.albenia.carbuddy.Modules.Database.DBModel.Notification;
import com.albenia.carbuddy.Modules.Database.DBModel.NotificationModel;
import com.albenia.carbuddy.Modules.Database.DBModel.ParkYourVehiclePojo;
import com.albenia.carbuddy.Modules.Database.DBModel.QuickGuideCategories;
import com.albenia.carbuddy.Modules.Database.DBModel.QuickGuideCategoryDescription;
import com.albenia.carbuddy.Modules.Database.DBModel.QuickGuideGetStarted;
import com.albenia.carbuddy.Modules.Database.DBModel.QuickGuideMain;
import com.albenia.carbuddy.Modules.Database.DBModel.Receipt;
import com.albenia.carbuddy.Modules.Database.DBModel.RecentSearches;
import com.albenia.carbuddy.Modules.Database.DBModel.ServiceCenterModel;
import com.albenia.carbuddy.Modules.Database.DBModel.ServiceComponentDetails;
import com.albenia.carbuddy.Modules.Database.DBModel.ServiceRequestModel;
import com.albenia.carbuddy.Modules.Database.DBModel.ServiceSparePartDetails;
import com.albenia.carbuddy.Modules.Database.DBModel.SpeedingPoints;
import com.albenia.carbuddy.Modules.Database.DBModel.TrackService;
import com.albenia.carbuddy.Modules.Database.DBModel.User;
import com.albenia.carbuddy.Modules.Database.DBModel.WeatherData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The app's data kept and read back through its own models and queries. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    /**
     * Saved in setup; every car made by car() points to it, and user.cars() is read through it.
     */
    private User user;

    /** Opens the database with the model classes MyCarApplication.onCreate registers. */
    @Before
    public void openDatabase() {
        Configuration.Builder config = new Configuration.Builder(RuntimeEnvironment.getApplication());
        // Any model that the tests touch, directly or through MyCarApplication, must be listed
        // here so ActiveAndroid knows it and creates its table.
        config.addModelClasses(User.class, Receipt.class, Expense.class, Car.class, RecentSearches.class,
                AppConfig.class, Document.class, DocumentReceipt.class, NotificationModel.class,
                QuickGuideMain.class, QuickGuideCategories.class, QuickGuideCategoryDescription.class, QuickGuideGetStarted.class,
                WeatherData.class, TrackService.class, ServiceCenterModel.class, NextServiceDB.class, NextServiceDetailDB.class,
                Notification.class, ServiceComponentDetails.class, ServiceRequestModel.class, ServiceSparePartDetails.class,
                ParkYourVehiclePojo.class, CorneringPoints.class, Drive.class, DrivePoints.class, HardAccelerationPoints.class,
                HardBrakePoints.class, SpeedingPoints.class);
        // Must run before any save, or the user saved below has no database to go into.
        ActiveAndroid.initialize(config.create());

        // The only user row, so setUserFromDB(1) in the first test reads this one.
        user = new User(7, "Asha", "asha@mail.example", "1.0", "dev", "", "", "Pune", "", "15", "Android",
                "9800000000", "Pune", "Pixel", "Google");
        user.save();
    }

    /**
     * carId is the app's own car id, which queries such as getData, getCurrentExpense and
     * getDocumentListForCar take; it is not the row id from getId(). The car is saved at once, and
     * mileage 18.5 and month of manufacture 5 are the values asserted later.
     */
    private Car car(int carId, String model) {
        Car car = new Car(carId, 7, 2015, 5, 2016, 6, 12000, 18.5, user, "Honda", model, "VX", "Petrol",
                "0.1", "kycJson", "http://img.example/" + carId);
        car.save();
        return car;
    }

    /**
     * month is 1-based here, while Calendar's is 0-based, so date(2020, 3, 5) sets month 2, which
     * is March. clear() zeroes the time fields, so two calls with the same arguments give equal
     * Dates.
     */
    private static Date date(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day);
        return calendar.getTime();
    }

    @Test
    public void userAndCurrentCarAreReadBackAsTheAppLoadsThem() {
        Car city = car(101, "City");
        // Changed after the first save and saved again, so this also checks that a second save
        // updates the row.
        city.setCarRegistrationNumber("MH12AB1234");
        city.save();
        car(102, "Jazz");

        // startup: the first user row, then the default car id kept in AppConfig
        MyCarApplication.setUserFromDB(1);
        assertEquals("Asha", MyCarApplication.getUser_2().getName());
        assertEquals("9800000000", MyCarApplication.getUser_2().getMobNumber());
        // The default car is kept as the car id "101", not the row id; setCarFromDB loads that
        // car, and the test checks it by comparing row ids with city.
        AppConfig.updateAppConfig(AppConfigType.APP_CONFIG_TYPE_DEFAULT_CAR_ID, "101");
        MyCarApplication.setCarFromDB();
        Car current = MyCarApplication.getCar();
        assertEquals(city.getId(), current.getId());
        assertEquals("City", current.getModel());
        assertEquals(18.5, current.getMileage(), 0);
        assertEquals(5, current.getMonthOfManufacture());
        assertEquals("Asha", current.getUser().getName());
        // Looked up by car id; it returns the number set before the second save.
        assertEquals("MH12AB1234", Car.getCarRegNoByCarId(101));

        // saving again updates the row instead of adding one
        current.setMeterReading(15000);
        // A second save of a loaded model updates its row, so the count stays at 2 and
        // getData(101) reads 15000.
        current.save();
        assertEquals(2, Car.getAllCar().size());
        assertEquals(15000, Car.getData(101).getMeterReading());

        List<Car> cars = user.cars();
        assertEquals(2, cars.size());
        // Jazz was saved last, and getLatestCars returns it first.
        assertEquals("Jazz", Car.getLatestCars().get(0).getModel());
    }

    @Test
    public void expensesComeNewestFirstAndGoWithTheirCar() {
        MyCarApplication.setCar(car(101, "City"));
        car(102, "Jazz");
        // Saved out of date order (January, March, February) so that the query's own ordering is
        // what the test checks; the fourth expense belongs to car 102.
        new Expense(date(2020, 1, 10), "Fuel", 1500, 10000, "", 101, new ArrayList<String>()).save();
        new Expense(date(2020, 3, 5), "Service", 4000, 12500, "", 101, new ArrayList<String>()).save();
        new Expense(date(2020, 2, 1), "Fuel", 1800, 11000, "", 101, new ArrayList<String>()).save();
        new Expense(date(2020, 2, 2), "Fuel", 900, 500, "", 102, new ArrayList<String>()).save();

        // Only car 101's three expenses come back, newest first: 5 March, then 1 February, then 10
        // January.
        List<Expense> expenses = Expense.getCurrentExpense(101);
        assertEquals(3, expenses.size());
        assertEquals(date(2020, 3, 5), expenses.get(0).getDate());
        assertEquals(date(2020, 2, 1), expenses.get(1).getDate());
        assertEquals(date(2020, 1, 10), expenses.get(2).getDate());
        assertEquals(12500, Expense.getMaxOdometerReading());

        // an entry dated between two others must keep its odometer between theirs
        HashMap<String, Long> bounds = Expense.getMinMaxOdometerForGivenDate(date(2020, 2, 15));
        // 15 February lies between 1 February (11000) and 5 March (12500), which give the bounds;
        // car 102's 2 February entry at 500 does not become the min.
        assertEquals(Long.valueOf(11000), bounds.get("min"));
        assertEquals(Long.valueOf(12500), bounds.get("max"));

        // The car and its expenses go through separate calls, each keyed by car id.
        Car.deleteCar(101);
        Expense.deleteExpense(101);
        assertNull(Car.getData(101));
        assertTrue(Expense.getCurrentExpense(101).isEmpty());
        // Only car 102's expense is left.
        assertEquals(1, Expense.getAllExpense().size());
    }

    @Test
    public void deletingACarsDocumentsTakesTheirReceipts() {
        Document insurance = new Document(101, 3, "Insurance", date(2021, 6, 30));
        insurance.save();
        // Both receipts refer to the saved document and are read back in the order they were
        // saved.
        new DocumentReceipt(insurance, "File1", "", "policy.jpg").save();
        new DocumentReceipt(insurance, "File2", "", "receipt.jpg").save();

        Document read = Document.getDocumentListForCar(101).get(0);
        assertEquals(date(2021, 6, 30), read.getExpiryDate());
        assertEquals(2, read.getDocumentReceipts().size());
        assertEquals("policy.jpg", read.getDocumentReceipts().get(0).getmReceiptPath());

        // Deletes by car id; the receipts are checked through the earlier insurance object, whose
        // getDocumentReceipts must find none left.
        Document.deleteDocument(101);
        assertTrue(Document.getDocumentListForCar(101).isEmpty());
        assertTrue(insurance.getDocumentReceipts().isEmpty());
    }
}
