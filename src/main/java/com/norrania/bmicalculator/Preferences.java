/*
 * Lets the user pick the unit mode and saves it as 0 for the first radio button or 1 for the
 * second, under the key that MainActivity reads. onCreate pre-checks the button matching a saved
 * value; run writes the choice and closes the screen.
 */
package com.norrania.bmicalculator;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class Preferences extends ActionBarActivity {
	
	RadioGroup radioGroup;
	RadioButton option1, option2;
	SharedPreferences sharedpreferences;
	public static final String MyPREFERENCES = "MyPrefs" ;
	public static final String Option = "optionKey";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preferences);
		
		radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
		option1 = (RadioButton) findViewById(R.id.option1);
		option2 = (RadioButton) findViewById(R.id.option2);
		
		sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
		
		if (sharedpreferences.contains(Option)) {
			int OptionValue = sharedpreferences.getInt(Option, 0);
			if(OptionValue == 0) {
				option1.setChecked(true);
			} else if(OptionValue == 1) {
				option2.setChecked(true);
			}
		}
	}

	/**
	 * If neither button is checked nothing is written, yet the screen still closes; commit writes
	 * synchronously, so the value is saved before MainActivity resumes and reads it.
	 */
	public void run(View view) {
		Editor editor = sharedpreferences.edit();
		if (option1.isChecked()) {
			editor.putInt(Option, 0);
		} else if (option2.isChecked()) {
			editor.putInt(Option, 1);
		}
		editor.commit();		
		super.onBackPressed();
	}
}
