/*
 * The chosen value is stored in the default shared preferences under "fontsize". The screen itself
 * comes from res/xml/preferences, and readers pick the value up on their next resume.
 */
package com.lanlerio;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings: the list preference "fontsize" (Small, Normal, Large, Huge) that MainActivity and
 * ShowNotiMsgActivity apply on resume.
 */
public class PreferenceClass extends PreferenceActivity {

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
