/*
 * Shows an endlessly cycling image banner with one indicator dot per image. setImageResources
 * builds the dots and a pager adapter, and starts the pager at item size*1000. The adapter reports
 * Integer.MAX_VALUE pages for two or more images and recycles ImageFrameLayout pages through a
 * free list. It also keeps each live page in a map keyed by position modulo max(count, 3), and the
 * scroll listener reads that map to shift the current and neighbouring pictures. A Handler task
 * advances the page every 3000 ms and sets the same item on every other registered instance; a
 * touch pauses it and lifting the finger restarts it.
 */
package com.quanelix.app.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quanelix.app.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * banner轮播
 * 
 */
public class ImageCycleView extends LinearLayout {
	private static final String TAG = "------ImageCycleView-------";
	/**
	 * Every instance registered through addListForStateSync lands here and all of them share page
	 * changes; the set holds them weakly, so a view goes once its Activity is gone.
	 */
	private static final Set<ImageCycleView> sImageCycleViews = Collections.newSetFromMap(new WeakHashMap<ImageCycleView, Boolean>());
	private Context mContext;
         
	public MyViewPager mAdvPager = null;
	/**
	 * Shared by all instances. It is set to size*1000 when images are set and is then bumped by
	 * the timer, so every synced view is sent the same item number.
	 */
	private static int sCurrentItem = 0;
	private ImageView mImageView = null;

	/** 滚动图片视图 */
	private ImageView[] mImageViews = null;

	/**
	 * When set, each page shows this resource before its URL finishes loading.
	 */
	private Integer defaultImgResource = null;
	/**
	 * The selected dot index, reduced modulo the image count in onPageSelected and reported as the
	 * position on image clicks.
	 */
	private int indexValue;

   
	public void setDefaultImgResource(Integer defaultImgResource) {
		this.defaultImgResource = defaultImgResource;
	}

	private Integer bannerDianFocus = null;

	private Integer bannerDianCommon = null;

	/**
	 * A null argument falls back to the default drawable; setImageResources applies the same
	 * fallback, so calling these setters is optional.
	 */
	public void setBannerDianFocus(Integer bannerDianFocus) {
		this.bannerDianFocus = bannerDianFocus != null ? bannerDianFocus
				: R.drawable.banner_dian_focus;
	}

	public void setBannerDianCommon(Integer bannerDianCommon) {
		this.bannerDianCommon = bannerDianCommon != null ? bannerDianCommon
				: R.drawable.banner_dian_blur;
	}

	/**
	 * A registered view receives the list from any other view's direct setImageResources call, and
	 * it receives every timer step.
	 */
	public void addListForStateSync() {
		sImageCycleViews.add(this);
	}

	public ImageCycleView(Context context) {
		this(context, null);
	}

