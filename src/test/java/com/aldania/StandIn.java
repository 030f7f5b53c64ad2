/*
 * JUnit 5 extension that starts a TestRailServer on the sample data before a test class and stops
 * it afterwards. It sets the testrail.* properties that TestRailAPIV2 reads when it is
 * constructed.
 */
package com.aldania;

import org.junit.jupiter.api.extension.AfterAllCallback;
import org.junit.jupiter.api.extension.BeforeAllCallback;
import org.junit.jupiter.api.extension.ExtensionContext;

import standin.TestRailServer;

/*Starts the TestRail stand-in on the sample data for a test class and points the client's settings at it*/
public final class StandIn implements BeforeAllCallback, AfterAllCallback {
	/**
	 * Public so that a test which changes the password can put it back.
	 */
	public static final String PASSWORD = "secret";
	private TestRailServer server;

	@Override
	public void beforeAll(ExtensionContext context) throws Exception {
		// Port 0 takes a free port; the data path is relative to the working directory.
		server = new TestRailServer("stubs/testrail-data.json", 0, "admin@example.com", PASSWORD);
		// The trailing slash is needed because APIClient appends index.php? straight after the
		// base URL.
		System.setProperty("testrail.url", "http://127.0.0.1:" + server.getPort() + "/");
		System.setProperty("testrail.user", "admin@example.com");
		System.setProperty("testrail.password", PASSWORD);
	}

	@Override
	public void afterAll(ExtensionContext context) {
		server.stop();
	}
}
