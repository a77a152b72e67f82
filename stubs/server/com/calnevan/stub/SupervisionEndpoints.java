package com.calnevan.stub;

/** Supervision area (issue 8) of the server stand-in (part of the stand-in for the app's server). */
final class SupervisionEndpoints {

	static void register(StubServer s) {
	}
}
