/*
 * Builds an eight-page swipeable pager of DailySalatFragment pages with a row of dot indicators
 * that follows the selected page, and when the view is created also starts AdhaanService, reads a
 * GPS fix and creates a shared TextToSpeech engine. getGPS saves the coordinates to shared
 * preferences and reverse-geocodes them into the static city, state, country and country_code
 * fields. It then calls notifyDataSetChanged so the adapter's getItemPosition asks each page to
 * update. An empty or failed geocode posts gps_runnable on the handler, which raises count and
 * calls getGPS again. The adapter, pager, dots layout and engine are static, so the most recently
 * created view replaces them for every instance.
 */
package com.lanmetra.daily;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lanmetra.R;
import com.lanmetra.SubmissionApplication;
import com.lanmetra.adhaan.AdhaanService;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Locale;

public class DailySalatViewPagerFragment extends Fragment implements TextToSpeech.OnInitListener {
	/**
	 * This instance's root view, so no view outlives the fragment that built it.
	 */
	private View view;

	/**
	 * A pager adapter that represents 8 DailySalatFragment objects, in sequence.
	 */
	public static MyPagerAdapter adapter;

	/**
	 * The pager widget, which handles animation and allows swiping horizontally.
	 */
	public static ViewPager pager;
	/**
	 * Shared across instances: onCreateView shuts down any previous engine before making a new
	 * one, and onInit sets its language.
	 */
	public static TextToSpeech tts;
	public static int ClockHeight = 0, ClockWidth = 0;

	/**
	 * Filled by getGPS with at most one Geocoder result; the four strings below are copied from
	 * its first entry, or set to "" when there is none or reading it throws.
	 */
	public static List<Address> addresses;
	public static String city, state, country, country_code;
	double latitude, longitude, altitude;

	Handler handler = new Handler();
	/**
	 * Retries run by gps_runnable; one is posted only while this is below 2, so after the first
	 * attempt (0 posts a retry, retry at 1 posts another, retry at 2 stops) at most two retries
	 * run.
	 */
	int count = 0;

	Runnable gps_runnable = new Runnable() {

		@Override
		public void run() {
			count++;
			getGPS();
		}
	};

	public DailySalatViewPagerFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With no parent container no view is inflated and null is returned, so nothing below
		// runs.
		if (container == null) {
			return null;
		}
		view = inflater.inflate(R.layout.home_viewpager,
				container, false);
		// Instantiate a ViewPager and a PagerAdapter.

		pager = (ViewPager) view.findViewById(R.id.viewpager_home);
		mDotsLayout = (LinearLayout) view.findViewById(R.id.page_indicator);
		adapter = new MyPagerAdapter(getChildFragmentManager());

