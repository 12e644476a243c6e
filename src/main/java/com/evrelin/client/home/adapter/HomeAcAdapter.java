/*
 * Fills each page of a SwitchingView3D with up to two activity cards, picking their data indices
 * with next() so that a new page avoids the pair shown on the previous one. The last pair is kept
 * in two fields across buildView calls, which lets randomPosition rule out repeats. Each card
 * shows title, address, price, distance from the stored user location, a date range for type "1",
 * and a rounded image when the URL passes RegexUtils.isImageUrl. Card taps go to the listener the
 * caller supplied, with the bean in the tapped node's tag.
 */
package com.evrelin.client.home.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.example.kumi.R;
import com.evrelin.base.vo.AcBean;
import com.evrelin.client.common.constant.AppData;
import com.evrelin.client.uitl.DateTool;
import com.evrelin.client.uitl.RegexUtils;
import com.evrelin.client.uitl.UtilKumi;
import com.evrelin.client.view.SwitchingView3D;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

/**
 * 首页专题活动adapter
 */
public class HomeAcAdapter extends SwitchingView3D.Adapter<AcBean> {

    /**
     * -1 means nothing has been shown yet, so the first draw accepts any index.
     */
    private int oldPosition1 = -1;
    private int oldPosition2 = -1;
    private View.OnClickListener listener;
    private Context context;


    public HomeAcAdapter(Context context, List<AcBean> data, View.OnClickListener listener) {
        super(data);
        this.listener = listener;
        this.context = context;
    }


    @Override
    public void buildView(View page, int position) {
        int count = getCount();
        int[] posArr = new int[2];
        // A single item needs no draw: the page's own position is used, and only one card is
        // filled below.
        if(count==1){
        	posArr[0] = position;
        }else{
        	randomPosition(posArr, count);        	
        }
        // At most two cards are filled. The page must have at least that many children.
        if(count <= 1 ){
        	count = 1;
        }else{
            count = 2;
        }
        // Cards are the page's direct children in order: child 0 gets posArr[0] and child 1 gets
        // posArr[1].
        ViewGroup viewGroup = (ViewGroup) page;
        AcBean acBean;
        for (int i = 0; i < count; i++) {
            acBean = getItem(posArr[i]);
            View view = viewGroup.getChildAt(i);
            // A null bean hides its card with GONE instead of leaving old content on view.
            if (null != acBean) {
                view.setVisibility(View.VISIBLE);
                View acNode = view.findViewById(R.id.acNode);
                TextView title = (TextView) view.findViewById(R.id.title);
                TextView area = (TextView) view.findViewById(R.id.area);
                TextView time1 = (TextView) view.findViewById(R.id.time1);
                TextView price = (TextView) view.findViewById(R.id.price);
                final ImageView acImage = (ImageView) view.findViewById(R.id.acImage);
                TextView distance = (TextView) view.findViewById(R.id.range);

                title.setText(acBean.getTitle());
                area.setText(acBean.getAddress());
                // Price is compared as text: "0.00" shows the free label, and anything else is
                // shown as it is.
                if (acBean.getPrice().equals("0.00")) {
                    price.setText("免费");
                    price.setCompoundDrawables(null, null, null, null);
                } else {
                    price.setText(acBean.getPrice());
                    price.setCompoundDrawables(null, null, null, null);
                }
                LatLng latLng = new LatLng(Double.parseDouble(acBean.getLat()),
                        Double.parseDouble(acBean.getLng()));
                // Distance to AppData.mLatLng is cut to a whole number before UtilKumi.distance
                // formats it, with "<" in front.
                distance.setText("<"
                        + UtilKumi
                        .distance((long) DistanceUtil.getDistance(
                                AppData.mLatLng, latLng)));

                // Only type "1" sets the date text; for other types time1 keeps whatever the card
                // showed before. Appending "000" multiplies each value by 1000 in its string form.
                if (acBean.getType().equals("1")) {
                    time1.setText(DateTool
                            .format(acBean.getStartTime() + "000", "yyyy/MM/dd")
                            + "-"
                            + DateTool.format(
                            acBean.getEndTime() + "000", "yyyy/MM/dd"));
                }
                // When the URL fails the check, no load starts and acImage keeps its previous
                // image.
                if (RegexUtils.isImageUrl(acBean.getImage())) {
                    // Uses the shared ImageLoader instance with corners rounded at 20; the
                    // placeholder is set as loading starts.
                    ImageLoader.getInstance().displayImage(acBean.getImage(), acImage, new DisplayImageOptions.Builder().displayer(new RoundedBitmapDisplayer(20)).build(), new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            acImage.setImageResource(R.drawable.ac_bg);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri,
                                                    View view, FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(String imageUri,
                                                      View view, Bitmap loadedImage) {
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri,
                                                       View view) {
                        }
                    });
                }
                acNode.setTag(acBean);
                // The caller's listener receives acNode and must read the bean from its tag.
                acNode.setOnClickListener(listener);

            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Draws two different indices with next(). With more than three items, neither index may
     * repeat the previous pair. With three, only the first must avoid it. For example, with three
     * items and a previous pair of 0 and 1, the first pick can only be 2, so the second must reuse
     * 0 or 1. With two, the first only avoids the previous first, so the pair swaps.
     */
    private void randomPosition(int[] posArr, int count) {

        int position1;
        int position2;
        if (count <= 3) {
            // Each loop keeps drawing from next() until the index meets its condition; the second
            // loop always rejects the first pick.
            do {
                position1 = next();
            } while (position1 == oldPosition1 || (count > 2 && position1 == oldPosition2));
            do {
                position2 = next();
            } while (position2 == position1);
        } else {
            do {
                position1 = next();
            } while (position1 == oldPosition1 || position1 == oldPosition2);
            do {
                position2 = next();
            } while (position2 == position1 || position2 == oldPosition1 || position2 == oldPosition2);
        }
        posArr[0] = position1;
        posArr[1] = position2;
        // The accepted pair becomes the one the next call must avoid.
        oldPosition1 = position1;
        oldPosition2 = position2;
    }

}
