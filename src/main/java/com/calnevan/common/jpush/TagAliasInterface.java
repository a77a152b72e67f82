/*
 * Callback that receives the result code, alias and tag set after a push alias or tag update.
 */
package com.calnevan.common.jpush;

import java.util.Set;

/**
 * 推送别名/标签设置结果回调
 */
public interface TagAliasInterface {

	void gotResult(int code, String alias, Set<String> tags);
}
