package com.calnevan.stub;

/** Start area (issue 11) of the server stand-in (part of the stand-in for the app's server). */
final class StartEndpoints {

	static void register(StubServer s) {
	}
}
