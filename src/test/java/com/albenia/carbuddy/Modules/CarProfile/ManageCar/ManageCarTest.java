/*
 * Walks one user through managing cars on the real screens: sign-up with a diesel Sail, adding a
 * Cruze from the manage screen, switching the current car from the drawer, editing the Cruze's
 * variant, and deleting it after first declining. After each step it checks the screen, the local
 * tables and the backend's cars records for this customer. The drawer's MY CAR group lists the
 * cars, then "add a car", then "manage", so manage is child 2 with one car and child 3 with two.
 */
package com.albenia.carbuddy.Modules.CarProfile.ManageCar;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.albenia.carbuddy.AppHost;
import com.albenia.carbuddy.Modules.CarHome.TLHomeWizardActivity;
import com.albenia.carbuddy.Modules.Common.AppConfigType;
import com.albenia.carbuddy.Modules.Common.MyCarApplication;
import com.albenia.carbuddy.Modules.Database.DBModel.AppConfig;
import com.albenia.carbuddy.Modules.Database.DBModel.Car;
import com.albenia.carbuddy.Modules.Database.DBModel.Document;
import com.albenia.carbuddy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Manage cars: the list, switching the current car, editing the variant, deleting. */
@RunWith(RobolectricTestRunner.class)
public class ManageCarTest {

    @Test
    public void addSwitchEditAndDeleteCars() {
        AppHost host = new AppHost();
        // a diesel Sail: its model has no diesel schedule, so no service is due
        Activity home = host.signUpToHome("Meera Iyer", "9876550001", "Chevrolet", "Chevrolet Sail", "1.3 LS");
        // The user id that serverCars() matches against cust_id in the backend's car records.
        int customer = MyCarApplication.getUser_2().getUserId();

        // MY CAR > manage (after the one car and "add a car"), then its own add button
        Activity manage = host.drawerItem(home, 0, 2);
        assertEquals(1, rows(manage).getAdapter().getCount());
        assertTrue(AppHost.textOf(row(manage, "Sail")).contains(manage.getString(R.string.service_not_available)));
        manage.findViewById(R.id.addNewCarButton).performClick();
        // awaitNext() waits for the brand list the add button asks for. addCar then picks
        // Chevrolet, the Cruze and LTZ, and returns the home screen.
        home = host.addCar(host.awaitNext(), "Chevrolet", "Chevrolet Cruze", "LTZ");
        assertEquals(202, MyCarApplication.getCar().getCarId());
        assertEquals(serverCars(customer).toString(), 2, serverCars(customer).size());

        // switch the current car: MY CAR > the first car
        home = host.drawerItem(home, 0, 0);
        assertTrue(home instanceof TLHomeWizardActivity);
        // Child 0 is the first car listed. Choosing it makes car 302 current and stores it as the
        // default car id.
        assertEquals(302, MyCarApplication.getCar().getCarId());
        assertEquals("302", AppConfig.getAppConfigValueFromKey(AppConfigType.APP_CONFIG_TYPE_DEFAULT_CAR_ID));

        // edit the Cruze's variant: the edited car's own variant stays offered, the others too
        manage = host.drawerItem(home, 0, 3);
        // row() finds the Cruze by its text, so the order of the cars in the list does not matter.
        row(manage, "Cruze").findViewById(R.id.manageCar_editCarImage).performClick();
        Activity variants = host.next();
        assertTrue(variants instanceof ManageVariantActivity);
        ListView list = (ListView) variants.findViewById(R.id.listView);
        // The variants can arrive after the screen opens. until() keeps the main thread running
        // until the adapter is set.
        AppHost.until(() -> list.getAdapter() != null);
        // Row 0 is the Diesel heading, so row 1 taps LT, a variant other than the current LTZ.
        assertEquals("[Diesel, LT, LTZ, LTZ AT]", items(list).toString());
        list.performItemClick(AppHost.getRow(list, 1), 1, 1);
        // next() opens the month and year screen, and its button saves the edit.
        host.next().findViewById(R.id.getStartedSelectModelYearButton).performClick();
        home = host.awaitNext();
        assertTrue(home instanceof TLHomeWizardActivity);
        // After the edit, the Cruze is listed under id 201 both locally and on the backend, no
        // longer 202.
        assertEquals("[201, 302]", carIds().toString());
        assertEquals(5, Document.getDocumentListForCar(201).size());
        // get(1) is the second of this customer's records in the backend's order, which here is
        // the Cruze.
        assertEquals("LT", serverCars(customer).get(1).get("car_variant"));
        assertEquals(201, serverCars(customer).get(1).get("car_id"));

        // delete the Cruze: "no" keeps it, "yes, delete" removes it here and on the server
        manage = host.drawerItem(home, 0, 3);
        row(manage, "Cruze").findViewById(R.id.manageCar_DeleteCarImage).performClick();
        // The dialog's "no" button leaves both cars in the Car table.
        ShadowDialog.getLatestDialog().findViewById(R.id.dont_delete_car).performClick();
        assertEquals(2, Car.getAllCar().size());
        row(manage, "Cruze").findViewById(R.id.manageCar_DeleteCarImage).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(AppHost.textOf(confirm.getWindow().getDecorView()).contains("Chevrolet Cruze"));
        confirm.findViewById(R.id.delete_car).performClick();
        // The deletion also reaches the backend, so the test waits until the Car table is down to
        // one row.
        AppHost.until(() -> Car.getAllCar().size() == 1);
        assertEquals(1, rows(manage).getAdapter().getCount());
        assertEquals("[302]", carIds().toString());
        assertEquals(1, serverCars(customer).size());
        assertEquals(302, MyCarApplication.getCar().getCarId());
    }

    private static ListView rows(Activity manage) {
        ListView list = (ListView) manage.findViewById(R.id.manageCarList);
        AppHost.until(() -> list.getAdapter() != null);
        return list;
    }

    /**
     * Returns the first row whose text contains the given text, scrolled into view by getRow, and
     * fails the test when no row does.
     */
    private static View row(Activity manage, String text) {
        ListView list = rows(manage);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (AppHost.textOf(AppHost.getRow(list, i)).contains(text)) {
                return AppHost.getRow(list, i);
            }
        }
        throw new AssertionError(text + " not listed");
    }

    private static List<String> items(ListView list) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            items.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return items;
    }

    /**
     * Sorted, so comparisons do not depend on the order Car.getAllCar() returns.
     */
    private static List<Integer> carIds() {
        List<Integer> ids = new ArrayList<>();
        for (Car car : Car.getAllCar()) {
            ids.add(car.getCarId());
        }
        java.util.Collections.sort(ids);
        return ids;
    }

    /**
     * equals on the boxed customer id matches only records whose cust_id is an Integer of the same
     * value.
     */
    private static List<Map<String, Object>> serverCars(int customer) {
        List<Map<String, Object>> cars = new ArrayList<>();
        for (Map<String, Object> car : AppHost.backend.records("cars")) {
            if (car.get("cust_id").equals(customer)) {
                cars.add(car);
            }
        }
        return cars;
    }
}
