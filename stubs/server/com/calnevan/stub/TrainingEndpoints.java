package com.calnevan.stub;

/** Training area (issue 10) of the server stand-in (part of the stand-in for the app's server). */
final class TrainingEndpoints {

	static void register(StubServer s) {
	}
}
