/*
 * Builds a screen for adding users to a teamspace: a plain UserAddFragment embedded for the search
 * and user list, and a clickable roles line seeded from the teamspace. The teamspace travels under
 * the "com.intent.TEAMSPACE" key, first in the arguments set by newInstance and read in onCreate,
 * then in saved state so it survives re-creation. Clicking the roles line starts
 * MultipleSelectionActivity through the host activity, and setUserRoles and getUserRolesText let
 * outside code replace the roles string and reach the text view.
 */
package com.ibm.ecm.navigator.uilibrary.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ibm.ecm.api.coresdk.model.IBMECMTeamspace;
import com.ibm.ecm.navigator.uilibrary.MultipleSelectionActivity;
import com.ibm.ecm.navigator.uilibrary.R;
import com.ibm.ecm.navigator.uilibrary.teamspaces.UserFragment;
import com.ibm.ecm.navigator.uilibrary.teamspaces.UsersListAdapter;
import com.ibm.ecm.navigator.utils.IBMECMModelUtils;

import java.io.Serializable;

/**
 * Fragment showing Teamspace User Add Fragment and Custom Role Setting.
 */
public class TeamspaceUserAddFragment extends UserAddFragment {

    /**
     * Role string used both to build the displayed span and, on each click, the list of
     * preselected roles; it is replaced with the teamspace's initial roles each time the view is
     * built.
     */
    private String userRoles = "";
    private IBMECMTeamspace teamspace;
    private AppCompatTextView userRolesText;


    /**
     * Stores the teamspace in a fresh Bundle; onCreate reads it back under the same key.
     */
    public static TeamspaceUserAddFragment newInstance(IBMECMTeamspace teamspace) {
        TeamspaceUserAddFragment f = new TeamspaceUserAddFragment();

        Bundle args = new Bundle();
        // Add arguments
        args.putSerializable("com.intent.TEAMSPACE", teamspace);
        f.setArguments(args);

        return f;
    }

    public AppCompatTextView getUserRolesText() {
        return userRolesText;
    }

    public void setUserRoles(String userRoles) {
        this.userRoles = userRoles;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
            if (getArguments() != null) {
                teamspace = (IBMECMTeamspace) getArguments().getSerializable("com.intent.TEAMSPACE");
            }
        }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only a missing teamspace is taken from saved state, so one already read from the
        // arguments in onCreate wins.
        if (teamspace == null && savedInstanceState != null &&
            savedInstanceState.containsKey("com.intent.TEAMSPACE")) {
            teamspace = (IBMECMTeamspace) savedInstanceState.getSerializable("com.intent.TEAMSPACE");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        //Save the fragment's state here
        super.onSaveInstanceState(outState);
        if (teamspace != null) {
            outState.putSerializable("com.intent.TEAMSPACE", teamspace);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_add_teamspace_user, container, false);
        // The search part is added before the roles view, and the roles view needs teamspace,
        // which onCreate has already set.
        createAddUserFragmentView(v);
        createTeamspaceUserRolesView(v);
        return v;
    }

    private void createAddUserFragmentView(View v) {
        //Add User View Create//
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        UserAddFragment userAddFragment = UserAddFragment.newInstance();
        // The listener field is static, so this hands the new fragment the value already shared by
        // every UserAddFragment.
        userAddFragment.setUserSearchInteractionListener(userSearchInteractionListener);
        ft.replace(R.id.add_users_frame, userAddFragment);
        ft.commit();
    }

    private void createTeamspaceUserRolesView(View v) {

        // teamspace must be non-null here, because the initial roles and the click handler's role
        // lists are all derived from it.
        assert teamspace != null;
        userRoles = IBMECMModelUtils.getInitialUserRoles(teamspace);
        Spannable span = UserFragment.getRolesAsSpan(userRoles, getActivity());
        // User Roles
        userRolesText = (AppCompatTextView) v.findViewById(R.id.user_roles);
        userRolesText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent roleSelection = new Intent(getActivity(), MultipleSelectionActivity.class);
                // userRoles is read at click time, so a value stored by setUserRoles after the
                // view was built is what gets preselected.
                roleSelection.putExtra("selectedValues",
                        (Serializable) UsersListAdapter.getRolesNamesAsList(userRoles));
                roleSelection.putExtra("availableValues",
                        (Serializable) UserFragment.getRoles(teamspace));
                roleSelection.putExtra("mandatoryValues",
                        (Serializable) UserFragment.getMandatoryRoles(teamspace));
                roleSelection.putExtra("Title",
                        getResources().getString(R.string.title_activity_role_selection));
                // Started through the activity rather than the fragment, so the activity's
                // onActivityResult receives request code 26.
                getActivity().startActivityForResult(roleSelection, 26);
            }
        });
        String rolesString = getResources().getString(R.string.roles);
        // Enlarges as many leading characters of the span as the roles label has; for example, a
        // 5-character label enlarges indices 0 to 4 to 1.5 times size. The span must be at least
        // that long.
        span.setSpan(new RelativeSizeSpan(1.5f), 0, rolesString.length(), 0); // start inclusive, end exclusive
        userRolesText.setText(span);
    }
}
