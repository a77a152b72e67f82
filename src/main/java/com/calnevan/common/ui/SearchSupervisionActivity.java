/*
 * An activity whose click handler does nothing.
 */
package com.calnevan.common.ui;

import android.view.View;

public class SearchSupervisionActivity extends BaseActivity implements
		View.OnClickListener {

	@Override
	public void onClick(View v) {
	}
}
