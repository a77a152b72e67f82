package cn.jpush.android.api;

import java.util.Set;

/**
 * Stand-in for the JPush SDK's callback of an alias/tag registration (see JPushInterface).
 */
public interface TagAliasCallback {

	public void gotResult(int code, String alias, Set<String> tags);
}
