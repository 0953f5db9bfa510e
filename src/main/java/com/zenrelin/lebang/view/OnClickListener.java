/*
 * Implements View.OnClickListener with an onClick that takes no action on any view.
 */
package com.zenrelin.lebang.view;

import android.view.View;

public class OnClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		
		
	}
}
