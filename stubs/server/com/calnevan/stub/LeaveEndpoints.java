package com.calnevan.stub;

/** Leave area (issue 4) of the server stand-in (part of the stand-in for the app's server). */
final class LeaveEndpoints {

	static void register(StubServer s) {
	}
}
