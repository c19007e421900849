/*
 * Finds the device's position and shows a list of nearby dealers fetched as XML from a web
 * service. onStart reads the brand index from the launching intent, picks the GPS provider or else
 * the network one, and uses a last known fix if there is one. updateWithNewLocation stores the
 * coordinates and starts a background thread running URLRequest, which builds the query, reads the
 * reply, turns each partner element into a map of strings and hands a SimpleAdapter to the UI
 * thread. latitude, longitude, brandId and menuItems are shared by the lifecycle callbacks, the
 * worker thread and the item click handler.
 */
package net.syvevo.vwscc2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Build;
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

/**
 * Registers itself with requestLocationUpdates, so live fixes arrive in onLocationChanged.
 */
public class DealerSearchMenuActivity extends Activity implements LocationListener {
	/**
	 * Narrowed to float from the fix's double coordinates and concatenated into the query in their
	 * float text form.
	 */
	private float latitude = 0.0f;
	private float longitude = 0.0f;
	private Location location = null;
	private LocationManager locationManager = null;
	private LocationProvider locationProvider = null;
	
	/**
	 * Index into BRAND_URL from the intent extra "DEALER", 0 when the extra is missing; it must
	 * lie in 0..5 because URLRequest indexes the array directly.
	 */
	private int brandId = 0;
	
	private static final String[] BRAND_URL = {
		"vw-scirocco-iphone",
		"audi-mobile",
		"bentley-mobile", 
		"bugatti-mobile", 
		"lamborghini-mobile", 
		"porsche-mobile"
	};
	/**
	 * Joined in order by URLRequest: brandId 0 at latitude 52.5 and longitude 13.4 gives
	 * MAIN_URL[0] + BRAND_URL[0] + "&lat=52.5&lng=13.4&maxcount=25".
	 */
	private static final String[] MAIN_URL = {
		"http://dealers.example/xml?app=", 
		"&lat=", 
		"&lng=",
		"&maxcount=",
	};
	private static final int MAXCOUNT = 25;
	/**
	 * Tag name of each result element in the reply; in the row maps the same key holds the 1-based
	 * running number shown in the list instead.
	 */
	protected static final String KEY_ITEM = "partner";							// Partner
	protected static final String KEY_NAME = "name";							// Name
	protected static final String KEY_CITY = "city";										// Stadt
	protected static final String KEY_STREET = "street";										// Straße
	protected static final String KEY_ZIP = "zip_code";							// Plz
	protected static final String KEY_DIST = "distance";						// Distanz
	protected static final String KEY_PHONE = "phone1";							// Telefon
	protected static final String KEY_EMAIL = "email";							// E-Mail
	protected static final String KEY_LAT = "latitude";							// Latitude
	protected static final String KEY_LNG = "longitude";						// Longitude
	/**
	 * Rebuilt on the worker thread by URLRequest and read by the click handler on the UI thread.
	 */
	private ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();
    
