/*
 * Replacement of the search web services that the app calls with its own URLs and that can't be
 * had here: Eniro's search, suggestions and details (api.eniro.com), the Finland company search
 * (finland-search.example), Foursquare (api.foursquare.com), TripAdvisor (api.tripadvisor.com) and
 * Google's place search (maps.googleapis.com). One local server (okhttp's MockWebServer) answers
 * the paths and parameters of the app's Retrofit services from the place list in
 * stubs/search.txt, computing each answer from the request: the places whose text holds each word
 * of the query, of the index, category or id asked for, nearest to the given position first, one
 * page of them.
 * start() points this JVM at it by its settings, the app's URLs staying as they are: the server
 * is the HTTPS proxy (it accepts the tunnel and speaks TLS itself), with a certificate for those
 * hosts made at the start and trusted through the trust-store properties.
 */
package webservices;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

public final class SearchServices extends Dispatcher {

    private static final String[] HOSTS = {"api.eniro.com", "finland-search.example", "api.foursquare.com",
            "api.tripadvisor.com", "maps.googleapis.com"};
    private static final String PASSWORD = "search-services";
    private static final double METERS_PER_DEGREE = 111320;

    private static MockWebServer server;

    /** The lines of the place list, each split into its fields. */
    private final List<String[]> places = new ArrayList<>();
    private final Gson gson = new Gson();

    private SearchServices() throws IOException {
        for (String line : Files.readAllLines(new File("stubs/search.txt").toPath(), StandardCharsets.UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                places.add(line.split("\\|", -1));
            }
        }
    }

