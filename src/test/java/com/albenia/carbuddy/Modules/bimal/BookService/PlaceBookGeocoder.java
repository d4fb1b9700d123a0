/*
 * Shadows Android's Geocoder with a fixed table of places. A reverse lookup returns the row
 * nearest a point, and a forward lookup returns the rows whose normalized text contains the query
 * within the given bounds. Each Address is built from one row.
 */
package com.albenia.carbuddy.Modules.bimal.BookService;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The phone's geocoder for a run: it knows the places in PLACES, with their pin codes
 * (Robolectric's own geocoder answers no place names). Names are found by any part of their text,
 * points by the nearest place.
 */
@Implements(Geocoder.class)
public class PlaceBookGeocoder {

    /**
     * Columns: street line, area line, latitude, longitude, pin code. The coordinates are parsed
     * again on every lookup.
     */
    static final String[][] PLACES = {
            {"14 Lodhi Road", "Lodhi Colony, New Delhi", "28.5910", "77.2270", "110003"},
            {"3 Janpath", "Connaught Place, New Delhi", "28.6280", "77.2190", "110001"},
            {"9 Rajpath", "India Gate, New Delhi", "28.6129", "77.2295", "110011"},
            {"21 Okhla Road", "Okhla Phase II, New Delhi", "28.5350", "77.2720", "110020"},
            {"8 Link Road", "Andheri West, Mumbai", "19.1364", "72.8296", "400053"},
    };

    @Implementation
    protected static boolean isPresent() {
        // Reporting a geocoder as present lets app code that checks for one go on to query it.
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        // Nearness is straight distance in degrees, not kilometres. For 28.6139,77.2090, "3
        // Janpath" is about 0.0173 away and "9 Rajpath" about 0.0205, so Janpath wins.
        Address nearest = null;
        double best = Double.MAX_VALUE;
        for (String[] place : PLACES) {
            double d = Math.hypot(Double.parseDouble(place[2]) - latitude, Double.parseDouble(place[3]) - longitude);
            // Strict less-than keeps the earlier row on a tie. Exactly one address comes back
            // whatever maxResults is.
            if (d < best) {
                best = d;
                nearest = address(place);
            }
        }
        List<Address> found = new ArrayList<>();
        found.add(nearest);
        return found;
    }

    @Implementation
    protected List<Address> getFromLocationName(String name, int maxResults) {
        // Without bounds the whole globe is searched.
        return getFromLocationName(name, maxResults, -90, -180, 90, 180);
    }

    @Implementation
    protected List<Address> getFromLocationName(String name, int maxResults, double south, double west, double north, double east) {
        List<Address> found = new ArrayList<>();
        for (String[] place : PLACES) {
            String text = key(place[0] + place[1]);
            double lat = Double.parseDouble(place[2]), lng = Double.parseDouble(place[3]);
            // A name that normalizes to empty matches nothing rather than every row. Matching
            // stops at maxResults, and the bounds are inclusive.
            if (found.size() < maxResults && !key(name).isEmpty() && text.contains(key(name))
                    && lat >= south && lat <= north && lng >= west && lng <= east) {
                found.add(address(place));
            }
        }
        return found;
    }

    /** Letters and digits only, so "3 Janpath,Connaught Place" finds "3 Janpath, Connaught Place". */
    private static String key(String text) {
        return text.toLowerCase(Locale.US).replaceAll("[^a-z0-9]", "");
    }

    private static Address address(String[] place) {
        Address address = new Address(Locale.US);
        address.setAddressLine(0, place[0]);
        address.setAddressLine(1, place[1]);
        address.setLatitude(Double.parseDouble(place[2]));
        address.setLongitude(Double.parseDouble(place[3]));
        address.setPostalCode(place[4]);
        return address;
    }
}
