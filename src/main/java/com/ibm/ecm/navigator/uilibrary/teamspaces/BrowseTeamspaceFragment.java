/*
 * Turns the generic browse screen into one that shows the contents of a single teamspace.
 * newInstance packs the content item, repository, teamspace and an optional result set into the
 * fragment arguments. onCreate reads the item, teamspace and result set back from those arguments,
 * and onActivityCreated takes them from saved state only when repository is still null. Every
 * refresh first drops the cached result set and then runs the base refresh. Every resume refreshes
 * and then tells the interaction listener that this fragment is showing.
 */
package com.ibm.ecm.navigator.uilibrary.teamspaces;

import android.os.Bundle;

import com.ibm.ecm.api.coresdk.collection.IBMECMResultSet;
import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;
import com.ibm.ecm.api.coresdk.model.IBMECMRepository;
import com.ibm.ecm.api.coresdk.model.IBMECMTeamspace;
import com.ibm.ecm.navigator.uilibrary.browse.BrowseFragment;
import com.ibm.ecm.navigator.uilibrary.delegates.TeamspaceInteractionListener;

/**
 * This class extends the ability of browse fragment for function in the teamspace.
 *
 */
public class BrowseTeamspaceFragment extends BrowseFragment {

    /**
     * Told in onResume that this fragment is showing; when it is null, no notification is sent.
     */
    private TeamspaceInteractionListener teamspaceInteractionListener;

    public BrowseTeamspaceFragment() {
        // Required empty public constructor
    }

    /**
     * The keys here must match the ones onCreate reads back; this class itself never reads the
     * repository key.
     */
    public static BrowseTeamspaceFragment newInstance(IBMECMRepository repository, IBMECMContentItem item, IBMECMTeamspace t, IBMECMResultSet rs) {
        BrowseTeamspaceFragment fragment = new BrowseTeamspaceFragment();
        Bundle args = new Bundle();
        args.putSerializable("com.intent.CONTENT_ITEM", item);
        args.putSerializable("com.intent.REPOSITORY", repository);
        args.putSerializable("com.intent.TEAMSPACE", t);
        args.putSerializable("com.intent.RESULT_SET", rs);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("com.intent.CONTENT_ITEM", itemToBrowse);
        outState.putSerializable("com.intent.TEAMSPACE", teamspace);
        outState.putSerializable("com.intent.RESULT_SET", resultSet);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // On first creation savedInstanceState is null, so the values onCreate took from the
        // arguments are kept.
        if (repository == null && savedInstanceState != null) {
            itemToBrowse = (IBMECMContentItem) savedInstanceState.getSerializable("com.intent.CONTENT_ITEM");
            teamspace = (IBMECMTeamspace) savedInstanceState.getSerializable("com.intent.TEAMSPACE");
            resultSet = (IBMECMResultSet) savedInstanceState.getSerializable("com.intent.RESULT_SET");

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This assumes the fragment was built through newInstance; with no arguments set,
        // getArguments() returns null and this line throws.
        itemToBrowse = (IBMECMContentItem) getArguments().getSerializable("com.intent.CONTENT_ITEM");
        teamspace = (IBMECMTeamspace) getArguments().getSerializable("com.intent.TEAMSPACE");
        resultSet = (IBMECMResultSet) getArguments().getSerializable("com.intent.RESULT_SET");
    }

    @Override
    protected void doRefresh() {
        // The cache is cleared before the base refresh runs, so that refresh sees a null result
        // set.
        cleanResultSet();
        super.doRefresh();
    }

    /**
     * Clean the result set which cached in the memory so that the refresh request can
     * reload them from the server.
     */
    public void cleanResultSet() {
        resultSet = null;
    }

    /**
     * Override the fragment title for specific browse.
     */
    @Override
    public String getFragmentTitle() {
        // The title is null when no teamspace was supplied.
        return teamspace != null ? teamspace.getName() : null;
    }

    @Override
    public void onResume() {
        // The refresh runs on every resume and before super.onResume, so a result set passed to
        // newInstance is discarded on the first resume.
        doRefresh();
        super.onResume();

        if (teamspaceInteractionListener != null) {
            teamspaceInteractionListener.onFragmentAttached(this);
        }
    }

    public void setTeamspaceInteractionListener(TeamspaceInteractionListener listener) {
        teamspaceInteractionListener = listener;
    }
}
