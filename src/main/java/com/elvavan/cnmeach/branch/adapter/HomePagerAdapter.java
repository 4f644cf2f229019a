/*
 * Serves fragments from a caller's list by position; FragmentPagerAdapter asks for a position only
 * when its manager holds no fragment for it yet, and every element must be a Fragment.
 */
package com.elvavan.cnmeach.branch.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class HomePagerAdapter extends FragmentPagerAdapter {
   private List fragments;

   public HomePagerAdapter(FragmentManager manager, List fragments) {
      super(manager);
      this.fragments = fragments;
   }

   @Override
   public Fragment getItem(int position) {
      return (Fragment)this.fragments.get(position);
   }

   @Override
   public int getCount() {
      return this.fragments.size();
   }
}
