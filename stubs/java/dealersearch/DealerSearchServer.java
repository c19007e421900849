/*
 * Stand-in for the dealer search service that the dealer screen asks. GET /xml?app=&lat=&lng=&maxcount=
 * answers the dealers of that brand (app) from dealers.csv, nearest first by great-circle distance
 * in whole metres, at most maxcount of them, as <partner> elements.
 * Start: java -cp target/classes dealersearch.DealerSearchServer <port>
 */
package dealersearch;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DealerSearchServer {
	private static final String[] FIELDS = { "name", "street", "zip_code", "city", "phone1", "email" };
	private static final double EARTH_RADIUS_M = 6371000.0;

	private final HttpServer server;
	private final List<String[]> dealers = new ArrayList<String[]>();

	public DealerSearchServer(int port) throws IOException {
		// brand;name;street;zip_code;city;phone1;email;latitude;longitude
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
				DealerSearchServer.class.getResourceAsStream("/dealers.csv"), StandardCharsets.UTF_8))) {
			String line;
			while ((line = reader.readLine()) != null) {
				if (!line.isEmpty() && !line.startsWith("#")) {
					dealers.add(line.split(";", -1));
				}
			}
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/xml", this::answer);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void answer(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		String rawQuery = exchange.getRequestURI().getRawQuery();
		for (String pair : (rawQuery == null ? "" : rawQuery).split("&")) {
			int equals = pair.indexOf('=');
			if (equals > 0) {
				query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
			}
		}
		byte[] body;
		int status = 200;
		try {
			body = partners(query.get("app"), Double.parseDouble(query.get("lat")),
					Double.parseDouble(query.get("lng")), Integer.parseInt(query.get("maxcount")))
					.getBytes(StandardCharsets.UTF_8);
		} catch (RuntimeException e) {
			status = 400;
			body = ("bad request: " + e).getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", status == 200 ? "text/xml; charset=UTF-8" : "text/plain");
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private String partners(String brand, double lat, double lng, int maxCount) {
		List<Object[]> found = new ArrayList<Object[]>();
		for (String[] dealer : dealers) {
			if (dealer[0].equals(brand)) {
				found.add(new Object[] { dealer, Math.round(distance(lat, lng,
						Double.parseDouble(dealer[7]), Double.parseDouble(dealer[8]))) });
			}
		}
		found.sort(Comparator.comparingLong(entry -> (Long) entry[1]));
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<partners>\n");
		for (Object[] entry : found.subList(0, Math.min(Math.max(maxCount, 0), found.size()))) {
			String[] dealer = (String[]) entry[0];
			xml.append("<partner>");
			for (int i = 0; i < FIELDS.length; i++) {
				element(xml, FIELDS[i], dealer[i + 1]);
			}
			element(xml, "distance", entry[1].toString());
			element(xml, "latitude", dealer[7]);
			element(xml, "longitude", dealer[8]);
			xml.append("</partner>\n");
		}
		return xml.append("</partners>\n").toString();
	}

	private static void element(StringBuilder xml, String tag, String value) {
		xml.append('<').append(tag).append('>')
				.append(value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"))
				.append("</").append(tag).append('>');
	}

	/** Great-circle distance in metres (haversine). */
	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * EARTH_RADIUS_M * Math.asin(Math.sqrt(a));
	}

	public static void main(String[] args) throws IOException {
		DealerSearchServer server = new DealerSearchServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Dealer search stand-in listening on 127.0.0.1:" + server.getPort());
	}
}
