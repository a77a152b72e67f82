package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the JPush SDK's custom notification style: holds the layout and view ids the app
 * gives it (see JPushInterface; no push arrives, so nothing draws it).
 */
public class CustomPushNotificationBuilder {

	public int layoutIconDrawable;
	public String developerArg0;
	int layoutId, iconId, titleId, textId;

	/**
	 * Only stores the ids; nothing builds notifications, unlike JPush.
	 */
	public CustomPushNotificationBuilder(Context context, int layoutId, int iconId, int titleId, int textId) {
		this.layoutId = layoutId;
		this.iconId = iconId;
		this.titleId = titleId;
		this.textId = textId;
	}
}
