// Stand-in for TestRail's Java binding (com.gurock.testrail), which no registry here serves:
// sends GET requests to a TestRail server's API v2 and parses the JSON it answers.
package com.gurock.testrail;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class APIClient {
	private final String baseUrl;
	private String user;
	private String password;

	public APIClient(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public void setUser(String user) { this.user = user; }
	public void setPassword(String password) { this.password = password; }

	/**
	 * GETs {baseUrl}index.php?/api/v2/{uri} and returns the parsed JSONArray or JSONObject. Any
	 * status other than 200, or a body that is not JSON, throws APIException.
	 */
	public Object sendGet(String uri) throws IOException, APIException {
		// The base URL is used exactly as given, with no slash added; TestRail's own binding
		// appends one when it is missing.
		HttpURLConnection conn = (HttpURLConnection) new URL(baseUrl + "index.php?/api/v2/" + uri).openConnection();
		String auth = Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
		conn.setRequestProperty("Authorization", "Basic " + auth);
		conn.setRequestProperty("Content-Type", "application/json");
		int status = conn.getResponseCode();
		InputStream in = status == 200 ? conn.getInputStream() : conn.getErrorStream();
		String body = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
		Object result;
		try {
			result = new JSONParser().parse(body);
		} catch (ParseException e) {
			throw new APIException("TestRail API returned HTTP " + status + " with a body that is not JSON: " + body);
		}
		if (status != 200) {
			Object error = result instanceof JSONObject ? ((JSONObject) result).get("error") : body;
			throw new APIException("TestRail API returned HTTP " + status + " (" + error + ")");
		}
		return result;
	}
}
