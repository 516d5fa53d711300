package com.ibm.ecm.navigator.uilibrary.teamspaces;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ibm.ecm.api.coresdk.model.IBMECMUser;
import com.ibm.ecm.navigator.uilibrary.R;
import com.ibm.ecm.navigator.uilibrary.browse.list.ViewHolderBaseAdapter;

import java.util.List;

	/**
	 * Lists users from a search result, colouring a fixed number of leading characters of each
	 * display name blue and reusing UsersListAdapter.setUserIcon for the initials badge.
	 */
	public class UsersSearchAdapter extends ViewHolderBaseAdapter<IBMECMUser> {
		int blueLetters = 0;

		private final Context context;
		public UsersSearchAdapter(Context context, List<IBMECMUser> values, int blue) {
			super(context, android.R.layout.simple_list_item_1);
			this.context = context;
			blueLetters = blue;
			// Items are added after the super call, which starts the adapter empty, so the passed
			// list is copied in here.
			addAll(values);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = LayoutInflater.from(getContext());
				v = vi.inflate(R.layout.users_search_row, parent, false);
			}
			AppCompatTextView textView = (AppCompatTextView) getViewWithHolder(v, R.id.user_name);
			IBMECMUser curUser = getItem(position);
	        String userName = curUser.getDisplayName();

	        Spannable span = new SpannableString(userName);
	        int blueCount = blueLetters;
	        // Clamped to the name length because setSpan rejects an end beyond the text; for
	        // example, blue 5 on "Ann" colours all 3 characters.
	        if (userName.length() < blueCount) {
	        	blueCount = userName.length();
	        }
	        span.setSpan(new ForegroundColorSpan(Color.rgb(65, 120, 190)), 0, blueCount, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	        textView.setText(span);

	        // Set the user icon
			AppCompatTextView initialsIcon = (AppCompatTextView) getViewWithHolder(v, R.id.user_initials);

				Drawable noName = getContext().getResources().getDrawable(R.drawable.user_2x);
				UsersListAdapter.setUserIcon(initialsIcon, userName, noName);
			// Resets the row background on each bind, since convertView may be a recycled row.
			v.setBackgroundColor(Color.WHITE);
			return v;
		}


	}
