/*
 * Robolectric tests of the dealer list: DealerSearchServer answers requests that the proxy
 * properties route to it, each test gives the shadowed LocationManager a fix or none, and the rows
 * are read back from the list adapter. The brand goes in the "DEALER" extra; the activity
 * evidently asks for a location once started and fetches the list off the UI thread. setUp and
 * tearDown pair the server with the proxy properties, so one test's server never answers another's
 * requests.
 */
package net.syvevo.vwscc2;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import dealersearch.DealerSearchServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import net.syvevo.TestDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The dealer screen as the game opens it, asking the dealer search stand-in through the proxy setting. */
@RunWith(RobolectricTestRunner.class)
public class DealerSearchTest {
	private DealerSearchServer server;

	@Before
	public void setUp() throws Exception {
		server = new DealerSearchServer(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getPort());
	}

	@After
	public void tearDown() {
		// Cleared after each test so no later test's HTTP goes through a stopped proxy.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop();
	}

	/**
	 * Only create() has run, so a test can set a last known location before start(), where the
	 * activity looks for one.
	 */
	private static ActivityController<DealerSearchMenuActivity> create(int brand) {
		return Robolectric.buildActivity(DealerSearchMenuActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), DealerSearchMenuActivity.class).putExtra("DEALER", brand))
				.create();
	}

	private static Location berlin(String provider) {
		Location location = new Location(provider);
		location.setLatitude(52.52);
		location.setLongitude(13.405);
		// The current time makes the location look like a fresh fix.
		location.setTime(System.currentTimeMillis());
		return location;
	}

	/** Each row as number|name|street|city|phone|mail, once the dealer service's answer is listed. */
	private static List<String> rows(DealerSearchMenuActivity activity) throws InterruptedException {
		ListView list = activity.findViewById(R.id.dealerList);
		// Waits until the answer has been turned into an adapter. If it never comes, the null
		// check below yields an empty list.
		TestDevice.idleUntil(() -> list.getAdapter() != null);
		ListAdapter adapter = list.getAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			// With no row to reuse, each row is inflated anew.
			View row = adapter.getView(i, null, list);
			StringBuilder text = new StringBuilder();
			for (int id : new int[] { R.id.nr, R.id.name, R.id.street, R.id.city, R.id.phone, R.id.mail }) {
				// The separator goes only between fields, never before the first.
				text.append(text.length() > 0 ? "|" : "").append(((TextView) row.findViewById(id)).getText());
			}
			rows.add(text.toString());
		}
		return rows;
	}

	private static List<String> names(List<String> rows) {
		List<String> names = new ArrayList<String>();
		// The pipe is escaped because split takes a regular expression, where | alone means
		// alternation.
		rows.forEach(row -> names.add(row.split("\\|")[1]));
		return names;
	}

	@Test
	public void listsTheNearestDealersOfTheChosenBrandNumberedFromOne() throws Exception {
		ActivityController<DealerSearchMenuActivity> controller = create(0);
		// No GPS fix: the network provider's cached one is taken.
		shadowOf(controller.get().getSystemService(LocationManager.class))
				.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, berlin(LocationManager.NETWORK_PROVIDER));
		List<String> rows = rows(controller.start().resume().visible().get());

		// Numbering starts at 1 for the first dealer.
		assertEquals("1|Autohaus Mitte|Invalidenstrasse 12|Berlin|+49 30 1111 001|mitte@autohaus.test", rows.get(0));
		assertEquals("2|Autohaus Spree|Muehlenstrasse 40|Berlin|+49 30 1111 002|spree@autohaus.test", rows.get(1));
		assertEquals(asList("Autohaus Mitte", "Autohaus Spree", "Autohaus Potsdam", "Autohaus Elbe", "Autohaus Isar"),
				names(rows));

		// Brand 5 answers with a different dealer set from the same server.
		ActivityController<DealerSearchMenuActivity> porsche = create(5);
		shadowOf(porsche.get().getSystemService(LocationManager.class))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, berlin(LocationManager.GPS_PROVIDER));
		assertEquals(asList("Elfer Berlin", "Elfer Stuttgart"), names(rows(porsche.start().resume().visible().get())));
	}

	@Test
	public void withoutAFixItWaitsAndTheFirstFixLoadsTheList() throws Exception {
		ActivityController<DealerSearchMenuActivity> waiting = create(0).start().resume().visible();
		DealerSearchMenuActivity activity = waiting.get();
		assertTrue(ShadowLog.getLogsForTag("SCC2DEALERSEARCH").stream()
				.anyMatch(item -> item.msg.equals("No Location available!!")));
		// No adapter until a fix arrives, and the screen stays open meanwhile.
		assertNull(((ListView) activity.findViewById(R.id.dealerList)).getAdapter());
		assertFalse(activity.isFinishing());

		// Left before the first fix, it stops listening; back again, it listens again.
		LocationManager locationManager = activity.getSystemService(LocationManager.class);
		waiting.pause().stop();
		// Stopping removes every location listener, so no fix reaches the screen while it is in
		// the background.
		assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
		// Back in the foreground it registers again, as the simulated fix below is only seen by a
		// listener.
		waiting.restart().resume();
		shadowOf(locationManager).simulateLocation(berlin(LocationManager.GPS_PROVIDER));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(5, rows(activity).size());
		// "1|Autohaus Mitte" is the first 16 characters of the row.
		assertEquals("1|Autohaus Mitte", rows(activity).get(0).substring(0, 16));

		// No provider at all.
		ActivityController<DealerSearchMenuActivity> controller = create(0);
		LocationManager manager = controller.get().getSystemService(LocationManager.class);
		// With both providers removed, start() logs that none is available.
		shadowOf(manager).removeProvider(LocationManager.GPS_PROVIDER);
		shadowOf(manager).removeProvider(LocationManager.NETWORK_PROVIDER);
		ShadowLog.clear();
		controller.start();
		assertTrue(ShadowLog.getLogsForTag("SCC2DEALERSEARCH").stream()
				.anyMatch(item -> item.msg.equals("No Location Provider available!")));
	}

	@Test
	public void aSlowDealerServiceDoesNotHoldTheScreen() throws Exception {
		CountDownLatch shown = new CountDownLatch(1);
		AtomicBoolean askedAfterShown = new AtomicBoolean();
		HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Answers only after the latch opens or 5 seconds pass; askedAfterShown records whether
		// the screen showed first.
		slow.createContext("/xml", exchange -> {
			try {
				askedAfterShown.set(shown.await(5, TimeUnit.SECONDS));
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			// A single partner with only a name; the other row fields stay empty.
			byte[] answer = "<partners><partner><name>Autohaus Mitte</name></partner></partners>".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		slow.start();
		// Only the port changes; the host set in setUp still points at 127.0.0.1.
		System.setProperty("http.proxyPort", "" + slow.getAddress().getPort());
		try {
			ActivityController<DealerSearchMenuActivity> controller = create(0);
			shadowOf(controller.get().getSystemService(LocationManager.class))
					.setLastKnownLocation(LocationManager.GPS_PROVIDER, berlin(LocationManager.GPS_PROVIDER));
			DealerSearchMenuActivity activity = controller.start().resume().visible().get();
			// Reached only once the lifecycle calls have returned while the request was still
			// held, which is what the test proves.
			shown.countDown();
			assertEquals(asList("Autohaus Mitte"), names(rows(activity)));
			assertTrue(askedAfterShown.get());
		} finally {
			slow.stop(0);
		}
	}
}
