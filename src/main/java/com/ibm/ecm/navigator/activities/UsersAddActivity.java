/*
 * Runs a screen for picking users, in one of two modes chosen by whether the launching intent
 * carries a teamspace extra. In plain mode the fragment is seeded with any users passed in, and
 * Done hands the rows of the users table back to the caller with RESULT_OK. In teamspace mode the
 * screen records the initial roles and the owner role. Done then merges the table's users into the
 * teamspace members with role ids and saves them through editTeamspaceTemplate, finishing only
 * when that call succeeds. Picked users and picked roles come back through onActivityResult, where
 * users are appended to the table and roles rewrite userRoles.
 */
package com.ibm.ecm.navigator.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.style.RelativeSizeSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TableLayout;

import com.ibm.ecm.api.coresdk.collection.IBMECMResultSet;
import com.ibm.ecm.api.coresdk.exception.IBMECMRuntimeException;
import com.ibm.ecm.api.coresdk.factory.IBMECMFactory;
import com.ibm.ecm.api.coresdk.model.IBMECMApplication;
import com.ibm.ecm.api.coresdk.model.IBMECMRepository;
import com.ibm.ecm.api.coresdk.model.IBMECMTeamspace;
import com.ibm.ecm.api.coresdk.model.IBMECMUser;
import com.ibm.ecm.api.coresdk.model.IBMECMUserRole;
import com.ibm.ecm.navigator.R;
import com.ibm.ecm.navigator.listeners.UserSearchInteractionListenerImplementor;
import com.ibm.ecm.navigator.uilibrary.base.NavigatorToolbar;
import com.ibm.ecm.navigator.uilibrary.delegates.UserSearchInteractionListener;
import com.ibm.ecm.navigator.uilibrary.teamspaces.UserFragment;
import com.ibm.ecm.navigator.uilibrary.user.TeamspaceUserAddFragment;
import com.ibm.ecm.navigator.uilibrary.user.UserAddFragment;
import com.ibm.ecm.navigator.utils.ExceptionUtil;
import com.ibm.ecm.navigator.utils.IBMECMModelUtils;
import com.ibm.ecm.navigator.utils.MessageType;
import com.ibm.ecm.navigator.utils.handler.UICompletionHandler;
import com.ibm.ecm.navigator.utils.internal.models.IBMECMUserWrapper;
import com.ibm.ecm.navigator.utils.ui.DisplayUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UsersAddActivity extends NavigatorBaseActivity {

	public static final Logger logger = LoggerFactory.getLogger(UsersAddActivity.class);

	/**
	 * Picks which branch save() takes; only the fragment-creating methods set it.
	 */
	private boolean isTeamspace = false;
	/**
	 * Stays null when the SELECTED_USERS extra is absent; createAddUsersFragment treats null the
	 * same as an empty list.
	 */
	private ArrayList existingUsers;

	private UserAddFragment userAddFragment;
	private UserSearchInteractionListener userSearchInteractionListener;
	private IBMECMTeamspace teamspace;
	/**
	 * Comma-separated role names given to every selected user in teamspace mode; starts from
	 * getInitialUserRoles and is replaced by updateRoles.
	 */
	private String userRoles = "";
	/**
	 * Taken from the first role whose isOwnerRole is true; stays null if no role qualifies.
	 */
	private String ownerName;
	private String ownerId;
	/**
	 * Assigned in onCreateOptionsMenu, so it is null until the menu exists, which is why the
	 * deletion listener checks it.
	 */
	private MenuItem save;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_users_add);

		userSearchInteractionListener = new UserSearchInteractionListenerImplementor();

		// In teamspace mode the SELECTED_USERS extra is never read.
		if (getIntent().hasExtra("com.intent.TEAMSPACE")) {
			createAddTeamspaceUsersFragment();
		} else {
			if (getIntent().hasExtra("com.intent.SELECTED_USERS")) {
				existingUsers = getIntent().getParcelableArrayListExtra("com.intent.SELECTED_USERS");
			}
			createAddUsersFragment(existingUsers);
      // Removing a row changes the list, so Done is enabled again.
      userAddFragment.setUserDeletedListener(new UserAddFragment.OnUserDeletedListener() {
        @Override
        public void onUserDeleted() {
          if (save != null) {
            DisplayUtils.setMenuItemEnabled(save, true);
          }
        }
      });
		}

		NavigatorToolbar.newInstance(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_done, menu);
		save = menu.findItem(R.id.menu_done);
		// Done starts disabled and is enabled only once a row is added or deleted.
		DisplayUtils.setMenuItemEnabled(save, false);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		final int itemId = item.getItemId();
		boolean handled;

		if (itemId == R.id.menu_done)
		{
			save();
			handled = true;
		}
		else
		{
			handled = super.onOptionsItemSelected(item);
		}

		return handled;
	}

	public void save() {
		// Every child of the table must be a UserAddFragment.NewUser row, or the cast below
		// throws.
		TableLayout table = (TableLayout) findViewById(R.id.users_table);
		int userCount = table.getChildCount();

		ArrayList<IBMECMUserWrapper> selectedUsers = new ArrayList<>();
		for (int i = 0; i < userCount; i++) {
			IBMECMUserWrapper selectedUser = (IBMECMUserWrapper) ((UserAddFragment.NewUser)table.getChildAt(i)).getUser();
			selectedUsers.add(selectedUser);
		}
		// Plain mode makes no server call; the caller receives the wrapped users under
		// SELECTED_USERS.
		if (!isTeamspace) {
			// return the selected users
			Intent resultIntent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("com.intent.SELECTED_USERS", selectedUsers);
			resultIntent.putExtras(bundle);
			setResult(RESULT_OK, resultIntent);
			finish();
		}
		else {
			// Starts from the current members so that the full member list is sent. A selected
			// user whose id matches a member replaces that member, and any other selected user is
			// appended.
			List<IBMECMUser> users = new ArrayList<>();
			users.addAll(Arrays.asList(teamspace.getMembers()));
			for (IBMECMUser user : selectedUsers) {
				IBMECMUserWrapper selectedUserWrapper = new IBMECMUserWrapper(user);

				// Parsed again for each user because the owner adjustment below changes the list.
				List<String> roles = UserFragment.getRolesAsList(userRoles);
				IBMECMUser member = null;
				for (IBMECMUser existingMember : users) {
					if (existingMember.getId().equals(selectedUserWrapper.getId())) {
						member = existingMember;
						break;
					}
				}
				// If the user was already in the teamspace, keep the owner role
				// as the member had it, unless an owner is editing another member
				if (member != null) {
					users.remove(member);
					boolean memberIsOwner = member.isOwner();
					boolean rolesHaveOwner = roles.contains(ownerName);
					// For example, a non-owner adds existing owner X while userRoles is "Author":
					// X is an owner and the roles lack the owner name, so X is saved with Author
					// plus the owner role. An owner editing someone other than themself keeps the
					// chosen roles unchanged.
					if (!teamspace.isCurrentUserOwner() || member.getName().equals(teamspace.getUser().getName())) {
						if (memberIsOwner && !rolesHaveOwner) {
							roles.add(ownerName);
						}
						if (!memberIsOwner && rolesHaveOwner) {
							roles.remove(ownerName);
						}
					}
				}
				// Role names are mapped to the teamspace's role ids before they are stored on the
				// wrapper.
				List<String> roleIds = UserFragment.getRolesIds(roles, teamspace);
				selectedUserWrapper.setRoles(roleIds);
				users.add(selectedUserWrapper);
			}

			// Save the users and their roles
			final ProgressDialog dialog = new ProgressDialog(this);
			dialog.setMessage(getResources().getString(R.string.savingLabel));
			// The dialog cannot be dismissed by the user, so the screen stays blocked until one of
			// the callbacks below dismisses it.
			dialog.setCancelable(false);
			dialog.show();
			final Activity activity = this;
			// Sends the merged members with the teamspace's own roles unchanged; the returned
			// result set is not read, and success just finishes with RESULT_OK.
			teamspace.editTeamspaceTemplate(users.toArray(new IBMECMUser[users.size()]), teamspace.getRoles(), new UICompletionHandler<IBMECMResultSet<IBMECMTeamspace>>() {

				@Override
				public void onCompletedUI(IBMECMResultSet<IBMECMTeamspace> results) {
					dialog.dismiss();
					Intent resultIntent = new Intent();
					activity.setResult(RESULT_OK, resultIntent);
					activity.finish();
				}

				@Override
				public void onErrorUI(IBMECMRuntimeException exp) {
					dialog.dismiss();
					// On failure the activity stays open, so Done can be pressed again.
					UsersAddActivity.this.onShowMessageDialog(exp);
				}

			});
		}
	}

	@Override
	public void onShowMessageDialog(IBMECMRuntimeException exp) {
		// Only this overload logs the exception before showing the error dialog; the Exception
		// overload below shows it without logging.
		logger.error(exp.getMessage(), exp);
		onShowMessageDialog(ExceptionUtil.convertExceptionToMessage(exp), MessageType.ERROR);
	}

	public void onShowMessageDialog(Exception exp){
		onShowMessageDialog(ExceptionUtil.convertExceptionToMessage(exp), MessageType.ERROR);
	}

	public void cancel() {
		Intent resultIntent = new Intent();
		setResult(RESULT_CANCELED, resultIntent);
		finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// If we're back from the select dialog
		if (resultCode == RESULT_OK) {
			// A result with request code 26 carries role names under "selectedItems".
			if (requestCode == 26) {
				updateRoles(data);
			}

			// A result with request code 25 carries the picked user under "user".
			if (requestCode == 25) {
				TableLayout table = (TableLayout) findViewById(R.id.users_table);
				Integer userCount;

				// add the new user to the table

				IBMECMUser user = (IBMECMUser) data.getExtras().get("user");
				// The new row calls these when its removal changes the count; the empty state
				// clears the label and disables Done.
				UserAddFragment.ChangeUsersInterface changeUsersInterface = new UserAddFragment.ChangeUsersInterface() {
					@Override
					public void showNoUsers() {
						findViewById(R.id.no_users_layout).setVisibility(View.VISIBLE);
						((AppCompatTextView) findViewById(R.id.user_count)).setText("");
						DisplayUtils.setMenuItemEnabled(save, false);
					}

					@Override
					public void updateUsersNumber(Integer number) {
						((AppCompatTextView) findViewById(R.id.user_count)).setText(number.toString());
					}
				};
				IBMECMUserWrapper userWrapper = new IBMECMUserWrapper(user);
				UserAddFragment.NewUser newUser = new UserAddFragment.NewUser(this, userWrapper, changeUsersInterface);

				// prevent duplicate add
				userCount = table.getChildCount();
				// A candidate counts as a duplicate when its short name matches a row's short name
				// or its display name matches a row's name; the warning is shown and nothing is
				// added.
				for (int i = 0; i < userCount; i ++) {
					UserAddFragment.NewUser existingUser = (UserAddFragment.NewUser)table.getChildAt(i);
					if (existingUser.getShortName().equals(user.getShortName()) || (existingUser.getName().equals(user.getDisplayName()))) {
						new AlertDialog.Builder(getSupportActionBar().getThemedContext())
								.setTitle(getResources().getString(R.string.title_user_add_warning))
								.setMessage(getResources().getString(R.string.msg_user_must_be_unique))
										.setPositiveButton(android.R.string.ok, null).show();
						return;
					}
				}

				// An index of -1 appends the row at the end of the table.
				table.addView(newUser, -1);
				// userCount held the count before the add, so with 2 rows it becomes 3 for the
				// label.
				userCount ++;
				DisplayUtils.setMenuItemEnabled(save, true);
				save.setEnabled(true);
				((AppCompatTextView) findViewById(R.id.user_count)).setText(userCount.toString());
				findViewById(R.id.no_users_layout).setVisibility(View.GONE);

			}
		}
	}

	private void createAddTeamspaceUsersFragment() {
		isTeamspace = true;
		// The teamspace extra must be present here, and it is the model that save() edits later.
		teamspace = (IBMECMTeamspace) getIntent().getExtras().get("com.intent.TEAMSPACE");
		userRoles = IBMECMModelUtils.getInitialUserRoles(teamspace);
		// Only the first owner role is used, because the loop breaks on it.
		for (IBMECMUserRole role : teamspace.getRoles()) {
			if (role.isOwnerRole()) {
				ownerName = role.getName();
				ownerId = role.getId();
				break;
			}
		}
		// Instantiate the new Fragment
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		userAddFragment = TeamspaceUserAddFragment.newInstance(teamspace);
		userAddFragment.setUserSearchInteractionListener(userSearchInteractionListener);
		// Put the fragment into the container frame
		ft.replace(R.id.add_users_container_frame, userAddFragment);
		ft.commit();
	}

	private void createAddUsersFragment () {
		isTeamspace = false;
		// Instantiate the new Fragment
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		userAddFragment = UserAddFragment.newInstance();
		userAddFragment.setUserSearchInteractionListener(userSearchInteractionListener);
		ft.replace(R.id.add_users_container_frame, userAddFragment);
		ft.commit();

	}

	private void createAddUsersFragment (ArrayList<IBMECMUserWrapper> existingUsers) {
		isTeamspace = false;
		// Instantiate the new Fragment
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// With null or no existing users the fragment starts empty; otherwise it is built from the
		// default repository of the current application and those users.
		if(existingUsers == null || existingUsers.size() <= 0) {
			userAddFragment = UserAddFragment.newInstance();
		} else {
			IBMECMApplication app = IBMECMFactory.getInstance().getCurrentApplication();
			IBMECMRepository repository = IBMECMFactory.getInstance().getDefaultRepository(app);
			userAddFragment = UserAddFragment.newInstance(repository, existingUsers);
			UserAddFragment.ChangeUsersInterface changeUsersInterface = new UserAddFragment.ChangeUsersInterface() {
				@Override
				public void showNoUsers() {
					findViewById(R.id.no_users_layout).setVisibility(View.VISIBLE);
					((AppCompatTextView) findViewById(R.id.user_count)).setText("");
					DisplayUtils.setMenuItemEnabled(save, false);
				}

				@Override
				public void updateUsersNumber(Integer number) {
					((AppCompatTextView) findViewById(R.id.user_count)).setText(number.toString());
				}
			};
		}
		userAddFragment.setUserSearchInteractionListener(userSearchInteractionListener);
		ft.replace(R.id.add_users_container_frame, userAddFragment);
		ft.commit();
	}

	/**
	 * Turns the "selectedItems" list into a comma-separated string, e.g. ["Owner","Author"]
	 * becomes "Owner, Author", by appending ", " after each role and cutting the last two
	 * characters. An empty list gives an empty string.
	 */
	public void updateRoles(Intent data) {
		List<String> roles = (List<String>) data.getExtras().get("selectedItems");
		StringBuilder stringBuilder = new StringBuilder("");
		for (String role : roles) {
			stringBuilder.append(role + ", ");
		}
		userRoles = stringBuilder.length() >= 2 ? stringBuilder.substring(0, stringBuilder.length() - 2) : "";
		// The cast below requires teamspace mode. The first rolesString.length() characters of the
		// span are drawn 1.5 times larger.
		Spannable span = UserFragment.getRolesAsSpan(userRoles, this);
		String rolesString = getResources().getString(R.string.roles);
		span.setSpan(new RelativeSizeSpan(1.5f), 0, rolesString.length(), 0);
		((TeamspaceUserAddFragment) userAddFragment).getUserRolesText().setText(span);
		((TeamspaceUserAddFragment) userAddFragment).setUserRoles(userRoles);
	}

}
