package tw.org.zalvobex.taitrayear;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The host's part of starting the app: Robolectric launches MainActivity, and this prints what
 * its screen shows. Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView menuList = (ListView) activity.findViewById(R.id.menuList);
		System.out.println(activity.getTitle());
		for (int i = 0; i < menuList.getCount(); i++)
			System.out.println("  " + menuList.getItemAtPosition(i));
	}
}
