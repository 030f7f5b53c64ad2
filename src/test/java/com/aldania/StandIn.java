package com.aldania;

import standin.TestRailServer;

/*Starts the TestRail stand-in on the sample data and points the client's settings at it*/
public final class StandIn {
	public static final String PASSWORD = "secret";

	public static TestRailServer start() throws Exception {
		TestRailServer server = new TestRailServer("stubs/testrail-data.json", 0, "admin@example.com", PASSWORD);
		System.setProperty("testrail.url", "http://127.0.0.1:" + server.getPort() + "/");
		System.setProperty("testrail.user", "admin@example.com");
		System.setProperty("testrail.password", PASSWORD);
		return server;
	}
}
