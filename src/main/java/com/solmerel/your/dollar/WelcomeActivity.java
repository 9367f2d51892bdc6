/*
 * Runs a paged quick-start guide: each button press moves a page counter one step, swapping the
 * background image, caption and page counter text, with English captions whenever the "l" value in
 * "lang1" is "e". At start it checks one-time flags: on the very first start it sets "ex" in
 * "exxx" and closes, and on the first start where "g" in "ggg" is still empty it sets it and opens
 * LanguageActivity. A self-rescheduling timer task polls the "finish" preferences and closes the
 * screen once "f" equals "f". After the last page it stores "w" = "off" in "welcome1" and closes.
 */
package com.solmerel.your.dollar;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class WelcomeActivity extends Activity {
	
	/**
	 * Shared by every polling task; each one-shot task is scheduled on this one timer, so they run
	 * one after another on its single background thread.
	 */
	private Timer _timer = new Timer();
	/**
	 * Current guide page, 1 through 11. It only ever holds whole numbers, so the == checks in the
	 * click handler compare exactly.
	 */
	private double page = 0;
	private Intent languageIntent = new Intent();
	private SharedPreferences finish;
	private SharedPreferences lang1;
	private SharedPreferences languageAsked;
	private TimerTask pollTask;
	private SharedPreferences welcome1;
	private SharedPreferences firstStart;
	
	private LinearLayout linear1;
	private TextView textview1;
	private LinearLayout linear2;
	private TextView textview2;
	private LinearLayout linear3;
	private TextView textview3;
	private Button button1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
		initialize(savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle savedInstanceState) {
		linear1 = findViewById(R.id.linear1);
		textview1 = findViewById(R.id.textview1);
		linear2 = findViewById(R.id.linear2);
		textview2 = findViewById(R.id.textview2);
		linear3 = findViewById(R.id.linear3);
		textview3 = findViewById(R.id.textview3);
		button1 = findViewById(R.id.button1);
		// Each preferences file holds one string flag, read with an empty default so a missing
		// value and an empty value are treated alike.
		finish = getSharedPreferences("finish", Activity.MODE_PRIVATE);
		lang1 = getSharedPreferences("lang1", Activity.MODE_PRIVATE);
		languageAsked = getSharedPreferences("ggg", Activity.MODE_PRIVATE);
		welcome1 = getSharedPreferences("welcome1", Activity.MODE_PRIVATE);
		firstStart = getSharedPreferences("exxx", Activity.MODE_PRIVATE);
		
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Pages are tested from highest to lowest so one click advances exactly one page:
				// tested in ascending order, the page 1 branch would set page to 2 and the page 2
				// branch would then fire in the same click, running through to the end.
				if (page == 11) {
					welcome1.edit().putString("w", "off").commit();
					WelcomeActivity.this.finish();
				}
				if (page == 10) {
					linear2.setBackgroundResource(R.drawable.wel11);
					// Pages 10 and 11 use the same caption in both languages and their own "1/2"
					// and "2/2" counter.
					textview2.setText("Upd. V 3.0!!!");
					textview3.setText("2/2");
					page = 11;
				}
				if (page == 9) {
					linear2.setBackgroundResource(R.drawable.wel10);
					textview2.setText("Upd. V 3.0!!!");
					textview3.setText("1/2");
					page = 10;
				}
				if (page == 8) {
					linear2.setBackgroundResource(R.drawable.wel9);
					textview2.setText("Найдите её в папке Download");
					textview3.setText("9/9");
					page = 9;
					// The Russian caption is set first and replaced only when the language flag is
					// "e"; any other value, including an empty one, keeps Russian.
					if (lang1.getString("l", "").equals("e")) {
						textview2.setText("Find it in the Download folder");
					}
				}
				if (page == 7) {
					linear2.setBackgroundResource(R.drawable.wel8);
					textview2.setText("Сохраните вашу банкноту");
					textview3.setText("8/9");
					page = 8;
					if (lang1.getString("l", "").equals("e")) {
						textview2.setText("Save your bank note");
					}
				}
				if (page == 6) {
					linear2.setBackgroundResource(R.drawable.wel7);
					// Pages 6 and 7 show only an image, so the caption is a single space in both
					// languages.
					textview2.setText(" ");
					textview3.setText("7/9");
					page = 7;
				}
				if (page == 5) {
					linear2.setBackgroundResource(R.drawable.wel6);
					textview2.setText(" ");
					textview3.setText("6/9");
					page = 6;
				}
				if (page == 4) {
					linear2.setBackgroundResource(R.drawable.wel5);
					textview2.setText("Можете выбрать другой цвет. фильтр");
					textview3.setText("5/9");
					page = 5;
					if (lang1.getString("l", "").equals("e")) {
						textview2.setText("You can choose a different color filter");
					}
				}
				if (page == 3) {
					linear2.setBackgroundResource(R.drawable.wel4);
					textview2.setText("Настройте размер и положение");
					textview3.setText("4/9");
					page = 4;
					if (lang1.getString("l", "").equals("e")) {
						textview2.setText("Adjust the size and position");
					}
				}
				if (page == 2) {
					linear2.setBackgroundResource(R.drawable.wel3);
					textview2.setText("Выберите номинал банкноты");
					textview3.setText("3/9");
					page = 3;
					if (lang1.getString("l", "").equals("e")) {
						textview2.setText("Select the denomination of the banknote");
					}
				}
				if (page == 1) {
					linear2.setBackgroundResource(R.drawable.wel2);
					textview2.setText("Обрежьте свою фотографию");
					textview3.setText("2/9");
					page = 2;
					if (lang1.getString("l", "").equals("e")) {
						textview2.setText("Crop your photo");
					}
				}
			}
		});
	}
	
	private void initializeLogic() {
		// Page 1 uses the caption from the layout or the English override below, so the first
		// click shows page 2 with "2/9".
		page = 1;
		// finish() does not return from this method, so the remaining setup still runs on the
		// first start even though the screen is closing.
		if (firstStart.getString("ex", "").equals("")) {
			firstStart.edit().putString("ex", "1").commit();
			WelcomeActivity.this.finish();
		}
		if (lang1.getString("l", "").equals("e")) {
			textview2.setText("Upload your photo");
		}
		if (languageAsked.getString("g", "").equals("")) {
			// The flag is written before starting LanguageActivity, so later starts skip this
			// branch.
			languageAsked.edit().putString("g", "1").commit();
			languageIntent.setAction(Intent.ACTION_VIEW);
			languageIntent.setClass(getApplicationContext(), LanguageActivity.class);
			startActivity(languageIntent);
		}
		// Starts the 100 ms polling chain that watches the "finish" flag.
		_pollFinishFlag();
		if (lang1.getString("l", "").equals("e")) {
			textview1.setText("Quick Start Guide");
			button1.setText("Next");
		}
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the polling chain and its thread with the screen.
		_timer.cancel();
	}
	
	// Polls the "finish" flag every 100 ms and closes the activity once it is set
	public void _pollFinishFlag () {
		pollTask = new TimerTask() {
			@Override
			public void run() {
				// The check and finish() run on the UI thread, not on the timer thread.
				WelcomeActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (finish.getString("f", "").equals("f")) {
							WelcomeActivity.this.finish();
						}
						// Each run schedules the next one-shot task, which gives a 100 ms poll
						// until the screen is destroyed.
						if (!WelcomeActivity.this.isDestroyed()) {
							_pollFinishFlag();
						}
					}
				});
			}
		};
		_timer.schedule(pollTask, 100);
	}
	
	
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		int[] _location = new int[2];
		// Coordinates are relative to the window, not the screen.
		_v.getLocationInWindow(_location);
		return _location[0];
	}
	
	@Deprecated
	public int getLocationY(View _v) {
		int[] _location = new int[2];
		_v.getLocationInWindow(_location);
		return _location[1];
	}
	
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		// Both bounds are inclusive: for 1 and 6, nextInt(6) gives 0 to 5, plus 1 gives 1 to 6. If
		// _max is less than _min, the bound is zero or negative and nextInt throws
		// IllegalArgumentException.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			// The sparse array can keep entries whose value is false, so only positions still
			// marked true are collected.
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input){
		// Converts density-independent pixels to pixels for this display; for example, 16 at a
		// density of 2.0 gives 32.0.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels(){
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels(){
		return getResources().getDisplayMetrics().heightPixels;
	}
	
}
