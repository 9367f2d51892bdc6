/*
 * Lets the user pick the language of the quick-start guide: a press stores "r" (Russian) or "e"
 * (English) as "l" in "lang1", which every caption of WelcomeActivity reads, and closes the screen.
 */
package com.solmerel.your.dollar;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class LanguageActivity extends Activity {
	
	private SharedPreferences lang1;
	
	private Button button1;
	private Button button2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.language);
		initialize(savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle savedInstanceState) {
		button1 = findViewById(R.id.button1);
		button2 = findViewById(R.id.button2);
		lang1 = getSharedPreferences("lang1", Activity.MODE_PRIVATE);
		
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				lang1.edit().putString("l", "r").commit();
				finish();
			}
		});
		button2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				lang1.edit().putString("l", "e").commit();
				finish();
			}
		});
	}
	
	private void initializeLogic() {
	}
}
