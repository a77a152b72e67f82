package com.calnevan.stub;

/** Chat area (issue 5) of the server stand-in (part of the stand-in for the app's server). */
final class ChatEndpoints {

	static void register(StubServer s) {
	}
}
