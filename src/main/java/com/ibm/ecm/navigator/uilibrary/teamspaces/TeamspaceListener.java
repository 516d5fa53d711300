package com.ibm.ecm.navigator.uilibrary.teamspaces;

/**
 * A class to hold listeners for teamspace level actions.
 *
 */
public class TeamspaceListener {

}
