/*
 * Runs a body mass index calculator whose inputs depend on a stored unit mode: 0 means centimetres
 * and kilograms, 1 means feet, inches, stones and pounds. The mode lives in a private preferences
 * file that the Preferences screen writes. onCreate and onResume read it to show or hide the
 * second pair of inputs, and calculate reads it again on each press to pick the formula. Both
 * modes divide weight in kilograms by the square of height in metres, map the result to one of
 * seven bands and show the weights that give a BMI of 18.5 to 25.
 */
package com.norrania.bmicalculator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;

public class MainActivity extends Activity {
	
	/**
	 * The third and fourth fields are used only in mode 1; mode 0 hides them with GONE, so they
	 * take no layout space either.
	 */
	EditText edittext1, edittext2, edittext3, edittext4;
	TextView textview1, textview2, textview3, a1, a2, a3, a4;
	/**
	 * These two values must stay equal to the constants of the same names in Preferences, or the
	 * two screens would read and write different files or keys.
	 */
	public static final String MyPREFERENCES = "MyPrefs" ;
	public static final String Option = "optionKey";
	SharedPreferences sharedpreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		edittext1 = (EditText) findViewById(R.id.edittext1);
		edittext2 = (EditText) findViewById(R.id.edittext2);
		edittext3 = (EditText) findViewById(R.id.edittext3);
		edittext4 = (EditText) findViewById(R.id.edittext4);
		textview1 = (TextView) findViewById(R.id.textview1);
		textview2 = (TextView) findViewById(R.id.textview2);
		textview3 = (TextView) findViewById(R.id.textview3);
		a1 = (TextView) findViewById(R.id.a1);
		a2 = (TextView) findViewById(R.id.a2);
		a3 = (TextView) findViewById(R.id.a3);
		a4 = (TextView) findViewById(R.id.a4);
		
		sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE); 
		// With no saved mode the settings screen opens at once; until one is saved, getInt falls
		// back to 0, so this screen acts as metric.
		if (!sharedpreferences.contains(Option)) {
			startPreferences();
		} else {
			int OptionValue = sharedpreferences.getInt(Option, 0);
			if(OptionValue == 0) {
				a1.setText(getString(R.string.b1));
				a2.setText(getString(R.string.b2));
				a3.setVisibility(View.GONE);
				a4.setVisibility(View.GONE);
				edittext3.setVisibility(View.GONE);
				edittext4.setVisibility(View.GONE);
			} else if(OptionValue == 1) {
				a1.setText(getString(R.string.a1));
				a2.setText(getString(R.string.a2));
				a3.setVisibility(View.VISIBLE);
				a4.setVisibility(View.VISIBLE);
				edittext3.setVisibility(View.VISIBLE);
				edittext4.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	public void onResume(){
		super.onResume();
		
		// Every return to this screen, including the one after Preferences closes, empties inputs
		// and results and repeats the unit switch below, so a newly saved mode takes effect
		// without a restart.
		edittext1.setText("");
		edittext1.setFocusableInTouchMode(true);
		edittext1.requestFocus();
		edittext2.setText("");
		edittext3.setText("");
		edittext4.setText("");
		textview1.setText("");
		textview2.setText("");
		textview3.setText("");
		
		int OptionValue = sharedpreferences.getInt(Option, 0);
		if(OptionValue == 0) {
			a1.setText(getString(R.string.b1));
			a2.setText(getString(R.string.b2));
			a3.setVisibility(View.GONE);
			a4.setVisibility(View.GONE);
			edittext3.setVisibility(View.GONE);
			edittext4.setVisibility(View.GONE);
		} else if(OptionValue == 1) {
			a1.setText(getString(R.string.a1));
			a2.setText(getString(R.string.a2));
			a3.setVisibility(View.VISIBLE);
			a4.setVisibility(View.VISIBLE);
			edittext3.setVisibility(View.VISIBLE);
			edittext4.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the settings item is handled here; any other item goes to the framework, whose
		// return value is passed on.
		boolean handled = true;
		switch (item.getItemId()){
		case R.id.action_settings:			 
			startPreferences();	
			break;
		default:
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}
	
	private void startPreferences(){
		Intent myIntent = new Intent(this, Preferences.class);
		startActivity(myIntent);
	}
	
	/**
	 * Its View parameter fits the signature Android expects for an onClick handler named in a
	 * layout. An empty field or text that does not parse as a number shows the alert toast and
	 * leaves the results as they were.
	 */
	public void calculate(View view) {
		int OptionValue = sharedpreferences.getInt(Option, 0);
		if(OptionValue == 0) {
			String edit1 = edittext1.getText().toString();
			String edit2 = edittext2.getText().toString();
			
			if (edit1.length()==0 || edit2.length()==0) {
				Toast.makeText(this, getString(R.string.alert), Toast.LENGTH_SHORT).show();
			} else {
				float height;
				float weight;
				try {
					height = Float.valueOf(edit1);
					weight = Float.valueOf(edit2);
				} catch (NumberFormatException ex) {
					Toast.makeText(this, getString(R.string.alert), Toast.LENGTH_SHORT).show();
					return;
				}
				
				// Height comes in centimetres and weight in kilograms. For 175 cm and 70 kg: 1.75
				// m, squared 3.0625, so bmi ≈ 22.857, shown as 22.86 in the 18.5 to 25 band.
				height = height/100;
				height = (float) Math.pow(height, 2);
				float bmi = weight / height;
				
				DecimalFormat df = new DecimalFormat("0.00");
				DecimalFormat df2 = new DecimalFormat("0");
				// The range holds the weights giving BMI 18.5 and 25 at this height, since weight
				// = BMI × height²; for 3.0625 that is 56.66 and 76.56 kg, shown by the
				// whole-number format as 57kg - 77kg.
				double bmi1 = 18.5 * height;
				double bmi2 = 25 * height;
				String conclusion = "";
				
				// Bands include their lower bound, so exactly 25 falls in the fourth band. A
				// height of 0 gives an infinite bmi, which lands in the last band; 0 height and 0
				// weight give NaN, which matches no band and leaves the conclusion empty.
				if(bmi<16) {
					conclusion = getString(R.string.conclusion1);
				} else if (bmi>=16 && bmi<18.5) {
					conclusion = getString(R.string.conclusion2);
				} else if (bmi>=18.5 && bmi<25) {
					conclusion = getString(R.string.conclusion3);
				} else if (bmi>=25 && bmi<30) {
					conclusion = getString(R.string.conclusion4);
				} else if (bmi>=30 && bmi<35) {
					conclusion = getString(R.string.conclusion5);
				} else if (bmi>=35 && bmi<40) {
					conclusion = getString(R.string.conclusion6);
				} else if (bmi>=40) {
					conclusion = getString(R.string.conclusion7);
				}
							
				textview1.setText(getString(R.string.bmi)+" "+df.format(bmi));
				textview2.setText(getString(R.string.bmi2)+" "+conclusion);
				textview3.setText(getString(R.string.bmi3)+" "+df2.format(bmi1)+"kg - "+df2.format(bmi2)+"kg");
			}	

		} else if(OptionValue == 1) {
			String edit1 = edittext1.getText().toString();
			String edit2 = edittext2.getText().toString();
			String edit3 = edittext3.getText().toString();
			String edit4 = edittext4.getText().toString();
			
			if (edit1.length()==0 || edit2.length()==0 || edit3.length()==0 || edit4.length()==0) {
				Toast.makeText(this, getString(R.string.alert), Toast.LENGTH_SHORT).show();
			} else {
				double height;
				double stones;
				double inches;
				double pounds;
				try {
					// Here edittext1 holds feet, edittext2 stones, edittext3 inches and edittext4
					// pounds.
					height = Double.valueOf(edit1);
					stones = Double.valueOf(edit2);
					inches = Double.valueOf(edit3);
					pounds = Double.valueOf(edit4);
				} catch (NumberFormatException ex) {
					Toast.makeText(this, getString(R.string.alert), Toast.LENGTH_SHORT).show();
					return;
				}
				
				// Here height holds feet, and with inches it becomes centimetres. For example,
				// 5 ft 10 in gives 152.4 + 25.4 = 177.8 cm, which is 1.778 m after the next line.
				height = height*30.48+inches*2.54;
				height = height/100;
				height = (float) Math.pow(height, 2);
				double bmi = (stones * 6.35029318 + pounds * 0.45359237) / height; // 6.35029318 kg per stone, 0.45359237 kg per pound
				
				DecimalFormat df = new DecimalFormat("0.00");
				DecimalFormat df2 = new DecimalFormat("0");
				double bmi1kg = 18.5 * height;				
				// This rounds the range bound to whole pounds, then splits it into stones plus leftover
				// pounds. For example, 18.5 × 3.1613 ≈ 58.48 kg ≈ 9.21 st ≈ 129 lb, shown as 9 st 3 lb.
				double bmi1st = Math.round(bmi1kg * 0.157473044 * 14) / 14; // 0.157473044 = Converting kgs to st
				double bmi1lb = Math.round(bmi1kg * 0.157473044 * 14) % 14; // 14 = Converting st to lbs				
				// Upper bound, split the same way: 25 × 3.1613 ≈ 79.03 kg ≈ 174 lb, which is 12 st
				// 6 lb.
				double bmi2kg = 25 * height;
				double bmi2st = Math.round(bmi2kg * 0.157473044 * 14) / 14;
				double bmi2lb = Math.round(bmi2kg * 0.157473044 * 14) % 14;
				String conclusion = "";			
				
				// Same bands as the metric branch; for 5 ft 10 in and 11 st 0 lb, bmi = 69.85 /
				// 3.1613 ≈ 22.10, the third band.
				if(bmi<16) {
					conclusion = getString(R.string.conclusion1);
				} else if (bmi>=16.0 && bmi<18.5) {
					conclusion = getString(R.string.conclusion2);
				} else if (bmi>=18.5 && bmi<25.0) {
					conclusion = getString(R.string.conclusion3);
				} else if (bmi>=25.0 && bmi<30.0) {
					conclusion = getString(R.string.conclusion4);
				} else if (bmi>=30.0 && bmi<35.0) {
					conclusion = getString(R.string.conclusion5);
				} else if (bmi>=35.0 && bmi<40.0) {
					conclusion = getString(R.string.conclusion6);
				} else if (bmi>=40.0) {
					conclusion = getString(R.string.conclusion7);
				}
				
				textview1.setText(getString(R.string.bmi)+" "+df.format(bmi));
				textview2.setText(getString(R.string.bmi2)+" "+conclusion);
				textview3.setText(getString(R.string.bmi3)+" "+df2.format(bmi1st)+"st "+df2.format(bmi1lb)+"lb - "+df2.format(bmi2st)+"st "+df2.format(bmi2lb)+"lb");
			}
		}
	}
	
	/**
	 * Clears the same fields that onResume clears, without changing which inputs are shown.
	 */
	public void clear(View view){
		edittext1.setText("");
		edittext1.setFocusableInTouchMode(true);
		edittext1.requestFocus();
		edittext2.setText("");
		edittext3.setText("");
		edittext4.setText("");
		textview1.setText("");
		textview2.setText("");
		textview3.setText("");
	}
}
