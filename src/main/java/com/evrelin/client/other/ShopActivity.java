/*
 * Shop detail screen: it reads the shop id from the launching intent and asks a ShopController for
 * that shop. initScreen then fills the texts, the first ad image, the activity list and the phone
 * menu from the returned ShopVO. A tap on the address opens a map screen with the stored location.
 * A tap on the phone row either dials the only number or slides up a menu of numbers over a mask.
 * The isBusy flag refuses mask taps while the menu animates, and the back key closes the menu
 * before it closes the screen.
 */
package com.evrelin.client.other;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.kumi.R;
import com.evrelin.base.vo.ShopVO;
import com.evrelin.client.baiduMap.ShopLocActivity;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.home.adapter.AcListAdapter;
import com.evrelin.client.other.adapter.AcDetailsPagerAdapter;
import com.evrelin.client.other.controller.ShopController;
import com.evrelin.client.uitl.BasicAnimUtil;
import com.evrelin.client.uitl.StrUtil;
import com.evrelin.client.uitl.TextUtils;
import com.evrelin.client.view.LProgressBar;
import com.evrelin.client.view.MyListView;
import com.evrelin.client.view.viewpager.AutoScrollViewPager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.HashMap;
import java.util.Map;

/**
 * 商铺详情
 *
 */
public class ShopActivity extends BaseActivity implements View.OnClickListener {
    private TextView shop_name_txt, shop_address_txt, shop_phone_txt, shop_introduce_txt;
    private RelativeLayout shop_address_layout, shop_phone_layout;
    private MyListView myListView;
    private LProgressBar progressBar;
    private ScrollView scrollView;
    private ImageView back_img;
    private AcDetailsPagerAdapter adapter;
    private AcListAdapter acListAdapter;
    private Map<String, String> map = new HashMap<String, String>();
    private ShopController controller;
    //广告图
    private AutoScrollViewPager pager;
    private LinearLayout pager_layout;
    private int total = 0;
    private ImageView iv_ad;
    //手机号菜单
    private String[] tels;
    private View maskBar;
    private LinearLayout call_layout;
    /**
     * Overwritten in onCreate by the "id" extra.
     */
    private String shop_id = "0";
    private String lat, lng, title, address;//位置信息
    /**
     * Starts true, so mask taps are refused until the show animation has finished; showSelectedBar
     * and hideSelectedBar set it false when their slides end.
     */
    private boolean isBusy = true;

