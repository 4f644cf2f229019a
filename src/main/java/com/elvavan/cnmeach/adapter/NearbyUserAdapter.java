/*
 * Binds a list of nearby users to rows that show each nickname and a distance formatted by the
 * widgets_distance_km string.
 */
package com.elvavan.cnmeach.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvavan.duimianmimi.R;

import java.util.ArrayList;

import net.pojo.NearbyUser;

/** Rows of nearby users: nickname and distance in km. */
public class NearbyUserAdapter extends BaseAdapter {
   private ArrayList users;
   private Context context;

   public NearbyUserAdapter(ArrayList users, Context context) {
      // The caller's list is kept by reference, so the caller changes it and then notifies the
      // adapter.
      this.users = users;
      this.context = context;
   }

   @Override
   public int getCount() {
      return this.users.size();
   }

   @Override
   public Object getItem(int position) {
      return this.users.get(position);
   }

   @Override
   public long getItemId(int position) {
      return (long)position;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      View view = convertView;
      // Only a new row is inflated; a recycled row is just bound again.
      if(view == null) {
         view = LayoutInflater.from(this.context).inflate(R.layout.item_nearby_user, parent, false);
      }

      // Every element must be a NearbyUser, or this cast throws.
      NearbyUser user = (NearbyUser)this.users.get(position);
      ((TextView)view.findViewById(R.id.nearby_nickname)).setText(user.getNickname());
      ((TextView)view.findViewById(R.id.nearby_distance)).setText(this.context.getString(R.string.widgets_distance_km, user.getDistance()));
      return view;
   }
}
