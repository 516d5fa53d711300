/*
 * Converts access control entries between SDK entry objects and plain maps keyed by the eight
 * static key strings below. The two map-building methods produce maps of the same shape. The
 * reverse convert reads that shape back into Acl stubs, each wrapped in an
 * IBMECMAccessControlEntryImpl.
 */
package com.ibm.ecm.api.impl.util;

import com.ibm.ecm.api.coresdk.collection.IBMECMItemPermissions;
import com.ibm.ecm.api.coresdk.constants.IBMECMAccessControlSource;
import com.ibm.ecm.api.coresdk.model.IBMECMAccessControlEntry;
import com.ibm.ecm.api.impl.model.IBMECMAccessControlEntryImpl;
import com.ibm.ecm.api.impl.stub.Acl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ItemPermissionsUtil {
	
    /**
     * Both directions use these same keys, so a map built here can be passed straight back to
     * convert(List).
     */
    protected static String granteeId="granteeId";
    protected static String granteeDisplayName="granteeDisplayName";
    protected static String permissionSource="permissionSource";
    protected static String granteeName="granteeName";
    protected static String accessType="accessType";
    protected static String accessMask="accessMask";
    protected static String granteeType="granteeType";
    protected static String inheritableDepth="inheritableDepth";

	
	/**
	 * A null permissions collection gives an empty list, never null. Each entry gets its own new
	 * HashMap.
	 */
	public static List<Map<String, Object>> convert(IBMECMItemPermissions permissions){
		List<Map<String, Object>> newPermissions=new ArrayList<Map<String,Object>>();
		if(permissions != null) {
	        for (IBMECMAccessControlEntry entry : permissions) {
	            Map<String, Object> permission = new HashMap<String, Object>();
	            permission.put(granteeId, entry.getGranteeId());
	            permission.put(granteeDisplayName, entry.getGranteeDisplayName());
	            permission.put(permissionSource, entry.getPermissionSource());
	            permission.put(granteeName, entry.getGranteeName());
	            // The access type, grantee type and inheritable depth are stored through
	            // getValue(). The reverse conversion parses them with new Integer(toString()), so
	            // they must render as integers for a round trip to work.
	            permission.put(accessType, entry.getAccessType().getValue());
	            permission.put(accessMask, entry.getAccessMask());
	            permission.put(granteeType, entry.getGranteeType().getValue());
	            permission.put(inheritableDepth, entry.getInheritableDepth().getValue());
	            newPermissions.add(permission);
	        }
		}
        
        return newPermissions;		
	}
	
	/**
	 * Produces the same map shape as convert(IBMECMItemPermissions), but reads from a List. A null
	 * list also gives an empty list.
	 */
	public static List<Map<String, Object>> convertAccessControlEntryList(List<IBMECMAccessControlEntry> accessControlEntryList){
		List<Map<String, Object>> newPermissions=new ArrayList<Map<String,Object>>();
		if(accessControlEntryList != null) {
			for (IBMECMAccessControlEntry entry : accessControlEntryList) {
	            Map<String, Object> permission = new HashMap<String, Object>();
	            permission.put(granteeId, entry.getGranteeId());
	            permission.put(granteeDisplayName, entry.getGranteeDisplayName());
	            permission.put(permissionSource, entry.getPermissionSource());
	            permission.put(granteeName, entry.getGranteeName());
	            permission.put(accessType, entry.getAccessType().getValue());
	            permission.put(accessMask, entry.getAccessMask());
	            permission.put(granteeType, entry.getGranteeType().getValue());
	            permission.put(inheritableDepth, entry.getInheritableDepth().getValue());
	            newPermissions.add(permission);
	        }
		}
		
        return newPermissions;
	}

	/**
	 * permissionMapList must not be null. In each map, accessMask, inheritableDepth, granteeType,
	 * granteeName and accessType must be present and non-null, and the numeric ones must parse as
	 * integers. Otherwise a NullPointerException or NumberFormatException ends the whole
	 * conversion. The result keeps input order.
	 */
	public static List<IBMECMAccessControlEntry> convert(List<Map<String, Object>> permissionMapList){
		
		List<IBMECMAccessControlEntry> itemPermissions=new LinkedList<IBMECMAccessControlEntry>();
		
		for (Map<String, Object> mapItem: permissionMapList) {
			
			Acl acl=new Acl();
			
			// Parsing goes through toString, so either an Integer 3 or a String "3" gives 3.
			acl.setAccessMask(new Integer(mapItem.get(accessMask).toString()));
			acl.setInheritableDepth(new Integer(mapItem.get(inheritableDepth).toString()));
			if(mapItem.get(permissionSource) != null) {
				acl.setPermissionSource(new Integer(mapItem.get(permissionSource).toString()));
			} else {
				// A missing permission source defaults to the CLASS source value.
				acl.setPermissionSource(IBMECMAccessControlSource.CLASS.getValue());
			}
			
			// if displayName null use grantee name
			if(mapItem.get(granteeDisplayName) != null) {
				acl.setDisplayName(mapItem.get(granteeDisplayName).toString());
			} else {
				// Falls back to the grantee name, which must therefore be non-null here.
				acl.setDisplayName(mapItem.get(granteeName).toString());
			}
			
			acl.setGranteeType(new Integer(mapItem.get(granteeType).toString()));
			acl.setGranteeName(mapItem.get(granteeName).toString());
			
			if(mapItem.get(granteeId) != null) {
				acl.setId(mapItem.get(granteeId).toString());
			} else {
				// A missing grantee id becomes an empty string rather than null.
				acl.setId("");				
			}
			
			acl.setAccessType(new Integer(mapItem.get(accessType).toString()));
			
			IBMECMAccessControlEntry acEntry = new IBMECMAccessControlEntryImpl(acl);
			
			itemPermissions.add(acEntry);
		}
	
		return itemPermissions;
	}

}
