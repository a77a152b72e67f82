package com.calnevan.stub;

/** Shift area (issue 7) of the server stand-in (part of the stand-in for the app's server). */
final class ShiftEndpoints {

	static void register(StubServer s) {
	}
}
