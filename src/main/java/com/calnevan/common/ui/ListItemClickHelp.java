/*
 * Callback for a click on a widget inside a list row, passing the row, the widget, the row
 * position and a code.
 */
package com.calnevan.common.ui;

import android.view.View;

public interface ListItemClickHelp {
	public void onClick(View item,View widget,int position,int which);
}
