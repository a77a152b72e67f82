package com.calnevan.stub;

/** Duty area (issue 6) of the server stand-in (part of the stand-in for the app's server). */
final class DutyEndpoints {

	static void register(StubServer s) {
	}
}
