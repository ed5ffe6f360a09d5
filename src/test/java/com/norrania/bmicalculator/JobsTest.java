/*
 * Robolectric tests that drive MainActivity and the Preferences unit picker through their real
 * views, pressing buttons by the text they show. The stored unit option is shared state: start
 * writes it before launching MainActivity, choose changes it through the picker, and tests read it
 * back with prefs. Each calculation test types into the input fields in order, presses calculate
 * and compares the three result views, joined with "|", as one string.
 */
package com.norrania.bmicalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JobsTest {

	private SharedPreferences prefs() {
		// This is the same store and key that MainActivity reads, so values written here decide
		// which units it starts with.
		return RuntimeEnvironment.getApplication().getSharedPreferences(MainActivity.MyPREFERENCES, 0);
	}

	private ActivityController<MainActivity> start(int option) {
		// commit writes synchronously, so the option is stored before setup runs the activity's
		// creation.
		prefs().edit().putInt(MainActivity.Option, option).commit();
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	/** Presses the button that shows the given text, as a user would. */
	private void press(Activity activity, int text) {
		ArrayList<View> found = new ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(text), View.FIND_VIEWS_WITH_TEXT);
		// Requiring exactly one match makes a missing or duplicated label fail here instead of
		// clicking the wrong view.
		assertEquals(1, found.size());
		found.get(0).performClick();
	}

	private void type(MainActivity main, String... values) {
		// Values fill fields from the first on, and fields past the last value keep their text, so
		// metric tests pass only two values.
		TextView[] fields = { main.edittext1, main.edittext2, main.edittext3, main.edittext4 };
		for (int i = 0; i < values.length; i++) {
			fields[i].setText(values[i]);
		}
	}

	private String results(MainActivity main) {
		// With every result view empty this gives "||", which the tests use to mean that no result
		// was shown.
		return main.textview1.getText() + "|" + main.textview2.getText() + "|" + main.textview3.getText();
	}

	/** Follows the intent MainActivity started into Preferences, ticks an option and presses its button. */
	private void choose(MainActivity main, int option) {
		// Robolectric records activities started by MainActivity, and this takes the next one so
		// the picker gets the intent MainActivity sent.
		Intent next = shadowOf(main).getNextStartedActivity();
		Preferences preferences = Robolectric.buildActivity(Preferences.class, next).setup().get();
		((RadioButton) preferences.findViewById(option)).setChecked(true);
		press(preferences, R.string.save);
		// A finishing picker shows that pressing save closed it.
		assertTrue(preferences.isFinishing());
	}

	@Test
	public void firstStartOpensTheUnitPicker() throws Exception {
		// The launcher is found from the package's launch intent, so this tests whichever activity
		// the app really opens first.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(BuildConfig.PACKAGE_NAME);
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity main = Robolectric.buildActivity(launcher, launch).setup().get();
		assertEquals(Preferences.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void choosingImperialStoresItAndShowsFourInputs() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		choose(main, R.id.option2);
		// Ticking option2 stores 1, while option1 stores 0, as the settings test shows.
		assertEquals(1, prefs().getInt(MainActivity.Option, -1));

		// Pausing and resuming lets MainActivity pick up the new option before its fields and
		// labels are checked.
		controller.pause().resume();
		assertEquals(View.VISIBLE, main.edittext4.getVisibility());
		assertEquals(main.getString(R.string.a1), main.a1.getText().toString());

		// A fresh picker reads the stored option back and ticks the matching button.
		Preferences again = Robolectric.buildActivity(Preferences.class).setup().get();
		assertTrue(again.option2.isChecked());
		assertFalse(again.option1.isChecked());
	}

	@Test
	public void unitPickerWithNothingTickedStoresNothing() {
		Preferences preferences = Robolectric.buildActivity(Preferences.class).setup().get();
		press(preferences, R.string.save);
		assertFalse(prefs().contains(MainActivity.Option));
		assertTrue(preferences.isFinishing());
	}

	@Test
	public void metricBmi() {
		MainActivity main = start(0).get();
		type(main, "180", "70");
		press(main, R.string.calculate);
		// 70 / 1.8² = 70 / 3.24 = 21.60, and the healthy range is BMI 18.5 to 25 at that height:
		// 18.5 × 3.24 ≈ 60 kg, 25 × 3.24 = 81 kg.
		assertEquals("Your BMI: 21.60|Category: Healthy weight|Healthy weight: 60kg - 81kg", results(main));

		type(main, "160", "45");
		press(main, R.string.calculate);
		// 45 / 1.6² = 45 / 2.56 ≈ 17.58, below 18.5, so the category is Underweight; 18.5 × 2.56 ≈
		// 47 kg and 25 × 2.56 = 64 kg.
		assertEquals("Your BMI: 17.58|Category: Underweight|Healthy weight: 47kg - 64kg", results(main));
	}

	@Test
	public void imperialBmi() {
		MainActivity main = start(1).get();
		type(main, "5", "11", "10", "0");
		press(main, R.string.calculate);
		assertEquals("Your BMI: 22.10|Category: Healthy weight|Healthy weight: 9st 3lb - 12st 6lb", results(main));

		type(main, "6", "15", "0", "7");
		press(main, R.string.calculate);
		assertEquals("Your BMI: 29.43|Category: Overweight|Healthy weight: 9st 10lb - 13st 2lb", results(main));
	}

	@Test
	public void anEmptyOrBareDecimalPointFieldShowsTheAlertAndNoResult() {
		MainActivity metric = start(0).get();
		assertAlertAndNoResult(metric, "180", "");
		assertAlertAndNoResult(metric, ".", "70");

		MainActivity imperial = start(1).get();
		assertAlertAndNoResult(imperial, "5", "11", "", "0");
		assertAlertAndNoResult(imperial, "5", "11", ".", "0");
	}

	private void assertAlertAndNoResult(MainActivity main, String... values) {
		// Clearing earlier toasts means only a toast shown by this press can match the alert.
		ShadowToast.reset();
		type(main, values);
		press(main, R.string.calculate);
		assertEquals(main.getString(R.string.alert), ShadowToast.getTextOfLatestToast());
		assertEquals("||", results(main));
	}

	@Test
	public void clearEmptiesInputsAndResultsAndFocusesTheFirstField() {
		MainActivity main = start(1).get();
		type(main, "5", "11", "10", "0");
		press(main, R.string.calculate);
		// Focus is moved off the first field first, so the later check proves that clear moved it
		// back.
		main.edittext4.requestFocus();
		press(main, R.string.clear);
		assertEquals("||", results(main));
		assertEquals("", main.edittext1.getText().toString() + main.edittext2.getText() + main.edittext3.getText() + main.edittext4.getText());
		assertTrue(main.edittext1.isFocused());
	}

	@Test
	public void settingsMenuSwitchesToTheOtherUnitsWithEmptyFields() {
		ActivityController<MainActivity> controller = start(1);
		MainActivity main = controller.get();
		type(main, "5", "11", "10", "0");
		// This runs the settings menu item as a tap would, and returns true only if the item was
		// handled.
		assertTrue(main.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, R.id.action_settings, 0));
		choose(main, R.id.option1);
		assertEquals(0, prefs().getInt(MainActivity.Option, -1));

		controller.pause().resume();
		assertEquals(View.GONE, main.edittext3.getVisibility());
		assertEquals(main.getString(R.string.b1), main.a1.getText().toString());
		// The typed inputs are gone after switching units.
		assertEquals("", main.edittext1.getText().toString());
	}
}