    /**
     * 封装DisplayImageOptions类用于配置图片下载
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.ad_bg)
            .showImageForEmptyUri(R.drawable.ad_bg)
            .showImageOnFail(R.drawable.ad_bg)
            .resetViewBeforeLoading(true)
            .delayBeforeLoading(1000)
            .cacheInMemory(true).cacheOnDisk(true)
            .considerExifParams(false)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.RGB_565).build();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);
        // The launching intent must carry extras with an "id" string, because getExtras() is used
        // here without a null check.
        shop_id = getIntent().getExtras().getString("id");
        init();
        listener();
        // Created after the views are bound, since its result is displayed through initScreen.
        controller = new ShopController(ShopActivity.this);
        getData();
    }


    private void getData() {
        map.put("id", shop_id);
        controller.getData(map);
    }

    private void init() {
        shop_name_txt = (TextView) findViewById(R.id.activity_shop_name_txt);
        shop_address_txt = (TextView) findViewById(R.id.activity_shop_adress_txt);
        shop_phone_txt = (TextView) findViewById(R.id.activity_shop_phone_txt);
        shop_introduce_txt = (TextView) findViewById(R.id.activity_shop_introduce);

        shop_address_layout = (RelativeLayout) findViewById(R.id.activity_shop_adress_layout);
        shop_phone_layout = (RelativeLayout) findViewById(R.id.activity_shop_phone_layout);

        myListView = (MyListView) findViewById(R.id.activity_shop_mylistview);
        progressBar = (LProgressBar) findViewById(R.id.loadingBar);
        maskBar = findViewById(R.id.maskBar);
        call_layout = (LinearLayout) findViewById(R.id.selectedPhotoBar);

        scrollView = (ScrollView) findViewById(R.id.activity_shop_scroll);

        back_img = (ImageView) findViewById(R.id.activity_shop_img_back);

        //广告图
        iv_ad = (ImageView) findViewById(R.id.iv_ad);
    }

    private void listener() {
        shop_address_layout.setOnClickListener(this);
        shop_phone_layout.setOnClickListener(this);
        back_img.setOnClickListener(this);
        maskBar.setOnClickListener(this);
    }

    /**
     * Reveals the content, hides the progress bar, then fills every field from vo; only the first
     * ad URL is ever displayed.
     */
    public void initScreen(ShopVO vo) {
        scrollView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        if (vo.getUrls() != null && vo.getUrls().length > 0) {
            // With the options above, the loading, empty-URI and failure states all show ad_bg.
            // Loading waits 1000 ms, the image is cached in memory and on disk, and it is decoded
            // as RGB_565.
            imageLoader.displayImage(vo.getUrls()[0], iv_ad, options);
        }
        shop_name_txt.setText(vo.getName());
        // An empty tel shows a placeholder text; the phone menu below is built only after a
        // separate check with TextUtils.isNull.
        if (StrUtil.isEmpty(vo.getTel())) {
            shop_phone_txt.setText("暂无联系方式");
        } else {
            shop_phone_txt.setText(vo.getTel());
        }
        shop_address_txt.setText(vo.getAddress());
        shop_introduce_txt.setText(vo.getDescription());

        //初始化电话菜单
        if (!TextUtils.isNull(vo.getTel())) {
            // The comma-separated tel text becomes the menu entries; for example "a,b" gives two
            // entries and a two-row menu, and a single number gives one entry, which callSelected
            // dials directly. Without a tel, tels stays null and the phone row does nothing.
            tels = vo.getTel().split(",");
            initTelMenu();
        }

        //位置信息
        lat = vo.getLat();
        lng = vo.getLng();

        // The adapter is created for the first non-empty list and refreshed after that; an empty
        // or null list leaves whatever list was shown before.
        if (vo.getAcData() != null && vo.getAcData().size() > 0) {
            if (acListAdapter == null) {
                acListAdapter = new AcListAdapter(this, vo.getAcData());
                myListView.setAdapter(acListAdapter);
            } else {
                acListAdapter.setData(vo.getAcData());
                acListAdapter.notifyDataSetChanged();
            }
        }
        title = vo.getName();
        address = vo.getAddress();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.maskBar:
                // While busy, a mask tap only shows the too-frequent toast; otherwise isBusy is
                // set first, so further taps are refused until the hide animation ends.
                if (!isBusy) {
                    isBusy = true;
                    hideSelectedBar();
                } else {
                    showToast("您的操作过于频繁！");
                }
                break;
            case R.id.activity_shop_img_back:
                finishAnim(this);
                break;
            case R.id.activity_shop_adress_layout:
                Bundle bundle = new Bundle();
                bundle.putString("lat", lat);
                bundle.putString("lng", lng);
                bundle.putString("title", title);
                bundle.putString("address", address);
                intent(ShopLocActivity.class, bundle);
                break;
            case R.id.activity_shop_phone_layout:
                callSelected();
                break;
            case R.id.telItem:
                // Each menu row carries its own number as its tag, set in initTelMenu.
                call(String.valueOf(v.getTag()));
                break;
        }
    }


    /**
     * ACTION_DIAL opens the dialer with the number filled in; it does not place the call itself.
     */
    private void call(String t) {
        Uri uri = Uri.parse("tel:" + t);
        Intent it = new Intent(Intent.ACTION_DIAL, uri);
        startActivity(it);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }

    private void callSelected() {
        // With no numbers nothing happens, one number is dialed at once, and more than one shows
        // the selection menu.
        if (tels != null && tels.length > 0) {
            if (tels.length == 1) {
                call(tels[0]);
            } else {
                showSelectedBar();
            }
        }
    }

    private void showSelectedBar() {
        // Fades the mask in over 200 ms and slides the menu up from one of its own heights below
        // over 260 ms; isBusy clears only when the slide ends.
        maskBar.setVisibility(View.VISIBLE);
        BasicAnimUtil.animAlpha(maskBar, 0.0f, 1.0f, new BasicAnimUtil.AnimParams(200));

        call_layout.setVisibility(View.VISIBLE);
        BasicAnimUtil.animTranslate(call_layout, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 1, TranslateAnimation.RELATIVE_TO_SELF, 0, new BasicAnimUtil.AnimParams(260) {
            @Override
            public void onAnimationEnd() {
                isBusy = false;
            }

        });
    }

    private void hideSelectedBar() {
        // Acts only while the mask is not GONE; both views are set GONE after their animations,
        // and isBusy clears when the menu slide ends.
        if (maskBar.getVisibility() != View.GONE) {
            BasicAnimUtil.animAlpha(maskBar, 1.0f, 0.0f, new BasicAnimUtil.AnimParams(200) {
                @Override
                public void onAnimationEnd() {
                    maskBar.setVisibility(View.GONE);
                }
            });
            BasicAnimUtil.animTranslate(call_layout, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 1, new BasicAnimUtil.AnimParams(260) {
                @Override
                public void onAnimationEnd() {
                    call_layout.setVisibility(View.GONE);
                    isBusy = false;
                }

            });
        }
    }

    private void initTelMenu() {
        TextView telItem;
        // Old rows are removed first, so a later initScreen call does not append duplicate
        // numbers.
        call_layout.removeAllViews();
        for (String t : tels) {
            View v = getLayoutInflater().inflate(R.layout.tel_item_view, call_layout, false);
            telItem = (TextView) v.findViewById(R.id.telItem);
            telItem.setOnClickListener(this);
            telItem.setText(t);
            telItem.setTag(t);
            call_layout.addView(v);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // Back first closes an open phone menu and is consumed; only when the menu is hidden
            // does it close the screen, while repeat events and other keys get default handling.
            if (maskBar != null && maskBar.getVisibility() == View.VISIBLE) {
                hideSelectedBar();
            } else {
                finishAnim(this);
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
