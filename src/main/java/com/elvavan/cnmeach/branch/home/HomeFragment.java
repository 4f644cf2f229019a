/*
 * Hosts the two-page home screen: a title bar whose two tabs switch a non-swipeable pager between
 * an online list and a nearby list, plus one gender filter button per tab. The online tab's filter
 * is a list dialog handled by GenderChoiceListener. The nearby tab's filter is a popup built in
 * initLookWindow, whose gender and day buttons FilterClickListener records into nearGender and
 * timeFilterDays. Choices leave the fragment only as broadcasts. onCreateView must run first,
 * since the helpers use the titleBar, titleActivity and popup views it sets up.
 */
package com.elvavan.cnmeach.branch.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.activity.PopupListener;
import com.elvavan.cnmeach.branch.activity.MainActivity;
import com.elvavan.cnmeach.branch.adapter.HomePagerAdapter;
import com.elvavan.cnmeach.branch.view.OnTabSelectedListener;
import com.elvavan.cnmeach.branch.view.RadioTitleBar;
import com.elvavan.cnmeach.branch.view.listview.OnPullListener;
import com.elvavan.cnmeach.branch.view.listview.PullRefreshAndLoadMoreNewView;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.data.look.list.request.LookListRequest;
import com.elvavan.cnmeach.newpack.view.dialog.ListDialog;
import com.elvavan.cnmeach.view.MyViewPager;
import com.elvavan.duimianmimi.R;