		pager.setAdapter(adapter);
		// 4 dp converted to pixels for the gap between pages, e.g. 8 px at density 2.0.
		int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 4,
				getResources().getDisplayMetrics());
		pager.setPageMargin(pageMargin);

		// Eight dots to match getCount, with the first one active.
		setUpPageIndicator(8);
		setActiveDrawables(0);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int pos) {
				setActiveDrawables(pos);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		// Runs after the adapter is set, because a successful lookup calls
		// adapter.notifyDataSetChanged.
		getGPS();
		
		Intent alarm = new Intent(view.getContext(), AdhaanService.class);
		alarm.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		view.getContext().startService(alarm);

		try {
			if (tts != null) {
				tts.shutdown();
			}
			tts = new TextToSpeech(view.getContext(), this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return view;
	}

	/**
	 * A simple pager adapter
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return 8;
		}

		@Override
		public Fragment getItem(int position) {

			return DailySalatFragment.newInstance(position);
		}

		@Override
		public int getItemPosition(Object object) {

			// notifyDataSetChanged calls this for each live page, so it serves as the hook that
			// makes every page refresh. The super result keeps the existing fragments in place
			// rather than recreating them.
			DailySalatFragment f = (DailySalatFragment) object;
			if (f != null) {
				f.update();
			}
			return super.getItemPosition(object);
		}

	}

	@Override
	public void onInit(int status) {

		if (status == TextToSpeech.SUCCESS) {

			// The language follows the device locale; missing data or an unsupported language is
			// only logged and the engine is kept.
			int result = tts.setLanguage(Locale.getDefault());

			if (result == TextToSpeech.LANG_MISSING_DATA
					|| result == TextToSpeech.LANG_NOT_SUPPORTED) {
				Log.e("TTS", "This Language is not supported");
			}

		} else {
			Log.e("TTS", "Initilization Failed!");
		}

	}

	public static interface LocationUpdater {

		public void update();
	}

	// *********************************************PAGE
	// INDICATOR*****************************************
	private static LinearLayout mDotsLayout;
	private static Drawable activeDrawable, inactiveDrawable;
	// Indicator size in px
	private float mIndicatorSize;
	private static float SCALE;

	/**
	 * SCALE converts the 10 dp dot size to pixels, e.g. 30 px at density 3.0. Existing dots are
	 * removed so a repeated setup does not add a second row.
	 */
	private void makeShapes() {
		SCALE = getResources().getDisplayMetrics().density;
		mIndicatorSize = 10 * SCALE;
		activeDrawable = getResources().getDrawable(R.drawable.whitecircle);
		inactiveDrawable = getResources().getDrawable(R.drawable.browncircle);
		if (mDotsLayout != null && mDotsLayout.getChildCount() > 0)
			mDotsLayout.removeAllViews();
	}

	private void setUpPageIndicator(int count) {
		makeShapes();
		for (int pagePos = 0; pagePos < count; pagePos++) {
			ImageView imageView = new ImageView(view.getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					(int) mIndicatorSize, (int) mIndicatorSize);
			// Side margins are two-thirds of the dot size and top and bottom equal it, e.g. a 20
			// px dot gets 13 px sides (13.33 truncated) and 20 px above and below.
			params.setMargins((int) (mIndicatorSize / 1.5),
					(int) (mIndicatorSize), (int) (mIndicatorSize / 1.5),
					(int) mIndicatorSize);

			imageView.setLayoutParams(params);

			imageView.setImageDrawable(inactiveDrawable);
			if (pagePos == 0) {
				imageView.setImageDrawable(activeDrawable);
			}

			mDotsLayout.addView(imageView);
		}
	}

	/**
	 * An index outside the range of dots leaves every dot inactive.
	 */
	private void setActiveDrawables(int pageNum) {
		for (int dotNum = 0; dotNum < mDotsLayout.getChildCount(); dotNum++) {
			ImageView imgView = (ImageView) mDotsLayout.getChildAt(dotNum);
			if (dotNum == pageNum)
				imgView.setImageDrawable(activeDrawable);
			else
				imgView.setImageDrawable(inactiveDrawable);
		}
	}

	// *********************************************PAGE
	// INDICATOR*****************************************

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Removing and re-adding the same adapter makes the pager rebuild its pages for the new
		// configuration; the dots are then reset to the first page.
		pager.setAdapter(null);
		pager.setAdapter(adapter);
		setActiveDrawables(0);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops any pending retry so gps_runnable does not call getGPS after the fragment is
		// destroyed.
		handler.removeCallbacks(gps_runnable);

		try {
			// Any exception here, such as from an engine that was never created, is only printed.
			tts.stop();
			tts.shutdown();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onDetach() {
		super.onDetach();

		// Clear the support library's child fragment manager so a stale one
		// is not reused when the fragment is attached again.
		try {
			// A missing field or failed access is rethrown unchecked.
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
	void getGPS(){
		
		// Each call makes a new GPSTracker and stores it in SubmissionApplication.gpsTracker,
		// replacing the previous one.
		SubmissionApplication.gpsTracker = new GPSTracker(view.getContext());
		if (SubmissionApplication.gpsTracker.canGetLocation()) {
			latitude = SubmissionApplication.gpsTracker.getLatitude();
			longitude = SubmissionApplication.gpsTracker.getLongitude();
			altitude = SubmissionApplication.gpsTracker.getAltitude();
			Log.d("lat = " + latitude + "  lng = " + longitude, "altitude = "
					+ altitude);
			// A fix of exactly 0,0 is treated as no fix and not saved, so the preferences keep the
			// last saved coordinates; the values are narrowed to float.
			if (latitude != 0 || longitude != 0) {
				SharedPreferences.Editor editor = SubmissionApplication.myPrefs.edit();
				editor.putFloat("LAT", (float) latitude);
				editor.putFloat("LNG", (float) longitude);
				editor.putFloat("ALT", (float) altitude);
				editor.commit();
			}			
			try {
				Geocoder gcd = new Geocoder(view.getContext(),
						Locale.getDefault());
				addresses = gcd.getFromLocation(latitude, longitude, 1);
			} catch (IOException e1) {
				e1.printStackTrace();
				// A geocoder I/O failure schedules another attempt 3 seconds later while count is
				// below 2.
				if (count < 2)
					handler.postDelayed(gps_runnable, 3000);

			}
			try {

				// An empty result blanks the place fields and retries; any exception while reading
				// the result blanks them without retrying.
				if (addresses.size() < 1) {

					city = "";
					state = "";
					country = "";
					country_code = "";
					if (count < 2)
						handler.postDelayed(gps_runnable, 3000);
				} else {

					city = addresses.get(0).getLocality();
					state = addresses.get(0).getAdminArea();
					country = addresses.get(0).getCountryName();
					country_code = addresses.get(0).getCountryCode();
					// Triggers getItemPosition for each page, which calls update so the pages show
					// the new place.
					adapter.notifyDataSetChanged();
				}
			} catch (Exception ex1) {
				city = "";
				state = "";
				country = "";
				country_code = "";

			}

		} else {
			Toast.makeText(view.getContext(), "Location not available",
					Toast.LENGTH_LONG).show();
		}		
	}
}
