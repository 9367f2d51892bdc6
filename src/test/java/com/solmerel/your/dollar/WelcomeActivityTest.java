/*
 * Drives the app's launcher activity under Robolectric and checks the quick-start guide it shows.
 * The tests cover each page's caption, counter and background, the step through all eleven pages,
 * the one-time flags that make the first start open the language choice, the polled finish flag,
 * and two helper methods. Static helpers read and write strings in private SharedPreferences
 * files, start the app through its package launch intent and read view text. LanguageActivityTest
 * reuses these helpers.
 */
package com.solmerel.your.dollar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
	
	/**
	 * Expected textview2 captions, one per page, index-aligned with IMAGES and COUNTERS; index 0
	 * is what a start shows.
	 */
	static final String[] RUSSIAN = {"Загрузите свою фотографию", "Обрежьте свою фотографию", "Выберите номинал банкноты",
			"Настройте размер и положение", "Можете выбрать другой цвет. фильтр", " ", " ", "Сохраните вашу банкноту",
			"Найдите её в папке Download", "Upd. V 3.0!!!", "Upd. V 3.0!!!"};
	static final String[] ENGLISH = {"Upload your photo", "Crop your photo", "Select the denomination of the banknote",
			"Adjust the size and position", "You can choose a different color filter", " ", " ", "Save your bank note",
			"Find it in the Download folder", "Upd. V 3.0!!!", "Upd. V 3.0!!!"};
	static final int[] IMAGES = {R.drawable.wel1, R.drawable.wel2, R.drawable.wel3, R.drawable.wel4, R.drawable.wel5,
			R.drawable.wel6, R.drawable.wel7, R.drawable.wel8, R.drawable.wel9, R.drawable.wel10, R.drawable.wel11};
	/**
	 * The counter runs 1/9 to 9/9 and then restarts at 1/2 for the last two pages, so it can't be
	 * computed from the index.
	 */
	static final String[] COUNTERS = {"1/9", "2/9", "3/9", "4/9", "5/9", "6/9", "7/9", "8/9", "9/9", "1/2", "2/2"};
	
	/**
	 * commit writes synchronously, so the value is in place before the next launch reads it.
	 */
	static void put(String file, String key, String value) {
		RuntimeEnvironment.getApplication().getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
	
	/**
	 * An absent key reads as "", which lets tests compare a never-set flag with the empty string.
	 */
	static String get(String file, String key) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
	}
	
	/** Starts the app as a launcher does: the manifest's MAIN/LAUNCHER activity, through its intent. */
	static Activity launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The launcher component's class name is loaded as a Class so that Robolectric can build
		// that exact activity.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}
	
	/** A start past the one-time flags. */
	static Activity launchLater() throws Exception {
		// Without these, a start stores them itself, closes and opens LanguageActivity, as
		// firstStartsSetTheFlagsCloseAndOpenLanguageChoiceOnce checks.
		put("exxx", "ex", "1");
		put("ggg", "g", "1");
		return launch();
	}
	
	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
	
	/**
	 * index picks the same slot in all three arrays; the image is matched by the resource the
	 * background of linear2 was created from.
	 */
	static void assertPage(Activity activity, String[] captions, int index) {
		assertEquals(COUNTERS[index], text(activity, R.id.textview3));
		assertEquals(captions[index], text(activity, R.id.textview2));
		assertEquals(IMAGES[index], shadowOf(activity.findViewById(R.id.linear2).getBackground()).getCreatedFromResId());
	}
	
	@Test
	public void startShowsPageOneInRussianOrEnglish() throws Exception {
		Activity activity = launchLater();
		assertTrue(activity instanceof WelcomeActivity);
		assertPage(activity, RUSSIAN, 0);
		assertEquals("Краткое руководство", text(activity, R.id.textview1));
		assertEquals("Далее", text(activity, R.id.button1));
		System.out.println("Screen: " + text(activity, R.id.textview1) + " | " + text(activity, R.id.textview2) + " | "
				+ text(activity, R.id.textview3) + " | [" + text(activity, R.id.button1) + "]");
		
		// With no "l" value the screen above came up in Russian; "e" makes a new launch English.
		put("lang1", "l", "e");
		activity = launch();
		assertPage(activity, ENGLISH, 0);
		assertEquals("Quick Start Guide", text(activity, R.id.textview1));
		assertEquals("Next", text(activity, R.id.button1));
	}
	
	@Test
	public void eachPressMovesOnePageAndTheLastStoresTheFlagAndCloses() throws Exception {
		for (String[] captions : new String[][] {RUSSIAN, ENGLISH}) {
			put("lang1", "l", captions == ENGLISH ? "e" : "r");
			// Clearing "w" lets the assertion after the last press see that press's own write, not
			// a leftover.
			put("welcome1", "w", "");
			Activity activity = launchLater();
			// Ten presses go from index 0 to 10: the ninth shows "1/2", the tenth "2/2", and an
			// eleventh stores "off" and finishes.
			for (int index = 1; index < IMAGES.length; index++) {
				activity.findViewById(R.id.button1).performClick();
				assertPage(activity, captions, index);
			}
			assertEquals("", get("welcome1", "w"));
			assertFalse(activity.isFinishing());
			activity.findViewById(R.id.button1).performClick();
			assertEquals("off", get("welcome1", "w"));
			assertTrue(activity.isFinishing());
		}
	}
	
	@Test
	public void firstStartsSetTheFlagsCloseAndOpenLanguageChoiceOnce() throws Exception {
		// With no flags stored, this is a first start; the second launch below finds both flags
		// and neither closes nor starts anything.
		Activity activity = launch();
		assertEquals("1", get("exxx", "ex"));
		assertEquals("1", get("ggg", "g"));
		assertTrue(activity.isFinishing());
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(LanguageActivity.class.getName(), next.getComponent().getClassName());
		
		activity = launch();
		assertFalse(activity.isFinishing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
	
	@Test
	public void finishFlagClosesTheScreenOnAPoll() throws Exception {
		put("finish", "f", "f");
		Activity activity = launchLater();
		// The screen reads the flag on a timer, so the test sleeps in real time and runs due
		// main-looper tasks, up to 40 rounds of 50 ms (2 s).
		for (int wait = 0; wait < 40 && !activity.isFinishing(); wait++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(activity.isFinishing());
		
		// A destroyed screen stops polling, so a flag set after that no longer reaches it.
		put("finish", "f", "");
		// A second instance, built while the flag is clear and then taken through pause, stop and
		// destroy.
		ActivityController<WelcomeActivity> closed = Robolectric.buildActivity(WelcomeActivity.class).setup().pause().stop().destroy();
		put("finish", "f", "f");
		// About 300 ms with the flag set, long enough for a poll still running to have closed it.
		for (int wait = 0; wait < 6; wait++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(closed.get().isFinishing());
	}
	
	@Test
	public void helpersKeepTheirBoundsAndCheckedPositions() throws Exception {
		WelcomeActivity activity = (WelcomeActivity) launchLater();
		Set<Integer> seen = new HashSet<Integer>();
		for (int i = 0; i < 500; i++) {
			// 500 draws must hit both 1 and 6, showing both bounds are inclusive.
			seen.add(activity.getRandom(1, 6));
		}
		assertEquals(new HashSet<Integer>(Arrays.asList(1, 2, 3, 4, 5, 6)), seen);
		
		ListView list = new ListView(activity);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_multiple_choice, new String[] {"a", "b", "c", "d"}));
		list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		list.setItemChecked(1, true);
		list.setItemChecked(2, true);
		list.setItemChecked(3, true);
		// Unchecking 2 leaves 1 and 3, which the helper returns as doubles in ascending order.
		list.setItemChecked(2, false);
		assertEquals(Arrays.asList(1.0, 3.0), activity.getCheckedItemPositionsToArray(list));
	}
}
