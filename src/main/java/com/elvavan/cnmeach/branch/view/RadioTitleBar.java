/*
 * Inflates its layout into itself, keeps the tab and button views in fields for the host to wire
 * up, and marks one of two tabs selected by text color and by the side its indicator row aligns
 * to. A tap selects the tab first and then tells the listener, while the first selection of tab 0
 * tells nobody.
 */
package com.elvavan.cnmeach.branch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.duimianmimi.R;

/** The home title bar: menu button, two tabs (0 online, 1 nearby) with a bar under the selected one, filter buttons. */
public class RadioTitleBar extends LinearLayout implements View.OnClickListener {
   private static final int COLOR_SELECTED = 0xFFFFFFFF;
   private static final int COLOR_NORMAL = 0xFF9FA8DA;
   /**
    * Null until the host sets it; taps still change the selection then.
    */
   public OnTabSelectedListener tabListener;
   public ImageButton menuButton;
   public ImageButton lookFilterButton;
   public ImageButton nearFilterButton;
   public RelativeLayout titleLayout;
   public View indicatorView;
   private LinearLayout indicatorRow;
   private TextView[] tabs;

   public RadioTitleBar(Context context, AttributeSet attrs) {
      super(context, attrs);
      // Inflated with this view as parent, so the layout's views become its children and can be
      // found below.
      LayoutInflater.from(context).inflate(R.layout.radio_title_bar, this);
      this.titleLayout = (RelativeLayout)this.findViewById(R.id.title_layout);
      this.menuButton = (ImageButton)this.findViewById(R.id.view_back);
      this.lookFilterButton = (ImageButton)this.findViewById(R.id.square_button);
      this.nearFilterButton = (ImageButton)this.findViewById(R.id.square_near_button);
      this.indicatorRow = (LinearLayout)this.findViewById(R.id.tab_indicator_row);
      this.indicatorView = this.findViewById(R.id.tab_indicator);
      this.tabs = new TextView[]{(TextView)this.findViewById(R.id.tab_online), (TextView)this.findViewById(R.id.tab_near)};
      this.tabs[0].setOnClickListener(this);
      this.tabs[1].setOnClickListener(this);
      // Tab 0 starts selected before any listener can be set.
      this.selectTab(0);
   }

   public void setTabTexts(String first, String second) {
      this.tabs[0].setText(first);
      this.tabs[1].setText(second);
   }

   @Override
   public void onClick(View view) {
      // Only the two tabs use this listener, so anything but the second tab counts as the first.
      int index = view == this.tabs[1] ? 1 : 0;
      this.selectTab(index);
      if(this.tabListener != null) {
         this.tabListener.onTabSelected(index);
      }
   }

   private void selectTab(int index) {
      this.tabs[0].setTextColor(index == 0 ? COLOR_SELECTED : COLOR_NORMAL);
      this.tabs[1].setTextColor(index == 1 ? COLOR_SELECTED : COLOR_NORMAL);
      // The indicator moves by aligning its row left for tab 0 and right for tab 1.
      this.indicatorRow.setGravity(index == 0 ? Gravity.LEFT : Gravity.RIGHT);
   }
}
