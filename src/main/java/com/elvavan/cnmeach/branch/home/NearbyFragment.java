/*
 * Shows a paged list of nearby users with pull-down refresh and a footer button for loading more.
 * loadNearby sends each request as a broadcast carrying gender, start, end and time extras.
 * Results come back either through the registered receiver (NEARBY_LIST) or through onMessage
 * (GET_NEARBY_LIST), and both append to nearbyUsers, clearing it first when refreshing is set.
 * loadHandler sequences the work: arg1 3 starts a load and arg1 4 finishes the pull-to-refresh
 * state. The refresh listener, the footer button, the filter broadcast and the response handlers
 * all share startIndex, endIndex and refreshing.
 */
package com.elvavan.cnmeach.branch.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.activity.NewFriendInfo;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.base.common.util.log.LogUtil;
import com.elvavan.cnmeach.view.OnRefreshListener;
import com.elvavan.cnmeach.view.PullToRefreshListView;
import com.elvavan.duimianmimi.R;

import java.util.ArrayList;

import net.pojo.User;
import net.util.EventType;

public class NearbyFragment extends BaseFragment {
	PullToRefreshListView pullListView;
	private ListView listView;
	private View contentView;
	/**
	 * Static, so a value raised in onCreateView carries over to later instances of this fragment;
	 * nothing here ever lowers it.
	 */
	static int pageSize = 19;
	RelativeLayout moreLayout;
	Button getMoreButton;
	TextView noMoreText;
	/**
	 * Backing list of the adapter. Responses append to it, and it is cleared only while a refresh
	 * is in progress, so click positions map straight onto its indexes.
	 */
	ArrayList nearbyUsers = new ArrayList();
	com.elvavan.cnmeach.adapter.NearbyUserAdapter adapter;
	private final String tag = "HomeNearFragment";
	private boolean useSearchAction = false;

	private final int genderFemale = 0;
	private final int genderMale = 1;
	private final int genderAll = 2;

	private int initialGender = genderAll;
	/**
	 * One of genderFemale, genderMale or genderAll. onCreateView sets it to the gender opposite
	 * the user's own, and applyFilter overwrites it.
	 */
	private int genderFilter = genderAll;

	private final int timeOption1 = 1;
	private final int timeOption3 = 3;
	private final int timeOption7 = 7;
	/**
	 * Day window sent as the time extra; applyFilter accepts only 1, 3 or 7.
	 */
	private int timeFilter = timeOption7;

	/**
	 * Request window sent as start and end. The footer button moves it past the loaded rows, and a
	 * refresh resets it to 0..pageSize.
	 */
	int startIndex = 0;
	int endIndex = 19;
	/**
	 * Set by a pull-down refresh or a filter change. The next response clears nearbyUsers before
	 * appending and then resets this flag.
	 */
	boolean refreshing = false;
	private final long refreshDelay = 1000;
	/**
	 * Reset to 5 on a refresh or filter change, then raised by pageSize + 1 each time an ordinary
	 * load completes; with pageSize 27, one load takes it from 5 to 33.
	 */
	int loadCount = 5;
	/**
	 * Makes the first completion after a refresh skip the loadCount increase, then clears itself.
	 */
	boolean justRefreshed = false;

