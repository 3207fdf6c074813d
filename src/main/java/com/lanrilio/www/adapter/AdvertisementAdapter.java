/*
 * Feeds a ViewPager from three lists laid end to end, so a position picks its list by range and
 * indexes into it by offset. setData snapshots the lists, and POSITION_NONE makes the pager
 * rebuild every page after each change.
 */
package com.lanrilio.www.adapter;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanrilio.www.bean.BannerInfo;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.ArrayList;
import java.util.List;

/** The home carousel: the server's banners, then the GDT ad views, then the TT ad views. */
public class AdvertisementAdapter extends PagerAdapter {

    private final Activity mActivity;
    private List<NativeExpressADView> mAdViews;
    private List<BannerInfo> mBanners;
    private List<View> mViews;

    public AdvertisementAdapter(Handler handler, ArrayList<NativeExpressADView> adViews, List<BannerInfo> banners,
                                ArrayList<View> views, Activity activity) {
        mActivity = activity;
        setData(adViews, banners, views);
    }

    /**
     * banners may be null and becomes empty, but adViews and views must not be null, since copying
     * a null list throws; the copies shield the pager from later edits to the caller's lists.
     */
    public void setData(List<NativeExpressADView> adViews, List<BannerInfo> banners, List<View> views) {
        mAdViews = new ArrayList<>(adViews);
        mBanners = banners == null ? new ArrayList<BannerInfo>() : new ArrayList<>(banners);
        mViews = new ArrayList<>(views);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mBanners.size() + mAdViews.size() + mViews.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view;
        // Example with 2 banners, 3 ad views and 1 view: positions 0 and 1 are banners, 2 to 4 map
        // to ad views 0 to 2, and 5 maps to views index 0.
        if (position < mBanners.size()) {
            SimpleDraweeView draweeView = new SimpleDraweeView(mActivity);
            draweeView.setImageURI(Uri.parse(mBanners.get(position).getThumb()));
            view = draweeView;
        } else if (position < mBanners.size() + mAdViews.size()) {
            view = mAdViews.get(position - mBanners.size());
        } else {
            view = mViews.get(position - mBanners.size() - mAdViews.size());
        }
        // A View may have only one parent, so a page view still held by another container is
        // detached first; otherwise addView throws.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
