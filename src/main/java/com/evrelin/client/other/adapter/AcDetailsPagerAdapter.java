package com.evrelin.client.other.adapter;

import android.view.View;

import java.util.List;

/**
 * Pages through the views of the activity details screen, one page each.
 */
public class AcDetailsPagerAdapter extends ContentPageAdapter {

	public AcDetailsPagerAdapter(List<View> list) {
		super(list);
	}
}
