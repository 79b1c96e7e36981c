package com.telnoto.marca.ui;

import android.view.View;

/**
 * Single-method click callback that receives the view that was clicked.
 */
public interface OnListClickListener {
	
	/** 
	 * @param view - object view to be clicked
	 */
	void onClick(View view);
		
}
