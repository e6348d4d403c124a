/*
 * Tests LocationUtils with a shadowed Geocoder, a last known network fix set on the
 * LocationManager's shadow, and a StandInServer serving the city and GPS-upload endpoints.
 * requestLocation and locateByNetwork report to a listener that collects results into a
 * synchronized list. waitFor pumps the main looper until a condition holds. Results are checked in
 * the stored client info, the stored city and city code, and the server's call log. The second
 * test's steps must run in order, since each one sees the state the previous step left.
 */
package com.baidu.homework.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.baidu.homework.activity.index.IndexPreference;
import com.baidu.homework.router.CommonInfoServiceImpl;
import com.syronix.export.ClientInfo;
import com.syronix.export.ExportCenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import server.StandInServer;

/** A host asks for the location: the network fix is geocoded, stored for the hybrid pages' client info, and the city is fetched from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationUtilsTest.PlaceGeocoder.class)
public class LocationUtilsTest {
    /** The device geocoder: answers with the test's addresses. */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder {
        static final List<Address> PLACES = Collections.synchronizedList(new ArrayList<>());

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            // Returns a copy, so later changes by the test do not affect a list already handed
            // out; the coordinates and max are ignored.
            return new ArrayList<>(PLACES);
        }
    }

    private final StandInServer server = StandInServer.start();
    /**
     * Synchronized because the listener may be called from another thread.
     */
    private final List<LocationUtils.LocationInfo> got = Collections.synchronizedList(new ArrayList<>());
    private ActivityController<Activity> page;

    @After
    public void stop() {
        server.stop();
        // The list is static and would otherwise carry into the next test.
        PlaceGeocoder.PLACES.clear();
        if (page != null) {
            page.destroy();
        }
    }

    /**
     * Runs up to 500 rounds of idling the main looper and sleeping 10 ms, about five seconds, then
     * asserts the condition.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private static void fixAt(double latitude, double longitude) {
        Location fix = null;
        // Latitude 0 sets the provider's last known location to null, meaning there is no fix.
        if (latitude != 0) {
            fix = new Location(LocationManager.NETWORK_PROVIDER);
            fix.setLatitude(latitude);
            fix.setLongitude(longitude);
        }
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
    }

    private static Address place(String city, String postalCode, String line) {
        // Admin area and sub-locality are fixed, so the district read back is always the
        // sub-locality.
        Address address = new Address(Locale.CHINA);
        address.setAdminArea("北京市");
        address.setLocality(city);
        address.setSubLocality("海淀区");
        address.setPostalCode(postalCode);
        address.setAddressLine(0, line);
        return address;
    }

    @Test
    public void aGrantedFixIsStoredForTheReadersAndItsCityFetched() throws Exception {
        server.put("/course/user/cityinfo", "{\"errNo\":0,\"errstr\":\"\",\"data\":{\"userCityInfoV1\":{\"cityCode\":110100,\"cityName\":\"北京\"}}}");
        server.put("/course/user/gpsupload", "{\"errNo\":0,\"errstr\":\"\",\"data\":{}}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        fixAt(39.9, 116.4);
        // Longer than 50 characters, to check that the stored address is cut to its first 50.
        String line = "北京市海淀区中关村大街一号院二号楼三单元四层五〇六室北京市海淀区中关村大街一号院二号楼三单元四层五〇六室";
        PlaceGeocoder.PLACES.add(place("北京市", null, line));
        page = Robolectric.buildActivity(Activity.class).setup();

        LocationUtils.requestLocation(page.get(), got::add, true);
        waitFor(() -> !got.isEmpty());

        LocationUtils.LocationInfo info = got.get(0);
        assertTrue(info.success);
        assertEquals("海淀区", info.district);
        ClientInfo client = ExportCenter.getInstance().getConfig().getClientInfo();
        assertEquals("北京市", client.getCity());
        assertEquals("39.9", client.getLatitude());
        assertEquals("116.4", client.getLongitude());
        assertEquals(line.substring(0, 50), client.getAddress());
        // The city code comes from the server's cityinfo answer.
        waitFor(() -> CommonInfoServiceImpl.getLocalCityId() == 110100);
        waitFor(() -> !server.calls("/course/user/gpsupload").isEmpty());
        // The upload body carries the fix's coordinates as form fields.
        String sent = server.calls("/course/user/gpsupload").get(0).body;
        assertTrue(sent, sent.contains("latitude=39.9") && sent.contains("longitude=116.4"));
    }

    @Test
    public void withoutPermissionOrFixNothingStoredChangesAndTheCityCodeComesFromThePostalCodeOrTheServer() throws Exception {
        // These stored values must stay in place through the steps that find no fix.
        PreferenceUtils.setString(IndexPreference.KEY_LOCATION_CITY, "上海市");
        PreferenceUtils.setInt(IndexPreference.KEY_LOCATION_CITY_CODE, 310000);
        fixAt(31.2, 121.5);
        // The postal code equals the city code, and the local city id is later read from it.
        PlaceGeocoder.PLACES.add(place("杭州市", "330100", "西湖"));
        // no permission: the listener is not called and nothing is looked up
        LocationUtils.locateByNetwork(got::add, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(got.isEmpty());
        assertEquals("上海市", LocationUtils.getCity());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        fixAt(0, 0);
        LocationUtils.locateByNetwork(got::add, false);
        waitFor(() -> !got.isEmpty());
        // With the permission but no last fix, the listener is still called, with success false.
        assertFalse("no last fix", got.get(0).success);
        assertEquals("上海市", LocationUtils.getCity());

        fixAt(30.3, 120.2);
        LocationUtils.locateByNetwork(got::add, false);
        waitFor(() -> got.size() == 2);
        assertTrue(got.get(1).success);
        assertEquals("杭州市", LocationUtils.getCity());
        // The city id is taken from the postal code without asking the server.
        assertEquals(330100, CommonInfoServiceImpl.getLocalCityId());
        assertTrue("a postal code asks the server nothing", server.calls("/course/user/cityinfo").isEmpty());

        // no postal code and the city lookup fails: the stored city code is cleared
        PlaceGeocoder.PLACES.set(0, place("杭州市", "", "西湖"));
        LocationUtils.locateByNetwork(got::add, false);
        // Waits for the third answer and for the id to drop to 0, both together.
        waitFor(() -> got.size() == 3 && CommonInfoServiceImpl.getLocalCityId() == 0);
        // Exactly one cityinfo request, made for this last step; no cityinfo answer is registered
        // in this test.
        assertEquals(1, server.calls("/course/user/cityinfo").size());
    }
}
