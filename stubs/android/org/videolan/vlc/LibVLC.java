package org.videolan.vlc;

import android.content.Context;

/**
 * Stand-in for LibVLC (the VLC media engine; no registry serves it). The app only readies it
 * before starting com.lau.vlcdemo.VideoPlayerActivity, whose stand-in plays with Android's own
 * VideoView, so there is nothing to set up.
 */
public class LibVLC {

	private static LibVLC instance;

	public static void useIOMX(Context context) {
	}

	public static synchronized LibVLC getInstance() throws LibVlcException {
		if (instance == null) {
			instance = new LibVLC();
		}
		return instance;
	}
}
