/*
 * A screen that adds nothing to NavDrawerActivity: its onCreate only hands off to the superclass.
 */
package app.garnetro.main;

import android.os.Bundle;

import org.pelsatra.garnetro.NavDrawerActivity;

public class PlainScreenA extends NavDrawerActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
