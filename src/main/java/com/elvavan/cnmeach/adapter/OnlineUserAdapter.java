/*
 * Binds a list of online users to rows showing each user's nickname, inflating the row layout only
 * when no row is recycled.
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

import net.pojo.User;

/** Rows of online users showing the nickname. */
public class OnlineUserAdapter extends BaseAdapter {
   private ArrayList users;
   private Context context;

   public OnlineUserAdapter(ArrayList users, Context context, boolean option) {
      // The caller's list is kept by reference, so changes show after the adapter is notified.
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
      // The row is then bound by casting its element to User, so every element must be one.
      if(view == null) {
         view = LayoutInflater.from(this.context).inflate(R.layout.item_online_user, parent, false);
      }

      ((TextView)view.findViewById(R.id.online_nickname)).setText(((User)this.users.get(position)).getNickname());
      return view;
   }
}