	/**
	 * Reads the whole stream as UTF-8 line by line, appending a newline after each line; an
	 * IOException while reading is printed and the text read so far is returned, and the stream is
	 * closed in the finally block either way.
	 */
	private static String convertStreamToString(InputStream inputStream) throws UnsupportedEncodingException {
	    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
	    StringBuilder stringBuilder = new StringBuilder();
	    String line = null;
	    try {
	        while ((line = reader.readLine()) != null) {
	            stringBuilder.append(line + "\n");
	        }
	    } catch (IOException e) {
	        e.printStackTrace();
	    } finally {
	        try {
	        	inputStream.close();
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	    }
	    return stringBuilder.toString();
	}
    
    
    /**
     * Fallback when the chosen provider has no cached fix: walks every provider, enabled or not,
     * from the end of the list backwards and returns the first non-null last known location, or
     * null if none has one. Needs locationManager, which onStart sets before calling this.
     */
    public Location getLocation(Context context) {
    	Criteria locationCriteria = new Criteria();
        {

        locationCriteria.setAccuracy(Criteria.ACCURACY_FINE);
        locationManager.getProviders(true);
        List<String> list = locationManager.getProviders(false);
                // take the last known location of the last provider that has one
                for(int i = list.size() - 1; i >= 0; i--)
                {
                    String provider = list.get(i);
                    Location l = locationManager.getLastKnownLocation(provider);
                    if(l != null)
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
	  };

    /**
     * Takes one fix only: after handing it on, listening stops, so a further query needs another
     * onStart.
     */
    @Override
    public void onLocationChanged(Location location) {
        updateWithNewLocation(location);
        locationManager.removeUpdates(this);
    }

    @Override
    public void onStop() {
        // No listening while the screen is not shown; onStart asks again.
        locationManager.removeUpdates(this);
        super.onStop();
    }

    @Override
    public void onProviderDisabled(String provider) { }

    @Override
    public void onProviderEnabled(String provider) { }

    /**
     * Runs on every return to the screen, so brand and location are read again each time. If
     * neither a GPS nor a network provider exists it logs and returns without listening. With a
     * cached fix the query starts at once and the listener just registered is removed again;
     * otherwise the listener stays until onLocationChanged or onStop.
     */
    @Override
    public void onStart() {
        super.onStart();
        logi("onStart()");

    	// Bundle der Intents auspacken und Inhalt auswerten
		Intent intent = getIntent();
		brandId = intent.getIntExtra("DEALER", 0);

    	// Location Manager suchen und listen delegieren
    	locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    	locationProvider = locationManager.getProvider(LocationManager.GPS_PROVIDER);
    	if(locationProvider == null) {
        	locationProvider = locationManager.getProvider(LocationManager.NETWORK_PROVIDER);
        	if(locationProvider == null) {
        		loge("No Location Provider available!");
        		return;
        	}
    	}
   		location = locationManager.getLastKnownLocation(locationProvider.getName());
   		if (location == null) {
   			location = getLocation(this);
   		}
   		// Registered before the check below so that, when no cached fix exists, the first live fix
   		// still arrives; 0 ms and 0 m ask for every update.
   		locationManager.requestLocationUpdates(locationProvider.getName(), 0, 0, this);
   		if(location != null) {
   			updateWithNewLocation(location);
        	locationManager.removeUpdates(this);
   		} else {
   			loge("No Location available!!");
   		}
    }

    private void logi(String msg) {
    	Log.i("SCC2DEALERSEARCH", msg);
    }

    private void loge(String msg) {
    	Log.e("SCC2DEALERSEARCH", msg);
    }

	@Override
    public void onStatusChanged(String provider, int status, Bundle extras) { }

   	/**
   	 * Null is ignored; each non-null fix starts its own worker thread.
   	 */
   	private void updateWithNewLocation(Location location) {
   		if(location != null) {
   			latitude = (float) location.getLatitude();
   			longitude = (float) location.getLongitude();
   			// The dealer service is asked off the UI thread, so a slow network cannot hold the screen.
   			new Thread(new Runnable() {
   				public void run() {
   					URLRequest();
   				}
   			}).start();
		}
   	}
   	
   	/**
   	 * Runs on the worker thread; connection and read errors are logged rather than rethrown,
   	 * leaving xmlString empty.
   	 */
   	private void URLRequest() {
		String urlReq = MAIN_URL[0] + BRAND_URL[brandId] + MAIN_URL[1] + latitude + MAIN_URL[2] + longitude + MAIN_URL[3] + MAXCOUNT;
		InputStream inputStream = null;
		String xmlString = "";
		try {
			URL feedUrl = new URL(urlReq);
			URLConnection urlConnection = feedUrl.openConnection();
			if (urlConnection != null) {
				inputStream = urlConnection.getInputStream();
			}
			if (inputStream != null) {
				xmlString = convertStreamToString(inputStream);
			}
		} catch (Exception e) {
			 loge(e.toString());
		}
		// A fresh list each time, so rows from an earlier query are not kept.
		menuItems = new ArrayList<HashMap<String, String>>();
    	XMLParser parser = new XMLParser();
    	Document doc = null;
    	
    	if(xmlString != null) {
    		doc = parser.getDomElement(xmlString);
    	}
		NodeList nl = doc.getElementsByTagName(KEY_ITEM);
		// loop over elements in XML
		for (int i = 0; i < nl.getLength(); i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			Element e = (Element) nl.item(i);
			// 1-based running number; onItemClick subtracts 1 to get back to the index in
			// menuItems.
			map.put(KEY_ITEM, (i + 1) + "");			// laufende Nummer
			map.put(KEY_NAME, parser.getValue(e, KEY_NAME));	// name
			map.put(KEY_CITY, parser.getValue(e, KEY_CITY));	// city
			map.put(KEY_STREET, parser.getValue(e, KEY_STREET));	// street
			map.put(KEY_ZIP, parser.getValue(e, KEY_ZIP));		//	zip_code
			// The service's distance text gets a metre suffix for display, so "1200" becomes "1200
			// m".
			map.put(KEY_DIST, parser.getValue(e, KEY_DIST) + " m");	// distance[m]
			map.put(KEY_PHONE, parser.getValue(e, KEY_PHONE));	// phone1
			map.put(KEY_EMAIL, parser.getValue(e, KEY_EMAIL));				// email
			map.put(KEY_LAT, parser.getValue(e, KEY_LAT));		// latitude
			map.put(KEY_LNG, parser.getValue(e, KEY_LNG));		// longitude
			menuItems.add(map);		// adding HashList to ArrayList
		}
		// load ListView
        // appending list menu items -- 1.parameter = context -- 2. paramter = ArrayList --
		// 3. parameter = xml for layout of single row -- 4. parameter HashMap keys are mapped into these -- 5. parameter view ids of the row
        final ListAdapter adapter = new SimpleAdapter(DealerSearchMenuActivity.this, menuItems,
				R.layout.dealer_list, new String[] {KEY_ITEM, KEY_NAME,	KEY_STREET, KEY_CITY, KEY_PHONE, KEY_EMAIL },
				new int[] { R.id.nr, R.id.name, R.id.street, R.id.city, R.id.phone, R.id.mail });
		// The list is the UI thread's.
		runOnUiThread(new Runnable() {
			public void run() {
				// Null when the layout has no such list, in which case nothing is shown.
				ListView lv = (ListView) findViewById(R.id.dealerList);
				if(lv != null) {
			        lv.setAdapter(adapter);
			        // listening to single list item on click
			        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			        	@Override
			        	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			        	// selected item
			        	TextView tv = (TextView)view.findViewById(R.id.nr);
			        	String snr = tv.getText().toString();
			        	// The row's running number, for example "3", becomes index 2 in menuItems,
			        	// the list the worker last built.
			        	int nr = Integer.parseInt(snr) - 1;
			        	String name = menuItems.get(nr).get(KEY_NAME);
			        	String street = menuItems.get(nr).get(KEY_STREET);
			        	String city = menuItems.get(nr).get(KEY_CITY);
			        	String zip = menuItems.get(nr).get(KEY_ZIP);
			        	String dist = menuItems.get(nr).get(KEY_DIST);
			        	String phone = menuItems.get(nr).get(KEY_PHONE);
			        	String mail = menuItems.get(nr).get(KEY_EMAIL);
			        	String lat = menuItems.get(nr).get(KEY_LAT);
			        	String lng = menuItems.get(nr).get(KEY_LNG);
			        	}
			        });
				}
			}
		});
   	}
}
