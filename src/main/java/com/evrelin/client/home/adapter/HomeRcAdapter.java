package com.evrelin.client.home.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kumi.R;
import com.evrelin.base.vo.RcBean;
import com.evrelin.client.home.HomeActivity;
import com.evrelin.client.view.SwitchingView3D;

import java.util.List;

/**
 * 首页专题adapter
 */
public class HomeRcAdapter extends SwitchingView3D.Adapter<RcBean> {

	/**
	 * First index shown by the previous build, -1 before the first build. The next build starts
	 * elsewhere, so a refresh always changes the cards.
	 */
	private int oldPosition = -1;
	private View.OnClickListener listener;
	private HomeActivity activity;

	public HomeRcAdapter(HomeActivity activity, List<RcBean> data, View.OnClickListener listener) {
		super(data);
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public void buildView(View page, int position) {
		int count = getCount();
		if (position == oldPosition) {
			position = (position + 1) % count;
		}
		oldPosition = position;
		// The page's two cards show two neighbouring topics; with a single topic only the first is
		// filled.
		ViewGroup viewGroup = (ViewGroup) page;
		for (int i = 0; i < Math.min(count, 2); i++) {
			RcBean rcBean = getItem((position + i) % count);
			View view = viewGroup.getChildAt(i);
			View rcNode = view.findViewById(R.id.rcNode);
			ImageView rcImage = (ImageView) view.findViewById(R.id.rcImage);
			TextView rcDesc = (TextView) view.findViewById(R.id.rcDesc);

			rcDesc.setText(rcBean.getDescription());
			activity.imageLoader.displayImage(rcBean.getImage(), rcImage);
			// HomeFragment reads the RcBean back from the tag to open the topic.
			rcNode.setTag(rcBean);
			rcNode.setOnClickListener(listener);
		}
	}
}
