/*
 * Checks with Robolectric that pressing button2 on LanguageActivity stores "e" under "l" in
 * "lang1" and closes the screen, and that a later start then shows the guide's header, first
 * caption and button in English.
 */
package com.solmerel.your.dollar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LanguageActivityTest {
	
	@Test
	public void englishIsStoredAndTheGuideShowsIt() throws Exception {
		Activity language = Robolectric.buildActivity(LanguageActivity.class).setup().get();
		language.findViewById(R.id.button2).performClick();
		assertEquals("e", WelcomeActivityTest.get("lang1", "l"));
		assertTrue(language.isFinishing());
		
		// Both one-time flags are preset here, so the launcher screen stays open on page one.
		Activity welcome = WelcomeActivityTest.launchLater();
		assertEquals("Quick Start Guide", WelcomeActivityTest.text(welcome, R.id.textview1));
		assertEquals("Upload your photo", WelcomeActivityTest.text(welcome, R.id.textview2));
		assertEquals("Next", WelcomeActivityTest.text(welcome, R.id.button1));
	}
}
