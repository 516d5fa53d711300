/*
 * Shows one member of a teamspace, with their name, an initials icon and their roles, and lets a
 * privileged user edit those roles or remove the member. newInstance stores the teamspace and user
 * in static fields that all instances share, so it must run before onCreateView reads them. Role
 * editing starts MultipleSelectionActivity with the current, available and mandatory role names.
 * The result comes back through onActivityResult to updateRoles. Both role changes and removal
 * send the complete member list through editTeamspaceTemplate, built by removeMembers with the
 * shown user left out.
 */
package com.ibm.ecm.navigator.uilibrary.teamspaces;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ibm.ecm.api.coresdk.collection.IBMECMResultSet;
import com.ibm.ecm.api.coresdk.exception.IBMECMRuntimeException;
import com.ibm.ecm.api.coresdk.model.IBMECMTeamspace;
import com.ibm.ecm.api.coresdk.model.IBMECMUser;
import com.ibm.ecm.api.coresdk.model.IBMECMUserRole;
import com.ibm.ecm.navigator.uilibrary.MultipleSelectionActivity;
import com.ibm.ecm.navigator.uilibrary.R;
import com.ibm.ecm.navigator.uilibrary.base.BaseFragment;
import com.ibm.ecm.navigator.utils.handler.UICompletionHandler;
import com.ibm.ecm.navigator.utils.internal.models.IBMECMUserWrapper;
import com.ibm.ecm.navigator.utils.ui.ActionSheetCallback;
import com.ibm.ecm.navigator.utils.ui.ConfirmDialogFragment;
import com.ibm.ecm.navigator.utils.ui.NavigatorProgressDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class UserFragment extends BaseFragment {
	
	/**
	 * These static fields are overwritten by each newInstance call and read by onCreateView, the
	 * click handlers and getMandatoryRoles.
	 */
	private static IBMECMTeamspace teamspace;
	private static IBMECMUser user;
    private static String userRoles ;
    private static AppCompatTextView userRolesText;
    /**
     * Request code that marks results from the role selection activity in onActivityResult.
     */
    private static final int SELECT_ROLE = 19;
    
	
	/*
	 * Static constructor for the class
	 */
	public static UserFragment newInstance(IBMECMTeamspace t, IBMECMUser u) {
		UserFragment userFragment = new UserFragment();
		teamspace = t;
		user = u;
		return userFragment;
	}

	@Override
	public View onCreateView(LayoutInflater 	inflater, 
							 ViewGroup 			container, 
							 Bundle 			savedInstanceState) {
		
		super.onCreateView(inflater, container, savedInstanceState);
		final View v = inflater.inflate(R.layout.fragment_user, container, false);
        setTitle();
		setHasOptionsMenu(true);

		getActivity().invalidateOptionsMenu();
		
		String userName = user.getDisplayName();
		
		((AppCompatTextView)v.findViewById(R.id.user_name)).setText(userName);
		
		AppCompatTextView initialsIcon = (AppCompatTextView)v.findViewById(R.id.user_initials);
		Drawable noName = getResources().getDrawable(R.drawable.user_2x);
		UsersListAdapter.setUserIcon(initialsIcon , userName, noName);
		
		
		// The roles text is kept in a field because the role-selection intent and later updates
		// both start from it.
		userRoles = UsersListAdapter.getRolesNamesAsString(user, teamspace);

		Spannable span = getRolesAsSpan(userRoles , getActivity());
		userRolesText = (AppCompatTextView)v.findViewById(R.id.user_roles);
		userRolesText.setText(span);
		
		AppCompatTextView removeUser = (AppCompatTextView)v.findViewById(R.id.remove_user);
		
		// The privilege check uses the logged-in user as reported by the teamspace, not the member
		// being shown.
		List<String> privileges = teamspace.getUser().getMaxPrivs();
		
		//check if the maxPrivs of the logged user contains addRemoveRoleParticipants
		if(privileges != null && privileges.contains("addRemoveRoleParticipants")){
			
			((ImageView)v.findViewById(R.id.right_arrow)).setVisibility(View.VISIBLE);
			
			//the logged user cannot remove himself
			if(!teamspace.getUser().getName().equals(user.getName())){
				removeUser.setVisibility(View.VISIBLE);
				removeUser.setText(R.string.remove_Teamspace);
				removeUser.setOnClickListener(
						new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								removeUserFromTeamspace();
							}
						});
			}
			
			userRolesText.setOnClickListener(
					new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							Intent RoleSelection = new Intent(getActivity(), MultipleSelectionActivity.class);
			                // Current roles are split from the displayed string, so the activity
			                // preselects exactly what is shown.
			                RoleSelection.putExtra("selectedValues", (Serializable) UsersListAdapter.getRolesNamesAsList(userRoles) );
			                RoleSelection.putExtra("availableValues", (Serializable) getRoles(teamspace));
			                RoleSelection.putExtra("mandatoryValues", (Serializable) getMandatoryRoles(teamspace));
			                RoleSelection.putExtra("Title", getActivity().getResources().getString(R.string.title_activity_role_selection));
			                getActivity().startActivityFromFragment(UserFragment.this, RoleSelection, SELECT_ROLE);	
						}
					});
		}
		
		
		return v;
		}
	
     /**
      * Builds the label, a newline, then the roles. The label gets a 0.7 relative size and a blue
      * color. Example: a 5-character label with roles "Owner, Reader" (13 characters) gives 19
      * characters, and the normal-size span covers 5 to 19, which is the newline plus the roles.
      */
     public static Spannable getRolesAsSpan(String userRoles , Activity activity){
		String rolesString = activity.getResources().getString(R.string.roles);
		
		int rolesStringLength = rolesString.length();
		int userRolesLength = 0;
		if(userRoles != null){
			userRolesLength = userRoles.length();
		}
		
		Spannable span = new SpannableString(rolesString + "\n" + userRoles );		
		span.setSpan(new RelativeSizeSpan(0.7f), 0, rolesStringLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(new ForegroundColorSpan(Color.rgb(65, 120, 190)), 0, rolesStringLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(new RelativeSizeSpan(1f), rolesStringLength, rolesStringLength + userRolesLength + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		
		return span;
	}	
    	
	public static List<String> getRoles(IBMECMTeamspace t){
		List<String> roles = new ArrayList<String>();
		for (IBMECMUserRole role: t.getRoles()){  
			roles.add(role.getName());
		}
		return roles;
	}
	
	/**
	 * Owner roles are mandatory unless the logged-in user owns the teamspace and the shown member
	 * is someone else (or none is set). In that case no role is locked.
	 */
	public static List<String> getMandatoryRoles(IBMECMTeamspace t){
		List<String> mandatoryRoles = new ArrayList<String>();
		
		//Teamspace's owner has always owner role
		if(t.isCurrentUserOwner() && ((user == null) || !user.getName().equals(t.getUser().getName()))){
			return mandatoryRoles;
		}
		
		for (IBMECMUserRole role: t.getRoles()){  
			if(role.isOwnerRole()){
				mandatoryRoles.add(role.getName());
			}
		}
		
		return mandatoryRoles;
	}
	
	@Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Removes whatever items the menu holds when this is called, so no actions appear on this
		// screen.
		menu.clear();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Activity activity = getActivity();
		// Cancelled or other results leave the roles unchanged.
		if ((resultCode == activity.RESULT_OK)) {
			if (requestCode == SELECT_ROLE)
				updateRoles(data);
		}
	}

	public void setTitle(){
		 // The title is only set when the host is an AppCompatActivity.
		 if (getActivity() instanceof AppCompatActivity) {
			 AppCompatActivity activity = ((AppCompatActivity) getActivity());
			 
			 activity.getSupportActionBar().setTitle(R.string.user_title);	
		     }
	}


	public void removeUserFromTeamspace(){
		FragmentManager fm = getActivity().getSupportFragmentManager();
		ConfirmDialogFragment dialog = new ConfirmDialogFragment();
		dialog.setPositiveText(getResources().getString(R.string.remove));
		dialog.setPositiveTextColor(getResources().getColor(R.color.red));
		dialog.setConfirmCallback(new ActionSheetCallback() {
			
			@Override
			public void callback() {
				final ProgressDialog progressDialog = NavigatorProgressDialog.createProgressDialog(getActivity(), getActivity().getResources().getString(R.string.delete_user));
				progressDialog.show();
				// The new member list leaves out this user, and the teamspace roles are sent back
				// unchanged.
				List<IBMECMUser> members = removeMembers(user);
				teamspace.editTeamspaceTemplate( members.toArray(new IBMECMUser[members.size()]),
													teamspace.getRoles(),
												new UICompletionHandler<IBMECMResultSet<IBMECMTeamspace>>() {
					
														@Override
														public void onCompletedUI(IBMECMResultSet<IBMECMTeamspace> results) {
															// On success the screen closes by going back, then
															// the progress dialog is dismissed.
															getActivity().onBackPressed();
															progressDialog.dismiss();
														}
					
														@Override
														public void onErrorUI(IBMECMRuntimeException exp) {
															onShowMessageDialog(exp);
															progressDialog.dismiss();
														}
											});
				
				
			}
		});
		
		dialog.setConfirmMessage(getActivity().getResources().getString(R.string.remove_user));
		
		dialog.show(fm, "confirmation dialog");

		
	}


	/**
	 * Splits on exactly ", ", the separator updateRoles uses when joining. Example: "Owner,
	 * Reader" gives [Owner, Reader], while an empty string gives one empty entry.
	 */
	public static List<String> getRolesAsList(String roles){
		List<String> rolesList = new ArrayList<String>();
		String[] roleArray = roles.split(", ");
		
		for(String role: roleArray){
			rolesList.add(role);
		}
		
		return rolesList;
	}
	
	/**
	 * Maps role names to ids in the given order, using the first teamspace role with a matching
	 * name. Names with no match are dropped.
	 */
	public static List<String> getRolesIds(List<String> roles , IBMECMTeamspace t){
		List<String> rolesIds = new ArrayList<String>();
		for(String role: roles){
			for (IBMECMUserRole r: t.getRoles()){  
				if(r.getName().equals(role)){
					rolesIds.add(r.getId());
					break;
				}
			}	
		}
		
		return rolesIds;
	}
	
	/**
	 * Works on a copy of the teamspace's members, so the teamspace itself is untouched. Only the
	 * first member with a matching id is removed. If none matches, the full list comes back.
	 */
	public List<IBMECMUser> removeMembers(IBMECMUser member){
		List<IBMECMUser> members = new LinkedList<IBMECMUser>();
		members.addAll(Arrays.asList(teamspace.getMembers())); 
	
		for (Iterator<IBMECMUser> it = members.iterator(); it.hasNext(); ) {
			IBMECMUser user = it.next();
			if (user.getId().equals(member.getId())) {
				it.remove();
			    break;
			}
		}
			
		return members;
	}
	
	public void updateRoles(Intent data){
		// The selection activity returns role names; the server update needs their ids.
		final List<String> roles = ((List<String>)data.getExtras().get("selectedItems"));
		List<String> rolesIds = getRolesIds(roles , teamspace);
		IBMECMUserWrapper newUser = new IBMECMUserWrapper(user);
		newUser.setRoles(rolesIds);
		// The member is taken out and a wrapper carrying the new role ids is appended, so the
		// member list sent ends with this user.
		List<IBMECMUser> users = removeMembers(user);
		users.add(newUser);
		
		final ProgressDialog dialog = new ProgressDialog(getActivity());
		dialog.setMessage(getActivity().getResources().getString(R.string.savingLabel));
		dialog.setCancelable(false);
		dialog.show();
		 
      
			teamspace.editTeamspaceTemplate( users.toArray(new IBMECMUser[users.size()]),
					teamspace.getRoles(),
					new UICompletionHandler<IBMECMResultSet<IBMECMTeamspace>>() {

				@Override
				public void onCompletedUI(IBMECMResultSet<IBMECMTeamspace> results) {
					StringBuilder stringBuilder = new StringBuilder("");
					// Example: [Owner, Reader] builds "Owner, Reader, ", which the trim below
					// turns into "Owner, Reader".
					for(String role: roles){
						stringBuilder.append(role + ", ");
					}
					// Removes the last ", ". With no roles selected, the builder is empty and
					// userRoles becomes an empty string.
					userRoles = stringBuilder.length() >= 2 ? stringBuilder.substring(0, (stringBuilder.length() - 2)) : "";
					
					Spannable span = getRolesAsSpan(userRoles , getActivity());
					userRolesText.setText(span);
					dialog.dismiss();
				}

				@Override
				public void onErrorUI(IBMECMRuntimeException exp) {
					onShowMessageDialog(exp);
					dialog.dismiss();
				}
			});

		
	}
	
	
}
