/*
 * Shows online users under a header that holds an auto-scrolling ad pager, an online count, a
 * button that opens XieHouActivity and a search button. requestOnlineList broadcasts
 * REQUEST_ONLINE_LIST with gender, start and end. The reply comes back through onMessage as
 * GET_LOOK_LIST, which sets the count, replaces the ads and either replaces or extends userList,
 * saving both to App.dataCache. Pull refresh, load more and gender-choice broadcasts all lead to
 * requestOnlineList, the first two through refreshHandler. initViews must run before
 * bindClickListeners and updateLayoutSizes, and updateLayoutSizes sends the first request.
 */
package com.elvavan.cnmeach.branch.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.branch.new_xiehou.XieHouActivity;
import com.elvavan.cnmeach.branch.view.listview.OnRefreshLoadMoreListener;
import com.elvavan.cnmeach.branch.view.listview.PullRefreshAndLoadMoreNewView;
import com.elvavan.cnmeach.newpack.activity.SearchUserActivity;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.view.PageIndicator;
import com.elvavan.duimianmimi.R;

import java.util.ArrayList;
import java.util.List;

import net.util.EventType;

public class OnlineFragment extends BaseFragment
		implements
			OnRefreshLoadMoreListener {

	private ListView listView;
	private LayoutInflater inflater;

	private View contentView;

	private TextView onlineCountText;

	LinearLayout xieHouLayout;
	ImageView xieHouIcon;
	Animation xieHouAnimation;
	private PullRefreshAndLoadMoreNewView refreshView;
	private final String tag = "HomeOnlineFragment";

	ViewPager adPager;

	private View headerView;

	private RelativeLayout topAdsLayout;

	private LinearLayout topDetailLayout;

	PageIndicator pageIndicator;

	/**
	 * Set from the screen size by updateLayoutSizes; a 1080 x 1920 screen gives a height of 1600
	 * and a width of 310.
	 */
	int pagerHeight = 1600;
	int pagerWidth = 210;
	private AdPagerAdapter pagerAdapter;
	boolean autoScroll = true;

	private final int genderFemale = 0;
	private final int genderMale = 1;
	private final int genderAll = 2;
	/**
	 * Starts as female and is replaced by each gender-choice broadcast; every later request reuses
	 * it.
	 */
	int currentGender = genderFemale;
	private final int autoScrollDelay = 3000;
	/**
	 * The page autoScrollTask shows next. Swipes update it and startAutoScroll resets it to 0.
	 */
	int pagerPosition = 0;

	private FrameLayout searchButton;

	/**
	 * Backing list of the adapter; onMessage clears it only for the first page or a refresh.
	 */
	ArrayList userList = new ArrayList();
	ArrayList adList = new ArrayList();
	/**
	 * One inflated page per ad, rebuilt by refreshAds and handed to the pager adapter.
	 */
	List adViews = new ArrayList();

	com.elvavan.cnmeach.adapter.OnlineUserAdapter listAdapter;
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent != null) {
				String action = intent.getAction();
				if ("com.elvavan.duimianmimi.ONLINE_CHOICE_SEX_ACTION".equals(action)) {
					// A gender-choice broadcast without a sex extra falls back to all genders and
					// always reloads from the first row.
					currentGender = intent.getIntExtra("sex", genderAll);
					requestOnlineList(true, currentGender);
				}
			}
		}
	};
	Handler scrollHandler = new Handler();
	/**
	 * Shows pagerPosition, then advances it with wraparound; with 3 ads the pager shows pages 0,
	 * 1, 2, 0 at 3000 ms intervals. Removing before posting keeps at most one pending copy. If the
	 * activity is gone or finishing, the task returns without reposting, which ends the loop.
	 */
	private Runnable autoScrollTask = new Runnable() {

		@Override
		public void run() {
			if (titleActivity == null || titleActivity.isFinishing()) {
				return;
			}
			if (pagerAdapter != null && pagerAdapter.getCount() > 0
					&& pagerPosition >= 0) {
				adPager.setCurrentItem(pagerPosition, true);

				pagerPosition = pagerPosition + 1;
				if (pagerPosition >= pagerAdapter.getCount()) {
					pagerPosition = 0;
				}
			}
			scrollHandler.removeCallbacks(autoScrollTask);
			scrollHandler.postDelayed(autoScrollTask, autoScrollDelay);
		}
	};
	AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}
	};
	/**
	 * arg1 19 reloads from row 0 (pull refresh); arg1 20 continues from refreshView's current
	 * startIndex (load more).
	 */
	private Handler refreshHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == 19) {
				requestOnlineList(true, currentGender);
			} else if (msg.arg1 == 20) {
				requestOnlineList(false, currentGender);
			}
		}
	};

	private long lastRequestTime = 0;
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Routes clicks to the fragment's onClick, which chooses the target by view id.
			OnlineFragment.this.onClick(v);
		}
	};
	/**
	 * Keeps pagerPosition in step with swipes, so auto scrolling continues from the page the user
	 * left.
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			pagerPosition = position;
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.fragment_homeonline, null);

		titleActivity = (TitleBarActivity) getActivity();
		this.inflater = LayoutInflater.from(getActivity());
		// initViews must run first, because bindClickListeners and updateLayoutSizes use the views
		// it finds.
		initViews();

		registerActionReceiver();
		bindClickListeners();
		// Also sends the first online-list request.
		updateLayoutSizes();

		return contentView;
	}

	public void bindClickListeners() {
		searchButton.setOnClickListener(this);
		xieHouLayout.setOnClickListener(this);
		xieHouIcon.setOnClickListener(this);
	}

	private void registerActionReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter
				.addAction("com.elvavan.duimianmimi.ONLINE_CHOICE_SEX_ACTION");
		getActivity().registerReceiver(receiver, intentFilter);
	}

	public void initViews() {
		xieHouLayout = (LinearLayout) contentView
				.findViewById(R.id.ll_xiehoubg);
		onlineCountText = (TextView) contentView
				.findViewById(R.id.tv_xiehou);
		xieHouIcon = (ImageView) contentView
				.findViewById(R.id.iv_xiehou);
		xieHouAnimation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.anim_xiehou);
		// onAnimationEnd restarts the same animation, so the icon animates in a continuous loop.
		xieHouAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				xieHouIcon.clearAnimation();

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				xieHouIcon.clearAnimation();
				xieHouIcon.startAnimation(xieHouAnimation);

			}
		});
		refreshView = (PullRefreshAndLoadMoreNewView) contentView
				.findViewById(R.id.lv_faxian);
		// Load more starts disabled; onMessage enables it only when the reply reports more rows.
		refreshView.setLoadMoreEnabled(false);
		refreshView.initView();
		refreshView.setRefreshLoadMoreListener(this);

		listView = refreshView.getListView();
		listView.setDivider(getResources().getDrawable(R.drawable.translucent_background));
		headerView = inflater.inflate(R.layout.faxian_top_layout_new, null);
		// The header is added before the adapter is set and scrolls with the list as its first
		// row.
		listView.addHeaderView(headerView);

		listAdapter = new com.elvavan.cnmeach.adapter.OnlineUserAdapter(userList, titleActivity, false);

		refreshView.setAdapter(listAdapter);
		topAdsLayout = (RelativeLayout) headerView
				.findViewById(R.id.rl_top_ads);
		topDetailLayout = (LinearLayout) headerView
				.findViewById(R.id.ll_top_detail);
		adPager = (ViewPager) headerView.findViewById(R.id.ads_viewpager);
		pageIndicator = (PageIndicator) headerView
				.findViewById(R.id.page_indicator);
		pageIndicator.setIndicatorDrawable(getResources().getDrawable(
				R.drawable.faxian2_ads_point_selector));
		// Asking the parent not to intercept on down and move stops the list from taking
		// horizontal swipes meant for the pager. Returning false still lets the pager handle the
		// event.
		adPager.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN :

						if (adPager != null) {
							adPager.getParent()
									.requestDisallowInterceptTouchEvent(true);
						}
						break;
					case MotionEvent.ACTION_MOVE :
						if (adPager != null) {
							adPager.getParent()
									.requestDisallowInterceptTouchEvent(true);
						}
						break;
					case MotionEvent.ACTION_UP :
						if (adPager != null) {
							adPager.getParent()
									.requestDisallowInterceptTouchEvent(false);
						}
						break;
				}
				handleTouchAction(event.getAction());
				return false;
			}
		});

		searchButton = (FrameLayout) headerView
				.findViewById(R.id.chat_main_search_button);

	}

	public void updateLayoutSizes() {

		if (App.screenHeight >= 2560) {
			pagerHeight = 2200;
		} else if (2560 > App.screenHeight && 1880 < App.screenHeight) {
			pagerHeight = 1600;
		} else if (1880 > App.screenHeight && 1280 < App.screenHeight) {
			pagerHeight = 1000;
		} else {
			pagerHeight = 700;
		}
		if (App.screenWidth >= 1440) {
			pagerWidth = 390;
		} else if (1440 > App.screenWidth && 960 <= App.screenWidth) {
			pagerWidth = 310;
		} else {
			pagerWidth = 210;
		}
		// The first list request is sent from here, after the sizes are set.
		requestOnlineList(true, currentGender);
	}

	// pauses auto scrolling while the pager is pressed or dragged, resumes on release
	private void handleTouchAction(int action) {
		switch (action) {
			case MotionEvent.ACTION_DOWN :
			case MotionEvent.ACTION_MOVE :
				stopAutoScroll();
				break;
			case MotionEvent.ACTION_UP :
			case MotionEvent.ACTION_CANCEL :
				startAutoScroll();
				break;
			default :
				break;
		}
	}

	public void startAutoScroll() {
		scrollHandler.removeCallbacks(autoScrollTask);
		scrollHandler.postDelayed(autoScrollTask, autoScrollDelay);
		// Because of this reset, the first tick after a touch is released jumps back to page 0.
		pagerPosition = 0;
	}

	public void stopAutoScroll() {
		scrollHandler.removeCallbacks(autoScrollTask);
	}

	@Override
	public void onMessage(net.util.Event msg) {
		super.onMessage(msg);
		// Loading is hidden for every event, including event types this fragment ignores.
		titleActivity.hideLoading();
		if (msg.getType() == EventType.GET_LOOK_LIST) {
			// Only code 0 updates the screen; other codes leave the list and ads unchanged.
			if (msg.getCode() == 0) {
				String onlinenum = msg.getInfo();
				onlineCountText
						.setText(String.format(
								getString(R.string.string_onlinenum), onlinenum));
				boolean more = msg.hasMore();
				refreshView.onLoadComplete();
				// hasMore decides whether the view offers load more next time.
				refreshView.setLoadMoreEnabled(more);

				ArrayList list = (ArrayList) msg.getExtraList();
				// Ads are replaced on every reply, both in memory and in App.dataCache, and are
				// then rebuilt into pager pages.
				if (adList != null && !adList.isEmpty()) {
					adList.clear();
				}
				adList.addAll(list);
				App.dataCache.clearOnlineAds();
				App.dataCache.saveOnlineAds(adList);
				refreshAds();

				ArrayList users = (ArrayList) msg.getList();

				// A first page or pull refresh replaces both the list and the cached users; a
				// later page is only appended and is not cached.
				if (refreshView.getPage() == 0
						|| refreshView.isRefreshing()) {
					userList.clear();
					App.dataCache.clearOnlineUsers();
					App.dataCache.saveOnlineUsers(users);
				}
				userList.addAll(users);

				listAdapter.notifyDataSetChanged();

			}

		}
	}

	@Override
	public void releaseResources() {
		stopAutoScroll();
		// Unregisters from the activity that registerActionReceiver registered it on.
		if (receiver != null) {
			titleActivity.unregisterReceiver(receiver);
		}

	}

	@Override
	public void onClick(View v) {
		Intent intent = null;

		// Both the ll_xiehoubg layout and the iv_xiehou icon open XieHouActivity; any other id
		// starts nothing.
		switch (v.getId()) {

			case R.id.ll_xiehoubg :
			case R.id.iv_xiehou :

				intent = new Intent(titleActivity,
						XieHouActivity.class);

				break;
			case R.id.chat_main_search_button  :// 搜索
				intent = new Intent(titleActivity, SearchUserActivity.class);
				break;

			default :
				break;
		}
		if (intent != null) {
			startIntent(intent);
		}
	}

	/**
	 * Returns 0 before the list has rows. Example: first visible position 2, row height 800, row
	 * top 0 gives 1600.
	 */
	public int getScrollOffset() {
		View firstRow = listView == null ? null : listView.getChildAt(0);
		if (firstRow == null) {
			return 0;
		}
		// Assumes every row above has the same height as the first visible row; top is how far
		// that row is scrolled past the top of the list.
		int top = -firstRow.getTop();
		int height = firstRow.getHeight();
		int listViewTopPosition = listView.getFirstVisiblePosition();
		int offset = listViewTopPosition * height + top;
		return offset;
	}

	@Override
	public void onPullRefresh(PullRefreshAndLoadMoreNewView view) {

		view.setOnScrollListener(scrollListener);
		// When offline, the view's loading state is ended without sending a request.
		if (!App.isConnected()) {
			refreshView.onLoadComplete();
		} else {
			Message msg = refreshHandler.obtainMessage();
			msg.arg1 = 19;
			refreshHandler.sendMessage(msg);
		}

	}

	@Override
	public void onLoadMore(PullRefreshAndLoadMoreNewView view) {
		// Load more makes the search button visible again if it was hidden.
		if (searchButton.getVisibility() == View.GONE) {
			searchButton.setVisibility(View.VISIBLE);
		}
		if (!App.isConnected()) {
			refreshView.onLoadComplete();
		} else {
			Message msg = refreshHandler.obtainMessage();
			msg.arg1 = 20;
			refreshHandler.sendMessage(msg);
		}

	}

	/**
	 * Sends nothing while offline. Otherwise it maps the gender code to female, male or all,
	 * sending an empty string for an unknown code, and requests refreshView's window. For a
	 * refresh it first resets startIndex to 0, so the view and the request both restart from the
	 * top.
	 */
	private void requestOnlineList(boolean refresh, int gender) {
		if (!App.isConnected()) {
			new Handler().postDelayed(new Runnable() {
				public void run() {
				}
			}, 300);
		} else {
			String genderStr = "";
			switch (gender) {
				case genderFemale :
					genderStr = "female";
					break;
				case genderMale :
					genderStr = "male";
					break;
				case genderAll :
					genderStr = "all";
					break;
				default :
					break;
			}
			lastRequestTime = System.currentTimeMillis();

			titleActivity.showLoading();
			Intent intent = new Intent(net.pojo.Actions.REQUEST_ONLINE_LIST);
			intent.putExtra("gender", genderStr);
			if (refresh) {
				refreshView.startIndex = 0;
				intent.putExtra("start", refreshView.startIndex + "");
			} else {
				intent.putExtra("start", refreshView.startIndex + "");
			}
			intent.putExtra("end", refreshView.endIndex + "");
			titleActivity.sendBroadcast(intent);
		}
	}

	/**
	 * Builds one pager page per ad and shows the ad area. With no ads, only the ad area is hidden.
	 */
	final void refreshAds() {
		if (adList == null || adList.isEmpty()) {
			topAdsLayout.setVisibility(View.GONE);
		} else {
			topAdsLayout.setVisibility(View.VISIBLE);
			// Pages are rebuilt from scratch each time, one per ad; the adapter is created once
			// and reused.
			adViews.clear();
			for (int i = 0; i < adList.size(); i++) {
				View pagerView = inflater.inflate(
						R.layout.viewpager_item, null);

				adViews.add(pagerView);

			}
			if (pagerAdapter == null) {
				pagerAdapter = new AdPagerAdapter(this, adViews);
			}

			adPager.setAdapter(pagerAdapter);

			pageIndicator.setCount(adViews.size());

			adPager.setOnPageChangeListener(pageChangeListener);
			pagerAdapter.notifyDataSetChanged();
			if (adViews != null && adViews.size() > 0) {
				// Auto scrolling restarts from page 0 after every ad refresh.
				startAutoScroll();
			} else {
				stopAutoScroll();
			}
			// setOnPageChangeListener keeps a single listener, so this replaces the
			// pageChangeListener set above; both only store the selected position.
			bindPageListener();
		}
	}

	private void bindPageListener() {
		adPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				pagerPosition = position;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}
}
