package org.videolan.vlc;

/**
 * Stand-in for LibVLC's setup failure (see LibVLC).
 */
public class LibVlcException extends Exception {

	private static final long serialVersionUID = 1L;
}
