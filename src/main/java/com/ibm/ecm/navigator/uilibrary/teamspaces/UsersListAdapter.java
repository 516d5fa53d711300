/*
 * Binds teamspace members to list rows that show each member's display name, role names joined by
 * comma and space, and an initials badge. Each row's click is wrapped so the caller's listener
 * receives the tapped row together with its list position. The static helpers are shared:
 * setUserIcon is also used by UsersSearchAdapter, and getRolesNamesAsList splits on the same
 * separator that getRolesNamesAsString joins with. The held teamspace can be replaced through
 * setTeamspace when the member list is reloaded.
 */
package com.ibm.ecm.navigator.uilibrary.teamspaces;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.ibm.ecm.api.coresdk.model.IBMECMTeamspace;
import com.ibm.ecm.api.coresdk.model.IBMECMUser;
import com.ibm.ecm.api.coresdk.model.IBMECMUserRole;
import com.ibm.ecm.navigator.uilibrary.R;
import com.ibm.ecm.navigator.uilibrary.base.AdapterPositionedView;
import com.ibm.ecm.navigator.uilibrary.browse.list.ViewHolderBaseAdapter;

import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UsersListAdapter extends ViewHolderBaseAdapter<IBMECMUser> {
	private IBMECMTeamspace teamspace;
	protected OnClickListener rowOnClickListener;
	
	/**
	 * Shared by all instances; setUserIcon uses it to send any name containing a non-ASCII
	 * character to the placeholder drawable instead of drawing initials.
	 */
	private static CharsetEncoder asciiEncoder = Charset.forName("US-ASCII").newEncoder();

	public UsersListAdapter(Context context, List<IBMECMUser> members, IBMECMTeamspace t, OnClickListener clickListener) {
		super(context, android.R.layout.simple_list_item_1, members);
		teamspace = t;
		rowOnClickListener = clickListener;
	}

	public void setTeamspace(IBMECMTeamspace teamspace) {
		this.teamspace = teamspace;
	}
	
	/**
	 * Linear search over the teamspace's roles by id that returns the first match's name, or an
	 * empty string when nothing matches; roleId must not be null because equals is called on it.
	 */
	public static String getRoleName(String roleId, IBMECMTeamspace t) {
		String name = "";
		
		for(IBMECMUserRole role:t.getRoles()) {
			if(roleId.equals(role.getId()))
				return role.getName();
		}
		
		return name;
	}
	
	/**
	 * Splits on the exact two-character separator ", " that getRolesNamesAsString writes; a null
	 * input returns null rather than an empty list, and an empty string yields a one-element list
	 * holding "".
	 */
	public static List<String> getRolesNamesAsList(String roles)
	{
		List<String> rolesAsList = null;
		
		if (roles != null)
		{
			rolesAsList = new ArrayList<String>();
			String[] rolesNames = roles.split(", ");
			
			for (String roleName : rolesNames) 
			{
				rolesAsList.add(roleName);
			}
		}
		
		return rolesAsList;
	}
	
	/**
	 * Builds the text from the user's own roles array in array order and returns null when that
	 * array is null, so callers must accept a null result.
	 */
	public static String getRolesNamesAsString(IBMECMUser user, IBMECMTeamspace t)
	{
		String rolesAsString = null;
		IBMECMUserRole[] tsUserRoles = user.getRoles();
		
		if (tsUserRoles != null)
		{
			StringBuilder userRoles = new StringBuilder("");
			List<IBMECMUserRole> roles = Arrays.asList(tsUserRoles);
			for (IBMECMUserRole role : roles) 
			{
			   // Example: roles Reader and Author build "Reader, Author, ", and cutting the last
			   // two characters leaves "Reader, Author".
			   userRoles.append(role.getName() + ", ");
			}
			// Drop the trailing separator; no roles give an empty string
			rolesAsString = userRoles.length() < 2 ? "" : userRoles.substring(0, userRoles.length()-2);
		}
		
		return rolesAsString;
	}
	
	public static void setUserIcon(AppCompatTextView initialsIcon,  String userName, Drawable noName)
	{
		// Null, empty or non-ASCII names get the placeholder background; every other name gets up
		// to two uppercase initials as text.
		if (userName == null || userName.isEmpty() || !asciiEncoder.canEncode(userName))
		{
			initialsIcon.setBackground(noName);
		}
		else
		{
			String initials = userName.substring(0,1);
			String[] names = userName.split(" ");
			// Takes the first letter of the last space-separated word, so "ann van lee" gives
			// "al", uppercased to "AL", while a single word such as "Bob" gives just "B".
			if (names.length > 1) {
				initials += names[names.length - 1].substring(0,1);
			}
			initials = initials.toUpperCase();
			initialsIcon.setText(initials);
		}
	}

	/**
	 * Reuses convertView when the list recycles a row and inflates users_row only for a new one; a
	 * fresh OnRowClickListener is attached on every bind so its stored position matches the item
	 * now shown in that row.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			LayoutInflater vi = LayoutInflater.from(getContext());
			v = vi.inflate(R.layout.users_row, parent, false);
		}
		IBMECMUser member = getItem(position);
		String userName = member.getDisplayName();
		((AppCompatTextView) getViewWithHolder(v, R.id.label)).setText(userName);
		String roleText = getRolesNamesAsString(member, teamspace);
		((AppCompatTextView) getViewWithHolder(v, R.id.type)).setText(roleText);
		// Set the user icon
		AppCompatTextView initialsIcon = (AppCompatTextView) getViewWithHolder(v, R.id.user_initials);
			Drawable noName = getContext().getResources().getDrawable(R.drawable.user_2x);
			setUserIcon(initialsIcon, userName, noName);
		v.setBackgroundColor(Color.WHITE);
		// Clears the gray that OnRowClickListener paints on the touched surface, so a recycled row
		// does not carry over an earlier selection.
		getViewWithHolder(v, R.id.cellSurface).setBackgroundColor(Color.TRANSPARENT);
		getViewWithHolder(v, R.id.cellSurface).setOnClickListener(new OnRowClickListener(position, rowOnClickListener));
		return v;
	}
	
	/**
	 * Captures the row position at bind time; on click it highlights the touched view, then
	 * forwards an AdapterPositionedView built from that view and position, which
	 * UsersListFragment's listener casts to read the position.
	 */
	public class OnRowClickListener implements OnClickListener {

		private int position;
		private OnClickListener onClickListenerToActivate;

		/**
		 * Constructor
		 * 
		 * @param position 
		 * 			Position that the listener belongs to
		 * @param onClickListenerToActivate
		 * 			OnClickListener that was set to call when the "cellSurface" is touched
		 */
		public OnRowClickListener(int position, OnClickListener onClickListenerToActivate) {
			this.position = position;
			this.onClickListenerToActivate = onClickListenerToActivate;
		}

		@Override
		public void onClick(View v) {
			// Set the background of the row to gray so the user knows which one was selected
			v.setBackgroundColor(getContext().getResources().getColor(R.color.background_gray));

			// Now activate call the original listener with a view that has a position and has not been manipulated.
			// That way the original click listener can act on it.
	        AdapterPositionedView apv = new AdapterPositionedView((View) v, position);
	        // The listener given to the adapter's constructor must be non-null, or every row tap
	        // throws here.
	        onClickListenerToActivate.onClick((View) apv);
		}
		
	}

}
