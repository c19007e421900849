/*
 * Looks up dealers near the device's position and shows them as a tappable list. onStart picks the
 * GPS provider, or the network one if GPS is absent, and takes a last known fix, scanning the
 * other providers if needed. updateWithNewLocation stores the coordinates and starts a worker
 * thread running URLRequest. That thread builds the query URL from brandId and the coordinates,
 * parses the XML reply into one map per partner in menuItems, and posts a SimpleAdapter back to
 * the UI thread. Later fixes from the LocationListener callbacks take the same path.
 */
package net.syvevo.vwscc2;

import android.app.Activity;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SCCAndroidMenuActivity extends Activity implements LocationListener {
	/**
	 * Chosen by the "DEALER" intent extra, which defaults to 0; URLRequest indexes this array
	 * directly, so the extra must be in 0..5.
	 */
	private static final String[] BRAND_URL = { "vw-scirocco-iphone",
			"audi-mobile", "bentley-mobile", "bugatti-mobile",
			"lamborghini-mobile", "porsche-mobile" };
	/**
	 * Joined in order around the brand, latitude, longitude and MAXCOUNT: brand 1 at 48.1, 11.5
	 * yields "...xml?app=audi-mobile&lat=48.1&lng=11.5&maxcount=25".
	 */
	private static final String[] MAIN_URL = {
			"http://dealersearch.volkswagen.com/xml?app=", "&lat=", "&lng=",
			"&maxcount=" };

	private static final int MAXCOUNT = 25;

	// XML node keys
	protected static final String KEY_ITEM = "partner"; // parent node
	/**
	 * Child tag names read from each partner element, reused as the map keys that the adapter
	 * binds.
	 */
	protected static final String KEY_NAME = "name";
	protected static final String KEY_CITY = "city";
	protected static final String KEY_STREET = "street";
	protected static final String KEY_ZIP = "zip_code";
	protected static final String KEY_DIST = "distance";
	protected static final String KEY_PHONE = "phone1";
	protected static final String KEY_EMAIL = "email";
	protected static final String KEY_LAT = "latitude";
	protected static final String KEY_LNG = "longitude";

	private int brandId = 0;
	/**
	 * Written on the UI thread by updateWithNewLocation and read by URLRequest on the worker
	 * thread it starts; kept as float, so coordinates are narrowed from double.
	 */
	private float latitude = 0.0f;
	private Location location = null;
	private LocationManager locationManager = null;
	private LocationProvider locationProvider = null;
	private float longitude = 0.0f;

	/**
	 * Replaced with a new list on each request rather than cleared; the click handler reads
	 * whichever list the field holds at click time.
	 */
	private ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();

	/**
	 * Appends "\n" after every line read, so line endings are normalised; a read error is logged
	 * and the text read so far is returned, and the stream is closed either way.
	 */
	private static String convertStreamToString(final InputStream is)
			throws UnsupportedEncodingException {
		final BufferedReader reader = new BufferedReader(new InputStreamReader(
				is, "UTF-8"));
		final StringBuilder sb = new StringBuilder();

		String line = null;

		try {
			while ((line = reader.readLine()) != null)
				sb.append(line + "\n");
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	/**
	 * The list used is from getProviders(false), so disabled providers are searched too; the first
	 * non-null last known fix found wins, and null comes back when no provider has one.
	 */
	public Location getLocation(Context context) {
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		List<String> matchingProviders = locationManager.getProviders(true);
		matchingProviders = locationManager.getProviders(false);

		for (int i = matchingProviders.size() - 1; i >= 0; i--) {
			Location l = locationManager
					.getLastKnownLocation(matchingProviders.get(i));
			if (l != null) {
				return l;
			}
		}
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitle("DEALERS");
		setContentView(R.layout.dealer_main);
		
		logi("Creating Dealersearch");
	}

	/**
	 * A fresh fix starts a new request, and removing updates straight away means one request per
	 * registration.
	 */
	public void onLocationChanged(Location location) {
		updateWithNewLocation(location);
		locationManager.removeUpdates(this);
	}

	@Override
	public void onStop() {
		// No listening while the screen is not shown, also after finish(); onStart asks again.
		locationManager.removeUpdates(this);
		super.onStop();
	}

	public void onProviderDisabled(String provider) {
	}

	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStart() {
		super.onStart();

		logi("onStart()");
		
		// Read on every start, so the brand follows the intent each time the screen comes back.
		brandId = getIntent().getIntExtra("DEALER", 0);

		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
	    locationProvider = locationManager.getProvider(LocationManager.GPS_PROVIDER);
		
	    if (locationProvider == null) {
	        locationProvider = locationManager.getProvider(LocationManager.NETWORK_PROVIDER);
	        
	        if (locationProvider == null) {
	        	loge("No Location Provider available!");
	        	
	        	finish();
	        	return;
	        }
	    }
	    
	    // A stored fix from the chosen provider; if there is none, any provider's stored fix is
	    // used.
	    location = locationManager.getLastKnownLocation(locationProvider.getName());
	    
	    if (location == null) {
	    	location = getLocation(this);
	    }
	    
	    // Zero time and distance thresholds ask for the next fix as soon as one exists; listening
	    // only stays on when no stored fix was found.
	    locationManager.requestLocationUpdates(locationProvider.getName(), 0, 0.0f, this);
	    
	    // With a stored fix the request starts now and listening stops; without one the activity
	    // closes.
	    if (location != null) {
	    	updateWithNewLocation(location);
	    	locationManager.removeUpdates(this);
	    } else {
	    	loge("No Location available!!");
	    	
	    	finish();
	    }
	}
	
	private void logi(String msg) {
		Log.i("SCC2DEALERSEARCH", msg);
	}
	
	private void loge(String msg) {
		Log.e("SCC2DEALERSEARCH", msg);
	}

	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	/* Stores the new coordinates and requests the dealer list for them */
	private void updateWithNewLocation(Location location) {
		if (location != null) {
			latitude = (float) location.getLatitude();
			longitude = (float) location.getLongitude();

			// The dealer service is asked off the UI thread, so a slow network cannot hold the
			// screen.
			new Thread(new Runnable() {
				public void run() {
					URLRequest();
				}
			}).start();
		}
	}

	/**
	 * Runs on the worker thread; a failed connection or read is only logged and leaves result as
	 * "".
	 */
	private void URLRequest() {
		String url = MAIN_URL[0] + BRAND_URL[brandId] + MAIN_URL[1]
				+ latitude + MAIN_URL[2] + longitude + MAIN_URL[3] + MAXCOUNT;

		InputStream inputStream = null;
		String result = "";
		try {
			URL feedUrl = new URL(url);
			URLConnection urlConnection = feedUrl.openConnection();

			if (urlConnection != null) {
				inputStream = urlConnection.getInputStream();
			}
			if (inputStream != null) {
				result = convertStreamToString(inputStream);
			}
		} catch (Exception e) {
			loge(e.toString());
		}

		// parse dealer search result
		menuItems = new ArrayList<HashMap<String, String>>();

		XMLParser parser = new XMLParser();
		Document doc = null;
		
		// result starts as "" and is only replaced by the text read, so it is never null here.
		if (result != null) {
			doc = parser.getDomElement(result); // getting DOM element
		}
		
		NodeList nl = doc.getElementsByTagName(KEY_ITEM);

		// looping through all partner nodes
		for (int i = 0; i < nl.getLength(); i++) {

			// creating new HashMap
			HashMap<String, String> map = new HashMap<String, String>();
			Element e = (Element) nl.item(i);

			// adding each child node to HashMap key => value
			map.put(KEY_ITEM, "" + (i + 1));
			map.put(KEY_NAME, parser.getValue(e, KEY_NAME));
			map.put(KEY_CITY, parser.getValue(e, KEY_CITY));
			map.put(KEY_STREET, parser.getValue(e, KEY_STREET));
			map.put(KEY_ZIP, parser.getValue(e, KEY_ZIP));
			// Distance text gets a " m" suffix for display, e.g. "850" becomes "850 m".
			map.put(KEY_DIST, parser.getValue(e, KEY_DIST) + " m");
			map.put(KEY_PHONE, parser.getValue(e, KEY_PHONE));
			map.put(KEY_EMAIL, parser.getValue(e, KEY_EMAIL));
			map.put(KEY_LAT, parser.getValue(e, KEY_LAT));
			map.put(KEY_LNG, parser.getValue(e, KEY_LNG));

			menuItems.add(map);
		}

		// Adding menuItems into ListView
		final ListAdapter adapter = new SimpleAdapter(this, menuItems,
				R.layout.dealer_list, new String[] { KEY_ITEM, KEY_NAME,
						KEY_STREET, KEY_CITY, KEY_PHONE, KEY_EMAIL },
				new int[] { R.id.nr, R.id.name, R.id.street, R.id.city,
						R.id.phone, R.id.mail });

		// The list is the UI thread's.
		runOnUiThread(new Runnable() {
			public void run() {
				// Runs on the UI thread because views may only be touched there; when the layout
				// lacks dealerList, nothing is set.
				ListView lv = (ListView) findViewById(R.id.dealerList);

				// selecting single ListView item
				if (lv != null) {
					lv.setAdapter(adapter);
					lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							// getting values from selected ListItem
							TextView itemNr = (TextView) view.findViewById(R.id.nr);

							// The index comes from the row's shown number, not the adapter
							// position: a row showing "3" reads menuItems entry 2.
							position = Integer.parseInt(itemNr.getText().toString()) - 1;
							String name = menuItems.get(position).get(KEY_NAME);
							String street = menuItems.get(position).get(KEY_STREET);
							String city = menuItems.get(position).get(KEY_CITY);
							String zip = menuItems.get(position).get(KEY_ZIP);
							String dist = menuItems.get(position).get(KEY_DIST);
							String phone = menuItems.get(position).get(KEY_PHONE);
							String email = menuItems.get(position).get(KEY_EMAIL);
							String lat = menuItems.get(position).get(KEY_LAT);
							String lng = menuItems.get(position).get(KEY_LNG);
						}

					});
				}
			}
		});
	}
}
