/*
 * Callback with one method that receives an integer of flags.
 */
package com.calnevan.common.weight;

public interface FilpperCallback {
	void subjectChange(int flags);
}