	/**
	 * arg1 3 starts a load; arg1 4 ends the pull-to-refresh animation after a response. Any other
	 * value is ignored.
	 */
	Handler loadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == 3) {
				loadNearby();
			} else if (msg.arg1 == 4) {
				pullListView.onRefreshComplete();
				if (!justRefreshed) {
					loadCount += (pageSize + 1);
				} else {
					justRefreshed = false;
				}
			}
		}
	};

	private OnRefreshListener refreshListener = new OnRefreshListener() {

		@Override
		public void onRefresh() {
			// When offline, only the refresh animation is stopped and no request is sent.
			if (!App.isConnected()) {
				pullListView.onRefreshComplete();
			} else {

				titleActivity.showLoading();
				// a pull-down refresh restarts from the first page
				if (pullListView.getRefreshType() == 1) {
					// refreshing makes the response replace the list instead of extending it. Any
					// other refresh type keeps the current window and appends.
					refreshing = true;
					startIndex = 0;
					endIndex = pageSize;
					justRefreshed = true;
					loadCount = 5;
				}
				Message msg = loadHandler.obtainMessage();
				msg.arg1 = 3;
				loadHandler.sendMessage(msg);
			}
		}
	};

	/**
	 * Posted from onCreateView after refreshDelay to perform the first load; releaseResources
	 * removes it if it has not run yet.
	 */
	private Runnable initialLoadRunnable = new Runnable() {

		@Override
		public void run() {
			loadNearby();
		}
	};
	private ArrayList cachedUsers = new ArrayList();

	private final int msgHideReferrer = 1;
	private final int msgShowReferrer = 2;

	/**
	 * Shows or hides the referrer layout according to msg.what (1 hides, 2 shows); other codes are
	 * ignored.
	 */
	private Handler referrerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case msgHideReferrer:
				hideViewById(R.id.referrer_layout);
				break;
			case msgShowReferrer:
				showViewById(R.id.referrer_layout);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.fragment_homenear, null);

		titleActivity = (TitleBarActivity) getActivity();

		// page size follows the screen aspect ratio, rounded down to a multiple of 4
		int mod;
		// Example: a 1080 x 1920 screen gives 1920 * 16 / 1080 = 28, already a multiple of 4, so
		// pageSize becomes 27. A 480 x 800 screen gives 26, which rounds down to 24, so pageSize
		// becomes 23.
		int parHeight = App.screenHeight * 16 / App.screenWidth;
		mod = parHeight - parHeight % 4;
		// pageSize only grows: when mod - 1 is below the current value, the current value is kept.
		if (pageSize <= mod - 1) {
			pageSize = mod - 1;
		}
		// endIndex must follow the final pageSize so that the first request asks for a full page.
		endIndex = pageSize;

		initListView();

		// The receiver stays registered on the activity until releaseResources unregisters it.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(net.pojo.Actions.NEARBY_LIST);
		intentFilter.addAction(net.pojo.Actions.NEARBY_LIST_FAILED);
		intentFilter.addAction(net.pojo.Actions.NEARBY_USERS_CHANGED);
		intentFilter.addAction(net.pojo.Actions.NEARBY_REFRESH_COMPLETE);
		intentFilter.addAction(net.pojo.Actions.NEARBY_RELOAD);
		intentFilter.addAction(net.pojo.Actions.NEARBY_LOAD_COMPLETE);
		intentFilter.addAction("com.elvavan.duimianmimi.NEAR_CHOICE_SEX_ACTION");

		getActivity().registerReceiver(receiver, intentFilter);

		// The filter defaults to the other gender; any gender value other than "male" selects male
		// users.
		if (App.myInfo.getGender().equals("male")) {
			genderFilter = genderFemale;
			initialGender = genderFemale;
		} else {
			genderFilter = genderMale;
			initialGender = genderMale;
		}

		adapter = new com.elvavan.cnmeach.adapter.NearbyUserAdapter(nearbyUsers, titleActivity);
		listView.setAdapter(adapter);

		// The first load waits refreshDelay (1000 ms) instead of running inline.
		loadHandler.postDelayed(initialLoadRunnable, refreshDelay);

		return contentView;
	}

	public void initListView() {
		pullListView = (PullToRefreshListView) contentView
				.findViewById(R.id.pull_refresh_listview);
		listView = pullListView.getListView();
		listView.setCacheColorHint(0);
		listView.setDividerHeight(1);
		listView.setDivider(getResources().getDrawable(
				R.drawable.org_list_line_bg));
		// Older platform versions require footer views to be added before setAdapter. The footer
		// is not selectable, so only user rows reach the item click listener.
		listView.addFooterView(createFooterView(), null, false);

		pullListView.setOnRefreshListener(refreshListener);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The click position is used as a list index unchanged. This only matches while
				// the list has no header rows; the footer row is not clickable.
				net.pojo.NearbyUser info = (net.pojo.NearbyUser) nearbyUsers.get(position);
				openUserInfo(info);
			}

		});
	}

	private void openUserInfo(net.pojo.NearbyUser info) {
		Intent intent = new Intent();
		// Only rows that belong to someone else get a NewFriendInfo target carrying a User with
		// that row's jid.
		if (!info.getJid().equals(App.myInfo.getJid())) {
			User user = new User();
			user.setJid(info.getJid());
			intent.setClass(getActivity(), NewFriendInfo.class);
			intent.putExtra("user", user);
		}
		startIntent(intent);
	}

	private View createFooterView() {
		LayoutInflater inflater = LayoutInflater.from(titleActivity);
		View footerView = inflater.inflate(
				R.layout.settings_button_morebg_layout, null);
		getMoreButton = (Button) footerView.findViewById(R.id.get_more_btn);
		noMoreText = (TextView) footerView.findViewById(R.id.no_more_text);
		moreLayout = (RelativeLayout) footerView.findViewById(R.id.more_layout);
		moreLayout.setVisibility(View.GONE);
		getMoreButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The next page starts right after the rows already loaded; with 27 loaded rows
				// and pageSize 27, it requests rows 27 to 54.
				startIndex = nearbyUsers.size();
				endIndex = startIndex + pageSize;

				Message msg = loadHandler.obtainMessage();
				msg.arg1 = 3;
				loadHandler.sendMessage(msg);
				titleActivity.showLoading();
			}
		});
		return footerView;
	}

	/**
	 * Sends one request broadcast for the current window and filters, and does nothing while
	 * offline. It returns before any reply, which arrives later through receiver or onMessage.
	 */
	final void loadNearby() {

		if (App.isConnected()) {

			titleActivity.showLoading();

			// A pending refresh always asks for the first page, whatever window the footer button
			// set.
			if (refreshing) {
				startIndex = 0;
				endIndex = pageSize;
			}
			Intent intent;

			// useSearchAction is assigned only at its declaration, so requests here use
			// REQUEST_NEARBY_LIST and carry the time extra.
			if (useSearchAction) {
				intent = new Intent(net.pojo.Actions.REQUEST_SEARCH_NEARBY);
			} else {
				intent = new Intent(net.pojo.Actions.REQUEST_NEARBY_LIST);
			}
			switch (genderFilter) {
			case genderFemale:
				intent.putExtra("gender", "female");
				break;
			case genderMale:
				intent.putExtra("gender", "male");
				break;
			case genderAll:
				intent.putExtra("gender", "all");
				break;
			}
			// Indexes and the time window are sent as strings.
			intent.putExtra("start", "" + startIndex);
			intent.putExtra("end", "" + endIndex);
			if (!useSearchAction) {
				intent.putExtra("time", "" + timeFilter);
			}
			getActivity().sendBroadcast(intent);
		}
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent != null) {
				String action = intent.getAction();
				// Loading is hidden for every received action, before the action is checked.
				titleActivity.hideLoading();
				if (action.equals(net.pojo.Actions.NEARBY_LIST)) {
					ArrayList list = (ArrayList) intent
							.getSerializableExtra("list");
					boolean more = intent.getBooleanExtra("more", false);
					// When more is false, the get-more button is hidden and the no-more text
					// shown; when more is true, the reverse.
					moreLayout.setVisibility(View.VISIBLE);
					if (!more) {
						moreLayout.setVisibility(View.GONE);
						noMoreText.setVisibility(View.VISIBLE);
						getMoreButton.setVisibility(View.GONE);
					} else {
						noMoreText.setVisibility(View.GONE);
						getMoreButton.setVisibility(View.VISIBLE);
					}
					// The list is cleared before appending, so a refresh replaces the rows instead
					// of adding a second copy of the first page.
					if (refreshing) {
						refreshing = false;
						nearbyUsers.clear();
						adapter.notifyDataSetChanged();
					}
					if (list != null) {
						nearbyUsers.addAll(list);
					}

					// An empty or missing list marks the pull view as having no more data. In that
					// case the adapter is not notified here, only through the clear above when
					// refreshing.
					if (list == null || list.size() == 0) {
						pullListView.setNoMoreData(true);
					} else {
						adapter.notifyDataSetChanged();
					}
					// Completion goes through loadHandler (arg1 4), which ends the refresh
					// animation and updates loadCount.
					Message msg = loadHandler.obtainMessage();
					msg.arg1 = 4;
					loadHandler.sendMessage(msg);
				} else if ("com.elvavan.duimianmimi.NEAR_CHOICE_SEX_ACTION".equals(action)) {
					LogUtil.log("接收到刷新附近的人广播。。。。");
					// Missing extras default to all genders and the 7-day window.
					int sex = intent.getIntExtra("sex", genderAll);
					int time = intent.getIntExtra("time", timeOption7);
					applyFilter(sex, time);
				} else if (action.equals(net.pojo.Actions.NEARBY_LIST_FAILED)) {
				} else if (action.equals(net.pojo.Actions.NEARBY_RELOAD)) {
					// A reload is handed to the app controller with this fragment's tag. The other
					// listed actions are accepted but do nothing.
					App.getInstance(getActivity()).getController().refresh(false, tag);
				} else if (action.equals(net.pojo.Actions.NEARBY_REFRESH_COMPLETE)) {
				} else if (action.equals(net.pojo.Actions.NEARBY_LOAD_COMPLETE)) {
				}
			}
		}
	};

	/**
	 * Applies a filter chosen elsewhere and reloads from the first page, but is ignored while
	 * offline, which keeps the old filters. A time other than 1, 3 or 7 keeps the previous time
	 * filter. The sex value is stored as given but sent to statistics only when it is 0, 1 or 2.
	 */
	private void applyFilter(int sex, int time) {
		if (!App.isConnected()) {
			return;
		}
		switch (sex) {
		case genderFemale:
			com.elvavan.cnmeach.util.StatisticsUtil.onEvent(titleActivity,
					"SEARCH_USER_GENDER_FILTER",
					new String[] { "\u6027\u522b" },
					new String[] { "\u5973" });
			break;
		case genderMale:
			com.elvavan.cnmeach.util.StatisticsUtil.onEvent(titleActivity,
					"SEARCH_USER_GENDER_FILTER",
					new String[] { "\u6027\u522b" },
					new String[] { "\u7537" });
			break;
		case genderAll:
			com.elvavan.cnmeach.util.StatisticsUtil.onEvent(titleActivity,
					"SEARCH_USER_GENDER_FILTER",
					new String[] { "\u6027\u522b" },
					new String[] { "\u5168\u90e8" });
			break;
		}

		switch (time) {
		case timeOption1:
			timeFilter = timeOption1;
			break;
		case timeOption3:
			timeFilter = timeOption3;
			break;
		case timeOption7:
			timeFilter = timeOption7;
			break;
		}
		genderFilter = sex;

		// Same reset as a pull-down refresh, so the response replaces the list and the first
		// completion leaves loadCount at 5.
		refreshing = true;
		loadCount = 5;

		justRefreshed = true;
		loadNearby();

		// The refresh animation starts after the request is sent; loadHandler's arg1 4 message
		// stops it when the response arrives.
		pullListView.startRefreshing();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onMessage(net.util.Event msg) {
		super.onMessage(msg);
		// Mirrors the NEARBY_LIST branch of receiver, for results delivered as an event instead of
		// a broadcast.
		if (msg.getType() == EventType.GET_NEARBY_LIST) {
			titleActivity.hideLoading();
			ArrayList list = (ArrayList) msg.getList();
			boolean more = msg.hasMore();
			moreLayout.setVisibility(View.VISIBLE);
			if (!more) {
				moreLayout.setVisibility(View.GONE);
				noMoreText.setVisibility(View.VISIBLE);
				getMoreButton.setVisibility(View.GONE);
			} else {
				noMoreText.setVisibility(View.GONE);
				getMoreButton.setVisibility(View.VISIBLE);
			}
			if (refreshing) {
				refreshing = false;
				nearbyUsers.clear();
				adapter.notifyDataSetChanged();
			}
			if (list != null) {
				nearbyUsers.addAll(list);
			}

			if (list == null || list.size() == 0) {
				pullListView.setNoMoreData(true);
			} else {
				adapter.notifyDataSetChanged();
			}
			Message lmsg = loadHandler.obtainMessage();
			lmsg.arg1 = 4;
			loadHandler.sendMessage(lmsg);
		}
	}

	@Override
	public void releaseResources() {
		// Drops the delayed first load if the fragment is released within refreshDelay, then
		// unregisters the receiver from the activity it was registered on.
		loadHandler.removeCallbacks(initialLoadRunnable);
		if (receiver != null) {
			titleActivity.unregisterReceiver(receiver);
		}

	}
}
