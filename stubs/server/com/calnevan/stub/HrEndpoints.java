package com.calnevan.stub;

/** Hr area (issue 3) of the server stand-in (part of the stand-in for the app's server). */
final class HrEndpoints {

	static void register(StubServer s) {
	}
}
