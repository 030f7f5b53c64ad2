// Stand-in for a TestRail server, which can't be had here: answers the API v2 GET requests that
// the exporter and the DTOs send, from a JSON data file holding one array per kind
// (projects, suites, sections, cases, priorities, case_types, case_fields, users, milestones,
// templates, tests). It listens on 127.0.0.1 only.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class TestRailServer {
	private final JSONObject data;
	private final String expectedAuth;
	private final HttpServer server;

	/**
	 * Starts serving dataFile on 127.0.0.1:port (0 takes a free port) to basic-auth user:password.
	 */
	public TestRailServer(String dataFile, int port, String user, String password) throws IOException, ParseException {
		try (Reader reader = new FileReader(dataFile, StandardCharsets.UTF_8)) {
			data = (JSONObject) new JSONParser().parse(reader);
		}
		expectedAuth = "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int getPort() { return server.getAddress().getPort(); }

	public void stop() { server.stop(0); }

	public static void main(String[] args) throws Exception {
		TestRailServer server = new TestRailServer(args[0], Integer.parseInt(args[1]), args[2], args[3]);
		System.out.println("TestRail stand-in listening on http://127.0.0.1:" + server.getPort() + "/");
	}

	private void handle(HttpExchange exchange) throws IOException {
		int status = 400;
		Object body;
		if (!expectedAuth.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
			status = 401;
			body = error("Authentication failed: invalid or missing user/password");
		} else {
			// The query is /api/v2/{method}[/{id}][&{field}={value}...]
			String query = String.valueOf(exchange.getRequestURI().getRawQuery()).replaceFirst("^/api/v2/", "");
			body = answer(query.split("&"));
			if (body == null) {
				body = error("Unknown method or id: " + query);
			} else {
				status = 200;
			}
		}
		byte[] bytes = JSONValue.toJSONString(body).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/**
	 * The answer to get_{kinds}[/{id}] or get_{kind}/{id} with its field filters, or null for an
	 * unknown method or id.
	 */
	@SuppressWarnings("unchecked")
	private Object answer(String[] parts) {
		String[] method = parts[0].split("/", 2);
		// Only get_ methods exist here; TestRail's add_, update_ and delete_ methods get a 400
		// error instead of being carried out.
		if (!method[0].startsWith("get_")) {
			return null;
		}
		String kind = method[0].substring(4);
		String id = method.length > 1 ? method[1] : null;
		if (!data.containsKey(kind)) {
			// get_{kind}/{id}: the single item of that kind
			JSONArray items = (JSONArray) data.get(kind + "s");
			if (items == null || id == null) {
				return null;
			}
			return filter(items, "id", id, false).stream().findFirst().orElse(null);
		}
		JSONArray items = (JSONArray) data.get(kind);
		if (id != null) {
			// items without the owner field belong to every project
			items = filter(items, kind.equals("tests") ? "run_id" : "project_id", id, true);
		}
		for (int i = 1; i < parts.length; i++) {
			String[] pair = parts[i].split("=", 2);
			items = filter(items, pair[0], URLDecoder.decode(pair.length > 1 ? pair[1] : "", StandardCharsets.UTF_8), false);
		}
		return items;
	}

	/**
	 * The items whose field equals value; with keepMissing, also those that have no such field.
	 */
	@SuppressWarnings("unchecked")
	private static JSONArray filter(JSONArray items, String field, String value, boolean keepMissing) {
		JSONArray kept = new JSONArray();
		for (Object item : items) {
			Object itemValue = ((JSONObject) item).get(field);
			if ((keepMissing && itemValue == null) || value.equals(String.valueOf(itemValue))) {
				kept.add(item);
			}
		}
		return kept;
	}

	@SuppressWarnings("unchecked")
	private static JSONObject error(String message) {
		JSONObject error = new JSONObject();
		error.put("error", message);
		return error;
	}
}
