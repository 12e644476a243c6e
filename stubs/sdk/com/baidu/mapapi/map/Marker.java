// Stand-in for Baidu's map marker (no map service here): an icon shown on the MapView stand-in.
package com.baidu.mapapi.map;

import android.widget.ImageView;

public class Marker {

	final ImageView view;

	Marker(ImageView view) {
		this.view = view;
	}

	public void setIcon(BitmapDescriptor icon) {
		view.setImageBitmap(icon.getBitmap(view.getContext()));
	}
}