import net.util.Event;
import net.util.EventType;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment implements PopupListener, OnPullListener, OnTabSelectedListener {
   private NearbyFragment nearbyFragment;
   private HomePagerAdapter pagerAdapter;
   private int currentPage;
   private LayoutInflater inflater;
   private RadioTitleBar titleBar;
   private MyViewPager viewPager;
   private OnlineFragment onlineFragment;
   private View confirmButton;
   TextView filterFemale;
   TextView filterMale;
   TextView filterAll;
   TextView filterTime1;
   TextView filterTime3;
   TextView filterTime7;
   /**
    * Pager pages in order: index 0 is the online list and index 1 the nearby list, matching the
    * tab indices onTabSelected handles.
    */
   private List fragments = new ArrayList();
   int currentTab = 0;
   /**
    * Gender codes shared with FilterClickListener and GenderChoiceListener, and sent as the sex
    * extra in both broadcasts.
    */
   private final int GENDER_FEMALE = 0;
   private final int GENDER_MALE = 1;
   private final int GENDER_ALL = 2;
   /**
    * lookGender filters the online tab and nearGender the nearby tab; initGenderFilter resets both
    * from the user's own gender.
    */
   int lookGender;
   int nearGender;
   private int pendingGender;
   /**
    * Root view of the filter popup. applyBlurBackground sets its background to the blur drawable,
    * and it is cleared to 0 whenever this code closes the popup.
    */
   View filterMask;
   /**
    * Set by FilterClickListener on any filter tap and cleared by onResumeFilter when it
    * broadcasts.
    */
   boolean filterChanged;
   private View.OnClickListener filterClickListener;
   private View.OnClickListener confirmClickListener;
   private final int DAYS_1;
   private final int DAYS_3;
   private final int DAYS_7;
   int timeFilterDays;

   /**
    * initGenderFilter replaces these gender defaults in onCreateView. The listeners are built
    * once, so all six filter buttons share one FilterClickListener.
    */
   public HomeFragment() {
      this.lookGender = this.GENDER_FEMALE;
      this.nearGender = this.GENDER_ALL;
      this.pendingGender = this.GENDER_ALL;
      this.filterMask = null;
      this.filterChanged = false;
      this.filterClickListener = new FilterClickListener(this);
      this.confirmClickListener = new ConfirmClickListener(this);
      this.DAYS_1 = 1;
      this.DAYS_3 = 3;
      this.DAYS_7 = 7;
      this.timeFilterDays = this.DAYS_7;
   }

   @Override
   public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
      // Order matters: rootView must exist before findView is called. initTitleBar must also run
      // before initLookWindow, because its initGenderFilter sets the nearGender that
      // updateFilterSelection paints. The casts need a host activity that is both a
      // TitleBarActivity and a MainActivity.
      this.rootView = layoutInflater.inflate(R.layout.fragment_home, container, false);
      this.titleActivity = (TitleBarActivity)this.getActivity();
      this.mainActivity = (MainActivity)this.getActivity();
      this.inflater = LayoutInflater.from(this.titleActivity);
      this.initTitleBar();
      this.initData();
      this.initLookWindow();
      return this.rootView;
   }

   public void initData() {
   }

   public void initTitleBar() {
      // The activity's own title bar is hidden and the fragment's RadioTitleBar is used instead.
      // This fragment receives its tab changes and the clicks of its three buttons.
      this.titleActivity.hideTitleBar();
      this.titleBar = (RadioTitleBar)this.findView(R.id.radio_titles);
      this.titleBar.tabListener = this;
      this.titleBar.menuButton.setOnClickListener(this);
      this.titleBar.lookFilterButton.setOnClickListener(this);
      this.titleBar.nearFilterButton.setOnClickListener(this);
      this.titleActivity.bindTitleViews(this.titleBar.titleLayout, this.titleBar.indicatorView);
      this.titleBar.setTabTexts(this.getString(R.string.home_online), this.getString(R.string.home_near));
      this.titleBar.menuButton.setImageResource(R.drawable.toolbar_icon_list_button_selector);
      this.titleBar.lookFilterButton.setImageResource(R.drawable.find_icon_screen);
      this.titleBar.lookFilterButton.setVisibility(View.VISIBLE);
      this.viewPager = (MyViewPager)this.findView(R.id.my_viewpager);
      // Swiping is off, so pages change only through onTabSelected calling setCurrentItem.
      this.viewPager.setScrollable(false);
      this.initViewPager();
      this.initGenderFilter();
   }

   private void initViewPager() {
      // A limit of 2 keeps both pages alive across tab switches. The child fragment manager is
      // used because the pages are nested in this fragment.
      this.viewPager.setOffscreenPageLimit(2);
      this.onlineFragment = new OnlineFragment();
      this.fragments.add(this.onlineFragment);
      this.nearbyFragment = new NearbyFragment();
      this.fragments.add(this.nearbyFragment);
      this.pagerAdapter = new HomePagerAdapter(this.getChildFragmentManager(), this.fragments);
      this.viewPager.setAdapter(this.pagerAdapter);
      this.viewPager.setOnPageChangeListener(new PageChangeListener(this));
   }

   private void initGenderFilter() {
      // Both filters default to the opposite gender: a user whose gender is male gets female (0),
      // and any other value gives male (1).
      if(App.myInfo.getGender().equals("male")) {
         this.lookGender = this.GENDER_FEMALE;
         this.nearGender = this.GENDER_FEMALE;
      } else {
         this.lookGender = this.GENDER_MALE;
         this.nearGender = this.GENDER_MALE;
      }

      this.updateLookGenderIcon();
      this.updateNearGenderIcon();
   }

   final void updateLookGenderIcon() {
      // Any value other than 0 or 1, such as GENDER_ALL 2, shows the all icon;
      // updateNearGenderIcon uses the same mapping for nearGender.
      if(this.lookGender == this.GENDER_FEMALE) {
         this.titleBar.lookFilterButton.setImageResource(R.drawable.duim_icon_screen_girl);
      } else if(this.lookGender == this.GENDER_MALE) {
         this.titleBar.lookFilterButton.setImageResource(R.drawable.duim_icon_screen_boy);
      } else {
         this.titleBar.lookFilterButton.setImageResource(R.drawable.duim_icon_screen_all);
      }
   }

   private void updateNearGenderIcon() {
      if(this.nearGender == this.GENDER_FEMALE) {
         this.titleBar.nearFilterButton.setImageResource(R.drawable.duim_icon_screen_girl);
      } else if(this.nearGender == this.GENDER_MALE) {
         this.titleBar.nearFilterButton.setImageResource(R.drawable.duim_icon_screen_boy);
      } else {
         this.titleBar.nearFilterButton.setImageResource(R.drawable.duim_icon_screen_all);
      }
   }

   @Override
   public void releaseResources() {
   }

   @Override
   public void onClick(View view) {
      switch(view.getId()) {
      case R.id.view_back:
         this.hideMain();
         return;
      case R.id.square_button:
         this.showLookFilterDialog();
         return;
      case R.id.square_near_button:
         // The near filter button toggles the popup: it opens the popup when hidden, and otherwise
         // clears the blur and closes it.
         if(!this.titleActivity.isPopupShowing()) {
            this.titleActivity.showPopup();
            return;
         }

         this.filterMask.setBackgroundResource(0);
         this.titleActivity.dismissPopup();
         return;
      default:
      }
   }

   private void showLookFilterDialog() {
      String[] items = this.getResources().getStringArray(R.array.nearbyfilter);
      ListDialog dialog = ListDialog.create(this.titleActivity, false, this.getString(R.string.string_enter_person_info_select_sex), items);
      dialog.setCancelText(this.getString(R.string.string_cancel));
      // The listener gets the same items array so it can spot the cancel entry by its text.
      dialog.setOnItemSelectedListener(new GenderChoiceListener(this, items));
      dialog.show();
   }

   @Override
   public void onTabSelected(int page) {
      // Called both from the title bar and from PageChangeListener. ViewPager does not fire
      // onPageSelected again when setCurrentItem targets the current page, so the two calls do not
      // loop.
      this.currentPage = page;
      switch(page) {
      case 0:
         this.viewPager.setCurrentItem(0);
         this.titleBar.lookFilterButton.setVisibility(View.VISIBLE);
         this.titleBar.nearFilterButton.setVisibility(View.GONE);
         this.updateLookGenderIcon();
         break;
      case 1:
         this.viewPager.setCurrentItem(1);
         this.titleBar.lookFilterButton.setVisibility(View.GONE);
         this.titleBar.nearFilterButton.setVisibility(View.VISIBLE);
         this.updateNearGenderIcon();
         break;
      default:
      }
   }

   @Override
   public void onPullRefresh(PullRefreshAndLoadMoreNewView view) {
   }

   @Override
   public void onLoadMore(PullRefreshAndLoadMoreNewView view) {
   }

   @Override
   public void onMessage(Event event) {
      super.onMessage(event);
      // New message hints are ignored. Look list events first reset LookListRequest's last id and
      // then go to the online page; nearby list events go to the nearby page. Each forward is
      // skipped if that page was never created.
      if(event.getType() != EventType.SHOW_NEW_MESSAGE_HINT) {
         if(event.getType() == EventType.GET_LOOK_LIST) {
            LookListRequest.setLastId("");
            if(this.onlineFragment != null) {
               this.onlineFragment.onMessage(event);
            }
         } else if(event.getType() == EventType.GET_NEARBY_LIST && this.nearbyFragment != null) {
            this.nearbyFragment.onMessage(event);
            return;
         }
      }

   }

   private void initLookWindow() {
      // Builds the nearby filter popup once, keeping its buttons in fields so FilterClickListener
      // can restyle them.
      View view = LayoutInflater.from(this.titleActivity).inflate(R.layout.casual_look_window, null);
      this.confirmButton = view.findViewById(R.id.comfire);
      this.filterFemale = (TextView)view.findViewById(R.id.filter_female);
      this.filterMale = (TextView)view.findViewById(R.id.filter_male);
      this.filterAll = (TextView)view.findViewById(R.id.filter_all);
      this.filterTime1 = (TextView)view.findViewById(R.id.filter_time1);
      this.filterTime3 = (TextView)view.findViewById(R.id.filter_time3);
      this.filterTime7 = (TextView)view.findViewById(R.id.filter_time7);
      this.filterTime7.setOnClickListener(this.filterClickListener);
      this.filterTime3.setOnClickListener(this.filterClickListener);
      this.filterTime1.setOnClickListener(this.filterClickListener);
      this.filterAll.setOnClickListener(this.filterClickListener);
      this.filterMale.setOnClickListener(this.filterClickListener);
      this.filterFemale.setOnClickListener(this.filterClickListener);
      this.confirmButton.setOnClickListener(this.confirmClickListener);
      view.findViewById(R.id.empty).setOnClickListener(new LookEmptyClickListener(this));
      this.updateFilterSelection();
      // The popup opens after a 1000 ms delay and has outside touches turned off. Here it is
      // closed from its empty area, the confirm button or the near filter button.
      this.titleActivity.initPopupWindow(view, true, true);
      this.titleActivity.setPopupShowDelay(1000L);
      this.titleActivity.setPopupOutsideTouchable(false);
      this.titleActivity.setPopupListener(this);
      // The popup root itself is kept, so the blur and its removal apply to the whole popup
      // content.
      this.filterMask = view;
   }

   private void updateFilterSelection() {
      // Paints only the gender row, from nearGender. The day row keeps its layout backgrounds
      // until tapped, although timeFilterDays starts at 7.
      switch(this.nearGender) {
      case GENDER_FEMALE:
         this.setViewBackground(this.filterFemale, R.drawable.look_choose_left);
         this.setViewBackground(this.filterMale, R.drawable.look_choose_bg_middle);
         this.setViewBackground(this.filterAll, R.drawable.look_choose_bg_right);
         return;
      case GENDER_MALE:
         this.setViewBackground(this.filterFemale, R.drawable.look_choose_bg_left);
         this.setViewBackground(this.filterMale, R.drawable.look_choose_middle);
         this.setViewBackground(this.filterAll, R.drawable.look_choose_bg_right);
         return;
      case GENDER_ALL:
         this.setViewBackground(this.filterFemale, R.drawable.look_choose_bg_left);
         this.setViewBackground(this.filterMale, R.drawable.look_choose_bg_middle);
         this.setViewBackground(this.filterAll, R.drawable.look_choose_right);
      default:
      }
   }

   final void sendNearChoiceBroadcast() {
      // Refreshes the near icon first so it matches what is sent. For example, female over 3 days
      // broadcasts sex 0 and time 3.
      this.updateNearGenderIcon();
      Intent intent = new Intent();
      intent.setAction("com.elvavan.duimianmimi.NEAR_CHOICE_SEX_ACTION");
      intent.putExtra("sex", this.nearGender);
      intent.putExtra("time", this.timeFilterDays);
      this.titleActivity.sendBroadcast(intent);
   }

   @Override
   public void applyBlurBackground() {
      this.setViewBackground(this.filterMask, R.drawable.background_blur);
   }

   @Override
   public void onResumeFilter() {
      // Broadcasts only when a filter tap has happened since the last send. The flag is cleared
      // first, so repeated calls send only once.
      if(this.filterChanged) {
         this.filterChanged = false;
         this.sendNearChoiceBroadcast();
      }
   }
}
