/*
 * Bottom-anchored, full-width dialog that shows one AcBean from the map screen and opens its
 * detail page on tap. The owner calls setAcBean and then show, and show fills the views from the
 * bean. A tap on the card starts AcDetailsActivity for type "1", or ContentDetailsActivity for any
 * other type, through HomeActivity.intent.
 */
package com.evrelin.client.baiduMap.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.kumi.R;
import com.evrelin.base.vo.AcBean;
import com.evrelin.client.home.HomeActivity;
import com.evrelin.client.other.AcDetailsActivity;
import com.evrelin.client.other.ContentDetailsActivity;
import com.evrelin.client.uitl.DateTool;
import com.evrelin.client.uitl.StrUtil;
import com.evrelin.client.uitl.UtilKumi;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 活动、商铺 弹窗
 */
public class AcDialog extends Dialog {
	
	private HomeActivity activity;
	private AcBean acBean;
	
	private ImageView ac_img;
	private TextView ac_title;
	private TextView ac_distance;
	private TextView ac_address;
	private TextView ac_time;
	private TextView ac_price;
	private RelativeLayout rl_layout;

	public AcDialog(HomeActivity activity) {
		super(activity, R.style.AcDialog);
		this.activity = activity;
	}
	
	public void setAcBean(AcBean acBean){
		this.acBean = acBean;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.near_ac_dialog);
		init();
		
		//设置提示框可以被取消。
		setCanceledOnTouchOutside(true);
		
		//设置窗口在屏幕下方。  
		Window window=getWindow();  
		window.setGravity(Gravity.BOTTOM);  
		
		//设置横向全屏
		WindowManager m = getWindow().getWindowManager(); 
		Display d = m.getDefaultDisplay();  //为获取屏幕宽、高 
		WindowManager.LayoutParams p=getWindow().getAttributes();  //获取对话框当前的参值
		// Width is set to the full display width so the card spans the screen edge to edge, while
		// the height stays as the layout gives it.
		p.width=d.getWidth(); //宽度设置为屏幕
		getWindow().setAttributes(p);     //设置生效 
	}
	
	private void init(){
		ac_img = (ImageView)findViewById(R.id.near_ac_img);
		ac_title = (TextView)findViewById(R.id.near_ac_title);
		ac_distance = (TextView)findViewById(R.id.near_ac_distance);
		ac_address = (TextView)findViewById(R.id.near_ac_address);
		ac_time = (TextView)findViewById(R.id.near_ac_time);
		ac_price = (TextView)findViewById(R.id.near_ac_price);
		rl_layout = (RelativeLayout)findViewById(R.id.rl_layout);
		rl_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// The id is passed as a string under the key "id", built by concatenating it with
				// an empty string.
				bundle.putString("id", acBean.getId() + "");
				if(acBean.getType().equals("1")){
					activity.intent(AcDetailsActivity.class, bundle);
				}else{
					activity.intent(ContentDetailsActivity.class, bundle);
				}
			}
		});
	}
	
	@Override
	public void show() {
		// super.show() comes first because Dialog runs onCreate on its first show, so init() has
		// bound the views before they are filled below; with a null bean the dialog opens with the
		// layout's defaults.
		super.show();
		if(acBean != null){
			ImageLoader.getInstance().displayImage(acBean.getImage(), ac_img, new DisplayImageOptions.Builder().displayer(new RoundedBitmapDisplayer(20)).build());
			ac_title.setText(acBean.getTitle());
			
			// The distance is truncated to a long before formatting, so 152.9 is passed as 152,
			// and the text is prefixed with "<".
			ac_distance.setText("<" + UtilKumi.distance((long) acBean.getDistance()));
			ac_address.setText(acBean.getAddress());
			if(acBean.getType().equals("1")){
				// Appending "000" to the timestamp text multiplies its value by 1000 before
				// DateTool reads it, so 1500000000 becomes 1500000000000; type "1" always shows
				// the start-to-end range.
				ac_time.setText(DateTool.format(acBean.getStartTime() + "000", "yyyy/MM/dd日") + " - " + (DateTool.format(acBean.getEndTime() + "000", "yyyy/MM/dd日")));
			}else{
				// Other types prefer the free-text time description and fall back to the same
				// range when it is empty.
				if(!StrUtil.isEmpty(acBean.getTimedesc())){
					ac_time.setText(acBean.getTimedesc());
				}else{
					ac_time.setText(DateTool.format(acBean.getStartTime() + "000", "yyyy/MM/dd日") + " - " + (DateTool.format(acBean.getEndTime() + "000", "yyyy/MM/dd日")));
				}
			}
			// Only the exact string "0.00" shows the 免费 label; any other price text, including
			// "0", is shown as it is.
			if(acBean.getPrice().equals("0.00")){
				ac_price.setText("免费");
			}else{
				ac_price.setText(acBean.getPrice());
			}
		}
	}

}
