/*
 * Binds each comment to a row showing the author's name and icon, the text and a relative time.
 * The tapped row expands its text, and the actions button appears only on rows whose originator
 * short name matches the signed-in user's name, ignoring case. Binding the last row asks the
 * SwipeActionHandler for the next page. The actions button wraps its view and position in an
 * AdapterPositionedView before passing it to the listener the fragment supplies.
 */
package com.ibm.ecm.navigator.uilibrary.comments;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ibm.ecm.api.coresdk.model.IBMECMComment;
import com.ibm.ecm.api.coresdk.model.IBMECMSocialItem;
import com.ibm.ecm.navigator.authentication.IBMECMAccountManager;
import com.ibm.ecm.navigator.uilibrary.R;
import com.ibm.ecm.navigator.uilibrary.base.AdapterPositionedView;
import com.ibm.ecm.navigator.uilibrary.base.SwipeActionHandler;
import com.ibm.ecm.navigator.uilibrary.browse.list.ViewHolderBaseAdapter;
import com.ibm.ecm.navigator.uilibrary.teamspaces.UsersListAdapter;
import com.ibm.ecm.navigator.uilibrary.utils.ui.UserInterfaceUtil;

import java.util.Date;
import java.util.List;

/**
 * Adapter that displays the comments of a document.
 */
public class DocumentCommentsAdapter extends ViewHolderBaseAdapter<IBMECMSocialItem> {

	protected View.OnClickListener rowActionOnClickListener;
	protected SwipeActionHandler swipeActionHandler;
	/**
	 * Position of the one expanded row; -1 means no row is expanded.
	 */
	private int selectedPosition = -1;

	public int getSelectedPosition() {
		return selectedPosition;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}


	public DocumentCommentsAdapter(Context context, List<IBMECMSocialItem> items,
								   final View.OnClickListener clickListener, SwipeActionHandler actionHandler) {
		super(context, android.R.layout.simple_list_item_1, items);
		this.rowActionOnClickListener = clickListener;
		this.swipeActionHandler = actionHandler;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View v = convertView;
		// Reuses a recycled row when there is one and inflates the comment layout only when there
		// is none.
		if (v == null) {
			LayoutInflater vi = LayoutInflater.from(getContext());
			v = vi.inflate(R.layout.comments_comment_row, parent, false);
		}

		// The list holds IBMECMSocialItem, but every row must be an IBMECMComment for this cast.
		IBMECMComment comment = (IBMECMComment) getItem(position);

		// Storing the position and redrawing the list expands the tapped row and collapses the one
		// expanded before it.
		getViewWithHolder(v, R.id.cellSurface).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setSelectedPosition(position);
				UserInterfaceUtil.hideKeyboard(v);
				notifyDataSetChanged();
			}
		});
		AppCompatTextView userLogo = (AppCompatTextView) getViewWithHolder(v, R.id.user_initials);
		AppCompatTextView userName = (AppCompatTextView) getViewWithHolder(v, R.id.label_user);
		AppCompatTextView commentView = (AppCompatTextView) getViewWithHolder(v, R.id.label_comment);
		ImageButton actionsButton = (ImageButton) getViewWithHolder(v, R.id.context_actions);
		TextView timeLabel = (TextView) getViewWithHolder(v, R.id.time_label);

		String name = comment.getOriginatorDisplayName() != null ? comment.getOriginatorDisplayName() : "";
		String commentText = comment.getComment() != null ? comment.getComment() : "";
		userName.setText(name);
		Drawable noName = getContext().getResources().getDrawable(R.drawable.user_2x);
		UsersListAdapter.setUserIcon(userLogo,name,noName);

		commentView.setText(commentText);
		timeLabel.setText(getTimeAge(comment.getDateAdded()));

		// Both names are lowercased before the comparison, so "UserA" and "usera" count as the
		// same originator.
		String currentUser = IBMECMAccountManager.get(getContext()).getUser().getName().toLowerCase();
		String commentOriginator = comment.getOriginatorShortName().toLowerCase();

		if (commentOriginator.equals(currentUser)) {
			actionsButton.setVisibility(View.VISIBLE);
			// A new listener is created on each bind because recycled rows would otherwise keep
			// the position of an older row.
			actionsButton.setOnClickListener(new OnActionClickListener(position, rowActionOnClickListener, actionsButton));
		} else {
			actionsButton.setVisibility(View.INVISIBLE);
		}

		// The expanded row shows up to 20 lines and every other row shows 2.
		if (position == selectedPosition) {
			commentView.setMaxLines(20);
		} else {
			commentView.setMaxLines(2);
		}

		//detect if should continue loading
		if (position == getCount() - 1) {
			retrieveNextPageIfNeeded();
		}

		return v;
	}

	/**
	 * Returns an empty string for a missing date, otherwise a span relative to now, such as "5
	 * minutes ago".
	 */
	private String getTimeAge(Date date) {

		if (date == null) {
			return "";
		}

		long timeAgo = date.getTime();
		return DateUtils.getRelativeTimeSpanString(timeAgo).toString();
	}

	private void retrieveNextPageIfNeeded() {

		if (swipeActionHandler != null) {
			swipeActionHandler.retrieveNextPageIfNeeded();
		}
	}

	/**
	 * Fixes the row position and anchor at bind time, so the fragment's listener can find the
	 * comment and place its popup next to the actions button.
	 */
	public class OnActionClickListener implements View.OnClickListener {

		private View anchorView;
		private int position;
		private View.OnClickListener onClickListenerToActivate;

		public OnActionClickListener(int position, View.OnClickListener onClickListenerToActivate, View anchorView) {
			this.anchorView = anchorView;
			this.position = position;
			this.onClickListenerToActivate = onClickListenerToActivate;
		}

		@Override
		public void onClick(View v) {

			AdapterPositionedView apv = new AdapterPositionedView(v, position);
			apv.setAnchorView(anchorView);
			onClickListenerToActivate.onClick(apv);
		}
	}
}