    /**
     * Starts the server once for this JVM and points the JVM's HTTPS at it. Each Robolectric sandbox
     * loads this class anew: the JVM's settings tell that one of them started it.
     */
    public static synchronized void start() {
        if (System.getProperty("https.proxyHost") != null) {
            return;
        }
        try {
            File keyStoreFile = new File("target/search-services.p12");
            keyStoreFile.delete();
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-alias", "services", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
                    "-dname", "CN=search services", "-ext", "SAN=dns:" + String.join(",dns:", HOSTS),
                    "-storetype", "PKCS12", "-keystore", keyStoreFile.getPath(),
                    "-storepass", PASSWORD, "-keypass", PASSWORD).inheritIO().start();
            if (keytool.waitFor() != 0) {
                throw new IllegalStateException("keytool could not make the services' certificate");
            }
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keyStoreFile)) {
                keyStore.load(in, PASSWORD.toCharArray());
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keyStore, PASSWORD.toCharArray());
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keyManagers.getKeyManagers(), null, null);

            MockWebServer started = new MockWebServer();
            started.setDispatcher(new SearchServices());
            started.useHttps(tls.getSocketFactory(), true);
            started.setProtocolNegotiationEnabled(false);
            started.start();
            server = started;

            System.setProperty("javax.net.ssl.trustStore", keyStoreFile.getAbsolutePath());
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
            System.setProperty("https.proxyHost", server.getHostName());
            System.setProperty("https.proxyPort", String.valueOf(server.getPort()));
            // The JVM reads its trust store again here, on one thread: the first clients made after
            // the change, made at once, could otherwise get the trust list read before it.
            TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).init((KeyStore) null);
        } catch (Exception e) {
            throw new IllegalStateException("The search services' replacement can't start", e);
        }
    }

    /** Every connection opens with the proxy tunnel, then speaks TLS. */
    @Override
    public MockResponse peek() {
        return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        if ("CONNECT".equals(request.getMethod())) {
            return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
        }
        String host = request.getHeader("Host").replaceFirst(":\\d+$", "");
        HttpUrl url = HttpUrl.parse("https://" + host + request.getPath());
        Object answer = null;
        switch (host + url.encodedPath().replaceFirst("/[^/]+/(hotels|restaurants|attractions)$", "/*/$1")) {
            case "api.eniro.com/cs/search/basic":
                answer = eniroSearch(url);
                break;
            case "api.eniro.com/cs/suggest":
                answer = suggestions(url);
                break;
            case "api.eniro.com/cs/details/company":
            case "api.eniro.com/cs/details/person":
            case "api.eniro.com/cs/details/geo":
                answer = details(url);
                break;
            case "finland-search.example/search":
                answer = finlandSearch(url);
                break;
            case "api.foursquare.com/v2/venues/explore":
                answer = foursquare(url);
                break;
            case "maps.googleapis.com/maps/api/place/textsearch/json":
                answer = google(url);
                break;
            default:
                if (host.equals("api.tripadvisor.com") && url.encodedPath().startsWith("/api/partner/2.0/map/")) {
                    answer = tripAdvisor(url);
                }
        }
        return answer == null ? new MockResponse().setResponseCode(404)
                : new MockResponse().setHeader("Content-Type", "application/json").setBody(gson.toJson(answer));
    }

    // ############################## Eniro ##############################

    /** One page of one index, or, with no index, of the index with the most hits. */
    private Object eniroSearch(HttpUrl url) {
        String query = url.queryParameter("search_word");
        String index = url.queryParameter("index");
        double[] at = {number(url.queryParameter("x")), number(url.queryParameter("y"))};
        String country = url.queryParameter("country");
        if (index == null) {
            int best = -1;
            for (String candidate : new String[]{"yp", "wp", "geo"}) {
                int hits = eniroHits(candidate, query, country, at).size();
                if (hits > best) {
                    best = hits;
                    index = candidate;
                }
            }
        }
        List<String[]> hits = eniroHits(index, query, country, at);
        int offset = (int) number(url.queryParameter("offset"));
        int limit = (int) number(url.queryParameter("limit"));
        List<String[]> page = hits.subList(Math.min(offset, hits.size()), Math.min(offset + limit, hits.size()));
        List<Object> features = new ArrayList<>();
        for (String[] place : page) {
            features.add(feature(place));
        }
        Map<String, Object> result = map("totalHits", hits.size(), "features", features);
        Map<String, Object> search = index.equals("geo")
                ? map("geo", map("geocodeResult", result)) : map(index, result);
        return map("search", search, "displ", map("index", index),
                "apiMetaData", map("searchWord", query, "searchWordFull", query));
    }

    private List<String[]> eniroHits(String index, String query, String country, double[] at) {
        String kind = index.equals("yp") ? "company" : index.equals("wp") ? "person" : "geo";
        List<String[]> hits = new ArrayList<>();
        for (String[] place : places) {
            if (place[0].equals(kind) && place[countryField(place)].equalsIgnoreCase(country) && holds(place, query)) {
                hits.add(place);
            }
        }
        return nearestFirst(hits, at);
    }

    private Object suggestions(HttpUrl url) {
        String query = url.queryParameter("search_word");
        String country = url.queryParameter("country");
        double[] at = {number(url.queryParameter("x")), number(url.queryParameter("y"))};
        List<Object> suggestions = new ArrayList<>();
        for (String[] place : nearestFirst(places, at)) {
            if (suggestions.size() < number(url.queryParameter("limit")) && isEniro(place)
                    && place[countryField(place)].equalsIgnoreCase(country) && holds(place, query)) {
                String name = place[0].equals("person") ? place[2] + " " + place[3] : place[2];
                String type = place[0].equals("company") ? "ENIRO_COMPANY" : place[0].equals("person") ? "ENIRO_PEOPLE" : "ENIRO_GEO";
                suggestions.add(map("id", place[1], "name", name, "text", name, "type", type));
            }
        }
        return map("suggestions", suggestions);
    }

    /** The hit with the id, of the kind the path names; geo details come as a geocode result. */
    private Object details(HttpUrl url) {
        String kind = url.pathSegments().get(2);
        String id = url.queryParameter("id");
        for (String[] place : places) {
            if (place[0].equals(kind.equals("company") ? "company" : kind) && place[1].equals(id)) {
                return kind.equals("geo") ? map("geocodeResult", map("features", Collections.singletonList(feature(place))))
                        : map("feature", feature(place));
            }
        }
        return null;
    }

    /** A company, person or place as Eniro's JSON gives it. */
    private static Object feature(String[] place) {
        switch (place[0]) {
            case "company":
                List<Object> images = new ArrayList<>();
                for (String image : place[13].isEmpty() ? new String[0] : place[13].split(",")) {
                    images.add(map("href", image));
                }
                return map("id", place[1], "companyInfo", map("companyName", place[2], "companyText", place[3]),
                        "phoneNumbers", Collections.singletonList(map("phoneNumber", place[4])),
                        "address", address(place, 5), "rating", map(),
                        "links", map("homepage", place[12].isEmpty() ? null : map("href", place[12]),
                                "mobileSlideshow", map("images", images)));
            case "person":
                return map("ecoId", place[1], "firstName", place[2], "lastName", place[3], "birthday", place[4],
                        "phoneNumbers", Collections.singletonList(map("phoneNumber", place[5])),
                        "addresses", Collections.singletonList(address(place, 6)));
            default:
                return map("id", place[1], "name", place[2], "geoType", place[3], "country", place[6],
                        "mapPoint", map("type", "Point", "coordinates", new String[]{place[4], place[5]}));
        }
    }

    /** The address whose fields start at the position: longitude, latitude, street, number, code, city. */
    private static Object address(String[] place, int from) {
        return map("street", map("name", place[from + 2], "number", place[from + 3]),
                "postCode", place[from + 4], "postArea", place[from + 5],
                "location", map("coordinate", Collections.singletonList(
                        map("use", "route", "xCoord", place[from], "yCoord", place[from + 1]))));
    }

    /** Finnish companies near "lat,lon", by text or by what they are (the heading), nearest first. */
    private Object finlandSearch(HttpUrl url) {
        String[] latLon = url.queryParameter("location").split(",");
        String heading = url.queryParameter("heading");
        List<Object> items = new ArrayList<>();
        for (String[] place : nearestFirst(places, new double[]{number(latLon[1]), number(latLon[0])})) {
            if (items.size() < number(url.queryParameter("limit")) && place[0].equals("company")
                    && place[11].equals("fi") && (heading != null ? place[3].equalsIgnoreCase(heading)
                    : holds(place, url.queryParameter("query")))) {
                items.add(map("id", place[1], "name", place[2], "tel", place[4], "lon", place[5], "lat", place[6],
                        "address", place[7] + " " + place[8] + ", " + place[10], "website", place[12]));
            }
        }
        return map("items", items);
    }

    // ############################## Foursquare, TripAdvisor, Google ##############################

    private Object foursquare(HttpUrl url) {
        String[] latLon = url.queryParameter("ll").split(",");
        List<Object> items = new ArrayList<>();
        for (String[] place : nearestFirst(places, new double[]{number(latLon[1]), number(latLon[0])})) {
            if (place[0].equals("foursquare") && holds(place, url.queryParameter("query"))) {
                items.add(map("venue", map("name", place[1],
                        "location", map("address", place[5], "lat", number(place[4]), "lng", number(place[3])),
                        "categories", Collections.singletonList(map("name", place[2], "primary", true)))));
            }
        }
        return map("response", map("groups", Collections.singletonList(map("items", items))));
    }

    /** The places of the category (the path's last segment) near the path's "lat,lon". */
    private Object tripAdvisor(HttpUrl url) {
        String[] latLon = url.pathSegments().get(4).split(",");
        List<Object> data = new ArrayList<>();
        for (String[] place : nearestFirst(places, new double[]{number(latLon[1]), number(latLon[0])})) {
            if (place[0].equals("tripadvisor") && place[1].equals(url.pathSegments().get(5))) {
                data.add(map("name", place[2], "longitude", place[3], "latitude", place[4], "rating", place[5],
                        "num_reviews", place[6], "ranking_data", map("ranking", place[7],
                                "ranking_string", "#" + place[7] + " of " + place[1]),
                        "price_level", place[8], "address_obj", map("address_string", place[9])));
            }
        }
        return map("data", data);
    }

    private Object google(HttpUrl url) {
        String[] latLon = url.queryParameter("location").split(",");
        List<Object> results = new ArrayList<>();
        for (String[] place : nearestFirst(places, new double[]{number(latLon[1]), number(latLon[0])})) {
            if (place[0].equals("google") && holds(place, url.queryParameter("query"))) {
                results.add(map("name", place[1], "formatted_address", place[4],
                        "geometry", map("location", map("lat", number(place[3]), "lng", number(place[2])))));
            }
        }
        return map("results", results, "status", results.isEmpty() ? "ZERO_RESULTS" : "OK");
    }

    // ############################## Places ##############################

    private static boolean isEniro(String[] place) {
        return Arrays.asList("company", "person", "geo").contains(place[0]);
    }

    private static int countryField(String[] place) {
        return place[0].equals("company") ? 11 : place[0].equals("person") ? 12 : 6;
    }

    /** Whether the text fields of the place hold each word of the query (any case). */
    private static boolean holds(String[] place, String query) {
        if (query == null || query.trim().isEmpty()) {
            return false;
        }
        String text = String.join("|", Arrays.copyOfRange(place, 1, place.length)).toLowerCase(Locale.ROOT);
        for (String word : query.trim().toLowerCase(Locale.ROOT).split("\\s+")) {
            if (!text.contains(word)) {
                return false;
            }
        }
        return true;
    }

    private static List<String[]> nearestFirst(List<String[]> of, double[] at) {
        List<String[]> sorted = new ArrayList<>(of);
        sorted.sort(Comparator.comparingDouble(place -> distance(place, at)));
        return sorted;
    }

    /** Metres from the point to the place, over a flat map near the point. */
    private static double distance(String[] place, double[] at) {
        int lon = place[0].equals("company") ? 5 : place[0].equals("person") ? 6 : place[0].equals("geo") ? 4
                : place[0].equals("google") ? 2 : 3;
        double dx = (number(place[lon]) - at[0]) * Math.cos(Math.toRadians(at[1]));
        double dy = number(place[lon + 1]) - at[1];
        return Math.hypot(dx, dy) * METERS_PER_DEGREE;
    }

    private static double number(String text) {
        return text == null || text.isEmpty() ? 0 : Double.parseDouble(text);
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
