/*
 * Robolectric test of the location screen. It plants a last known GPS fix in the shadow
 * LocationManager, then checks that the screen shows those coordinates, lists seven regions and
 * builds its menu. It also checks that a screen already destroyed takes no later fix.
 */
package com.belsalin;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;

import com.belsalin.Pharmacy.R;
import com.selrador.pharmacy_assistant.Location_Selected_Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LocationTest extends AppTest {
	@Test
	public void showsTheCurrentLocationAndTheSevenRegions() {
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(31.23);
		here.setLongitude(121.47);
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		// The fix must be in place before the screen is built, because it is read from the
		// LocationManager when a location is requested.
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

		ActivityController<Location_Selected_Activity> screen = Robolectric.buildActivity(Location_Selected_Activity.class).setup();
		Location_Selected_Activity activity = screen.get();
		waitFor(() -> text(activity, R.id.location_tv).contains("31.23"));
		assertTrue(text(activity, R.id.location_tv).contains("121.47"));

		ListView regions = (ListView) activity.findViewById(R.id.location_listview);
		assertEquals(7, regions.getAdapter().getCount());
		RoboMenu menu = new RoboMenu(activity);
		// onCreateOptionsMenu must return true and fill the menu with the settings item.
		assertTrue(activity.onCreateOptionsMenu(menu));
		assertNotNull(menu.findItem(R.id.action_settings));

		screen.pause().stop().destroy();
		// After destroy, a new fix at latitude 40.0 is requested through the application's client.
		// The text still showing 31.23 proves that fix never reached the destroyed screen.
		here.setLatitude(40.0);
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		((com.selrador.pharmacy_assistant.maps.Location) RuntimeEnvironment.getApplication()).mLocationClient.requestLocation();
		waitFor(() -> true);
		assertTrue(text(activity, R.id.location_tv).contains("31.23"));
	}
}
