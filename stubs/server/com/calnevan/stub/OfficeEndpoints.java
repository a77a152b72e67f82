package com.calnevan.stub;

/** Office area (issue 9) of the server stand-in (part of the stand-in for the app's server). */
final class OfficeEndpoints {

	static void register(StubServer s) {
	}
}