	public ImageCycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		LayoutInflater.from(context).inflate(R.layout.ad_cycle_view, this);
		mImageViewCacheList = new ArrayList<ImageFrameLayout>();
		mCacheList = new HashMap<String, ImageFrameLayout>();
		mAdvPager = (MyViewPager) findViewById(R.id.adv_pager);
		mAdvPager.setOnPageChangeListener(new GuidePageChangeListener());
		// Any touch action other than ACTION_UP pauses autoplay, and ACTION_UP restarts the 3 s
		// countdown; returning false leaves the gesture to the pager.
		mAdvPager.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					startImageTimerTask();
					break;
				default:
					stopImageTimerTask();
					break;
				}
				return false;
			}
		});
		mAdvPager.setOnScrollXListener(new MyViewPager.OnScrollXListener() {

			@Override
			public void onScrollXChanged(int page, int offsex) {



				// Keys repeat with period max(mImageCount, 3), the same as in instantiateItem. For
				// example, with 5 images page 10 gives key 0, its left neighbour wraps to key 4
				// and its right neighbour is key 1.
				int curCount = 3;

				if (mImageCount >= 3) {
					curCount = mImageCount;
				}
				int pageIndex = page % curCount;


				ImageFrameLayout ifl = null,leftIfl = null,rightIfl = null;
				try {

					ifl = mCacheList.get(String.valueOf(pageIndex));

					if (pageIndex + 1 >= curCount) {
						rightIfl = mCacheList.get(String.valueOf(0));
					} else {
						rightIfl = mCacheList
								.get(String.valueOf(pageIndex + 1));
					}
					if (pageIndex - 1 < 0) {
						leftIfl = mCacheList.get(String.valueOf(curCount - 1));
					} else {
						leftIfl = mCacheList
								.get(String.valueOf(pageIndex - 1));
					}
				} catch (Exception e) {

					e.printStackTrace();
				}
				// A positive offset moves the right neighbour with leftTranslateView; otherwise
				// the left neighbour moves with rightTranslateView. Either way, the current page
				// is then shifted by the signed offset.
				if (offsex > 0) {
					if (rightIfl != null) {
						rightIfl.leftTranslateView(Math.abs(offsex));
					}
					lastFrameLayout = rightIfl;
				} else {
					if (leftIfl != null) {
						leftIfl.rightTranslateView(Math.abs(offsex));
					}
					lastFrameLayout = leftIfl;
				}
				if (ifl != null) {
					ifl.translateView(offsex);
				}
			}
		});
		mGroup = (ViewGroup) findViewById(R.id.viewGroup);
	}

	/**
	 * A direct call passes update false: it stores the listener and replays the same list and
	 * listener into every other registered view with update true, which stops the replay from
	 * recursing. Each call rebuilds the dots, the adapter and the start item.
	 */
	public void setImageResources(ArrayList<String> imageUrlList,
			ImageCycleViewListener imageCycleViewListener, boolean update) {

		// init
		bannerDianFocus = bannerDianFocus != null ? bannerDianFocus
				: R.drawable.banner_dian_focus;
		bannerDianCommon = bannerDianCommon != null ? bannerDianCommon
				: R.drawable.banner_dian_blur;

		// Clearing first keeps repeated calls from stacking dots.
		mGroup.removeAllViews();
		// 热点个数
		mImageCount = imageUrlList.size();
		mImageViews = new ImageView[mImageCount];
		// Each dot is 5x5 dp with a 5 dp left gap. Dot 0 starts focused, which matches the start
		// item because size*1000 modulo size is 0.
		for (int i = 0; i < mImageCount; i++) {
			mImageView = new ImageView(mContext);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					dp2px(5), dp2px(5));
			params.leftMargin = dp2px(5);
			mImageView.setLayoutParams(params);
			mImageViews[i] = mImageView;
			if (i == 0) {
				mImageViews[i].setBackgroundResource(bannerDianFocus);
			} else {
				mImageViews[i].setBackgroundResource(bannerDianCommon);
			}
			mGroup.addView(mImageViews[i]);
		}
		mAdvAdapter = new ImageCycleAdapter(mContext, imageUrlList,
				imageCycleViewListener);
		mAdvPager.setAdapter(mAdvAdapter);
		// Starting far from 0 leaves a long way to swipe backwards; for example, 4 images start at
		// item 4000, which shows image 0.
		sCurrentItem = imageUrlList.size() * 1000;
		mAdvPager.setNewCurrentItem(sCurrentItem);
		// With one image the dot is hidden, and startImageTimerTask never schedules anything.
		if (mImageCount == 1) {
			mImageViews[0].setVisibility(View.GONE);
		}

		if (!update) {
			mImageCycleViewListener = imageCycleViewListener;
			for (ImageCycleView lImageCycleView : sImageCycleViews) {
				if (lImageCycleView != this) {
					lImageCycleView.setImageResources(imageUrlList,
							mImageCycleViewListener, true);
				}
			}
		}
	}

	public void starAnimation() {
		startImageTimerTask();
	}

	public void stopAnimation() {
		stopImageTimerTask();
	}

	/** 将dp转换为px */
	private int dp2px(int dpValue) {
		return (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, dpValue, getContext()
						.getResources().getDisplayMetrics());
	}

	/**
	 * 开始轮播(手动控制自动轮播与否，便于资源控制)
	 */
	public void startImageCycle() {
		startImageTimerTask();
	}

	/**
	 * 暂停轮播(手动控制自动轮播与否，便于资源控制)
	 */
	public void pushImageCycle() {
		stopImageTimerTask();
	}

	/**
	 * 开始图片滚动任务
	 */
	private void startImageTimerTask() {
		// Stopping first removes any pending post, so repeated starts leave only one scheduled
		// task.
		if (mImageCount == 1)
			return;
		stopImageTimerTask();
		// 图片每3秒滚动一次
		mHandler.postDelayed(mImageTimerTask, 3000);
		// Cleared after posting so that the running task keeps rescheduling itself.
		isStop = false;
	}

	/**
	 * 停止图片滚动任务
	 */
	private void stopImageTimerTask() {
		isStop = true;
		mHandler.removeCallbacks(mImageTimerTask);
	}

	/** 图片滚动任务 */
	private Runnable mImageTimerTask = new Runnable() {
		public void run() {
			// Until setImageResources has built the dots the task does nothing, and it does not
			// reschedule either.
			if (mImageViews != null) {

				// Advances from this pager's own current item, then sets that same item on every
				// other registered view so they move in step.
				sCurrentItem = mAdvPager.getCurrentItem() + 1;
				mAdvPager.setCurrentItem(sCurrentItem);

				for (ImageCycleView lImageCycleView : sImageCycleViews) {
					if (lImageCycleView != ImageCycleView.this) {
						lImageCycleView.mAdvPager.setCurrentItem(sCurrentItem);
					}
				}

				// Reposting only while not stopped gives a 3000 ms loop that stopImageTimerTask
				// can end.
				if (!isStop) {
					mHandler.postDelayed(mImageTimerTask, 3000);
				}
			}
		}
	};

	/**
	 * 轮播控件的监听事件
	 * 
	 * @param position
	 *            图片位置
	 * @param imageView
	 *            图片控件
	 */
	public static interface ImageCycleViewListener {
		public void onImageClick(int position, View imageView);
	}

	/**
	 * 填充ViewPager的数据适配器
	 * 
	 * 
	 */
	private class ImageCycleAdapter extends PagerAdapter {
		/** 图片资源列表 */
		private ArrayList<String> mAdList = new ArrayList<String>();

		private Context mContext;
		private int mAdsCount = 0;
		private int mAdsAdapterCount = 0;
		private ImageCycleViewListener mImageCycleViewListener;

		/**
		 * Two or more items give Integer.MAX_VALUE pages so the pager can keep scrolling. Zero or
		 * one item give exactly that count, and a null list leaves both counts at 0.
		 */
		public ImageCycleAdapter(Context context, ArrayList<String> adList,
				ImageCycleViewListener imageCycleViewListener) {
			mContext = context;
			mAdList = adList;
			if (mAdList != null) {
				mAdsCount = mAdList.size();
				if (mAdsCount <= 1) {
					mAdsAdapterCount = mAdsCount;
				} else {
					mAdsAdapterCount = Integer.MAX_VALUE;
				}
			}
			mImageCycleViewListener = imageCycleViewListener;
		}

		@Override
		public int getCount() {
			// 多于一条数据时设为最大，实现循环滚动
			return mAdsAdapterCount;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			int cnt = container.getChildCount();

			if (container.getChildCount() > 0) {
				for (int i = 0; i < container.getChildCount(); i++) {
					ImageFrameLayout rl = (ImageFrameLayout) container
							.getChildAt(i);
				}
			}

			// 对ViewPager页号求模取出View列表中要显示的项
			String info = mAdList.get(position % mAdsCount);
			ImageFrameLayout parent;
			// A page comes from the free list filled by destroyItem when one is there. Only new
			// pages get a click listener, and it reports indexValue, the selected dot, not the
			// tapped page's own position.
			if (mImageViewCacheList.isEmpty()) {

				parent = new ImageFrameLayout(mContext);
				parent.setLayoutParams(new LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				parent.getImageView().setOnClickListener(
						new OnClickListener() {
							/**
							 * 功能描述：实现了 android.view.View.OnClickListener 接口的成员方法。
							 * 
							 * @param v
							 *            android.view.View
							 */
							@Override
							public void onClick(View v) {
								mImageCycleViewListener.onImageClick(
										indexValue, v);
							}
						});
			} else {
				parent = mImageViewCacheList.remove(0);

			}
			// Applied on every reuse when set, so a recycled page shows the default instead of its
			// old picture while the new URL loads.
			if (defaultImgResource != null) {
				parent.getImageView().setImageResource(defaultImgResource);
			}
			parent.setPosition(position);

			parent.getImageView().setTag(info);
			container.addView(parent);
			parent.loaderImage(info);

			// Uses the same key period as the scroll listener. For example, with 2 images position
			// 2001 is stored under key 0 (2001 % 3) while showing image 1 (2001 % 2).
			int curCount = 3;
			if (mAdsCount >= 3) {
				curCount = mAdsCount;
			}
			mCacheList.put(String.valueOf(position % curCount), parent);
			return parent;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The page goes back on the free list for reuse; its map entry stays until another
			// page overwrites that key.
			ImageFrameLayout view = (ImageFrameLayout) object;
			mAdvPager.removeView(view);
			mImageViewCacheList.add(view);
		}
	}

	/**
	 * 
	 * 功能描述：触摸滚动 ViewPager 时改变选中的单选按钮
	 * 
	 */
	private final class GuidePageChangeListener implements
			MyViewPager.OnPageChangeListener {
 

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}


		@Override
		public void onPageScrollStateChanged(int state) {
	 
		}

		
		@Override
		public void onPageSelected(int index) {

 
			// Reduced the same way the adapter picks its image, so with 4 images page 4005 focuses
			// dot 1.
			index %= mImageViews.length;

			mImageViews[index].setBackgroundResource(bannerDianFocus);
			indexValue = index;
			for (int i = 0; i < mImageViews.length; i++) {
				if (index != i) {
					mImageViews[i].setBackgroundResource(bannerDianCommon);
				}
			}
		}
	}

	/**
	 * Set by stopImageTimerTask and cleared by startImageTimerTask; the timer task reads it before
	 * reposting.
	 */
	private boolean isStop = false;
	private int mImageCount;
	/**
	 * Pages released by destroyItem, waiting for instantiateItem to reuse them.
	 */
	private ArrayList<ImageFrameLayout> mImageViewCacheList;
	/** 图片视图缓存列表 */
	private Map<String, ImageFrameLayout> mCacheList;
	private ImageCycleAdapter mAdvAdapter;

	private ViewGroup mGroup;
	/**
	 * Created without a Looper argument, so it binds to the constructing thread's Looper, and the
	 * timer task runs there.
	 */
	private Handler mHandler = new Handler();
	private ImageCycleViewListener mImageCycleViewListener;
	@SuppressWarnings("unused")
	private int myCount = 0;
	private ImageFrameLayout lastFrameLayout;
}
