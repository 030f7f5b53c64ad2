// Stand-in for TestRail's Java binding (com.gurock.testrail), which no registry here serves:
// the error that APIClient throws when a request to the TestRail server fails.
package com.gurock.testrail;

public class APIException extends Exception {
	public APIException(String message) {
		super(message);
	}
}
