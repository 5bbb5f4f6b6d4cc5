/*
 * Robolectric unit tests run against the application context. They cover Global's area and
 * document name lookups, its time and date formats and SQL quoting, and the delayed broadcast it
 * schedules through AlarmManager. They also cover the Preferences store and SCSpinner's reporting
 * of a repeated selection. Most tests call the code directly and compare results with string
 * resources or fixed values; only the spinner test hosts a view, in a bare Activity.
 */
package tw.org.zalvobex.taitrayear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** Global's helpers, Preferences and SCSpinner. */
@RunWith(RobolectricTestRunner.class)
public class GlobalTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void areaAndDocumentFullNames() {
		assertEquals(context.getString(R.string.area_middle_east), Global.getAreaFullName(context, "MIDDLE_EAST"));
		// The code AFFRICA also yields Africa's label.
		assertEquals(context.getString(R.string.area_africa), Global.getAreaFullName(context, "AFFRICA"));
		// A code with no label, UNITS here, comes back as given.
		assertEquals("UNITS", Global.getAreaFullName(context, "UNITS"));

		// A .txt document name resolves to a label as .htm names do.
		assertEquals(context.getString(R.string.document_name_t1), Global.getDocumentFullName(context, "T1.txt"));
		// the first code in the order wins: P0A before P0, S000 before S0, S2_3 holds S2
		assertEquals(context.getString(R.string.document_name_p0a), Global.getDocumentFullName(context, "P0A.htm"));
		assertEquals(context.getString(R.string.document_name_s000), Global.getDocumentFullName(context, "S000.htm"));
		assertEquals(context.getString(R.string.document_name_s2), Global.getDocumentFullName(context, "S2_3.htm"));
		// Units pages are given by their path under Units/, and that path selects their label.
		assertEquals(context.getString(R.string.document_name_africa_five_code_war_m),
				Global.getDocumentFullName(context, "Units/africa_five_code_war/africa_five_code_war_m.htm"));
		assertEquals(context.getString(R.string.taiwan_area_3_title),
				Global.getDocumentFullName(context, "Units/taiwan_export_trading.htm"));
		// An unmatched name yields the empty string, not null.
		assertEquals("", Global.getDocumentFullName(context, "X.htm"));
	}

	@Test
	public void displayFormatsAndSqlQuoting() {
		// With seconds, 14:05:00 becomes PM02:05, a 12-hour form with the AM/PM mark first;
		// without seconds, 14:05 is returned unchanged.
		assertEquals("PM02:05", Global.formatDisplayTime("14:05:00"));
		assertEquals("14:05", Global.formatDisplayTime("14:05"));
		// GregorianCalendar counts months from 0, so month 11 is December.
		assertEquals("2026-12-17", Global.formatDisplayDate1(new GregorianCalendar(2026, 11, 17).getTime()));
		// formatDisplayDate2 adds a bracketed part after the date, and only its opening bracket is
		// checked here.
		assertTrue(Global.formatDisplayDate2(new GregorianCalendar(2026, 11, 17).getTime()).startsWith("2026-12-17 ("));
		// Single quotes and percent signs are both doubled: it's 5% becomes it''s 5%%.
		assertEquals("it''s 5%%", Global.replaceCharForSQL("it's 5%"));
	}

	@Test
	public void broadcastIsSentLater() {
		// now is taken before the call, so a trigger set 30 seconds ahead falls between 30000 and
		// 40000 ms later, leaving slack for the time the call takes.
		long now = System.currentTimeMillis();
		Global.sendBroadcast(context, Global.ACTION_SHOW_MORE, 30);
		ShadowAlarmManager.ScheduledAlarm alarm =
				shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		assertTrue(alarm.getTriggerAtMs() >= now + 30000 && alarm.getTriggerAtMs() < now + 40000);
		// The alarm's PendingIntent carries the given action, so the broadcast goes out when the
		// alarm fires.
		assertEquals(Global.ACTION_SHOW_MORE, shadowOf(alarm.operation).getSavedIntent().getAction());
	}

	@Test
	public void preferencesKeepValuesAndDefaults() {
		// Unset values read as an empty keyword country and as search data not ready.
		assertEquals("", Preferences.getSearchEnglishCountryName(context));
		assertFalse(Preferences.getSearchDataReady(context));
		Preferences.setSearchDataReady(context, true);
		assertTrue(Preferences.getSearchDataReady(context));
		Preferences.setSearchEnglishCountryName(context, "Kenya");
		// A second set replaces the first value.
		Preferences.setSearchEnglishCountryName(context, "Japan");
		assertEquals("Japan", Preferences.getSearchEnglishCountryName(context));
		// a stored NULL is not the default
		Preferences.setValue(context, "X", null);
		assertNull(Preferences.getValue(context, "X", "default"));
	}

	@Test
	public void spinnerReportsARepickOfItsItem() {
		// setup gives the activity a window, so the spinner set as its content is measured and
		// laid out.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SCSpinner spinner = new SCSpinner(activity);
		spinner.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item,
				new String[] { "a", "b" }));
		// An array, because the anonymous listener can only capture an effectively final local,
		// yet the count must change.
		final int[] calls = { 0 };
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				calls[0]++;
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		activity.setContentView(spinner);
		shadowOf(Looper.getMainLooper()).idle();
		// The first layout may already report item 0, so the count is zeroed to measure only the
		// later layout pass.
		calls[0] = 0;

		// a layout pass with the same item still reports it, which a plain Spinner does not
		spinner.requestLayout();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(calls[0] > 0);
	}
}
