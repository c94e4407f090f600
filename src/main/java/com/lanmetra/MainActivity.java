/*
 * Launcher activity that inflates activity_main and, on a fresh start, places the daily prayer
 * pager fragment in frame_container.
 */
package com.lanmetra;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.lanmetra.daily.DailySalatViewPagerFragment;

/**
 * The launcher activity: the home screen's pager of daily prayer pages.
 */
public class MainActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// On recreation the fragment manager restores the pager itself, so adding it again would
		// stack a second one.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.frame_container, new DailySalatViewPagerFragment())
					.commit();
		}
	}
}
