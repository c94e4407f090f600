package com.lanmetra;

import android.location.Address;
import android.location.Geocoder;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host stand-in for the phone's geocoder: every Geocoder answers with the addresses a test or the
 * start command sets here (Robolectric's own shadow keeps its answer per instance, and the app
 * makes its own).
 */
@Implements(Geocoder.class)
public class HostGeocoder {

	public static List<Address> addresses = new ArrayList<Address>();

	@Implementation
	protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
		return addresses;
	}
}
