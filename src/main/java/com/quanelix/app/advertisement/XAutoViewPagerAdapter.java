/*
 * Feeds a ViewPager an endless strip of advert banners that repeats the given list. Each page is a
 * new ImageView that shows the entry's banner and is wired through IntentUtil to open the advert's
 * detail screen. The page is removed again when the pager destroys it.
 */
package com.quanelix.app.advertisement;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quanelix.app.utils.ImageLoaderConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class XAutoViewPagerAdapter extends PagerAdapter {
    private Context context;
    /**
     * Held as given; pages index it modulo its size, so it must not be null.
     */
    private List<TopAdBean.ObjEntity> tops;

    public XAutoViewPagerAdapter(Context context, List<TopAdBean.ObjEntity> tops) {
        this.context = context;
        this.tops = tops;
    }


    @Override
    public int getCount() {
        // Reports Integer.MAX_VALUE pages so swiping appears endless, and instantiateItem wraps
        // each position back onto the list.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity comparison is
        // enough.
        return view == object;
    }

    /**
     * A page that the pager lets go of leaves the container, so views don't build up as the user
     * swipes.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView myimage = null;
        // With no adverts, nothing is added to the container and null is returned as the page key.
        if (tops.size() == 0) {
            return myimage;
        } else {
            myimage = new ImageView(context);
            myimage.setScaleType(ImageView.ScaleType.FIT_XY);
            // Example: with three adverts, position 7 maps to index 7 % 3 == 1, the second advert.
            TopAdBean.ObjEntity top = tops.get(position % tops.size());
            IntentUtil.jumpAdWeb(context, myimage, top.getId(), top.getTheme(), top.getDetails(), top.getMain_images());
            ImageLoader.getInstance().displayImage(top.getAdv_bannar(), myimage, ImageLoaderConfig.shopImage());
            container.addView(myimage, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return myimage;
        }

    }
}
