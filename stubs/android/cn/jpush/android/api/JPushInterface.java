package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the JPush SDK's JPushInterface (no registry serves the SDK, and there is no push
 * server to reach): init and the notification style do nothing, an alias is accepted at once
 * (result code 0). The extra keys are those a push notification's Intent would carry.
 */
public class JPushInterface {

	/** 推送附带的JSON */
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	/** 推送的通知内容 */
	public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";

	public static void init(Context context) {
	}

	public static void setAlias(Context context, String alias, TagAliasCallback callback) {
		if (callback != null) {
			// Calls back at once with 0, without contacting JPush's servers as the SDK does.
			callback.gotResult(0, alias, null);
		}
	}

	public static void setPushNotificationBuilder(int builderId, CustomPushNotificationBuilder builder) {
	}
}
