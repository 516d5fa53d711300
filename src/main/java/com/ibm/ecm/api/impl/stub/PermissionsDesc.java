package com.ibm.ecm.api.impl.stub;

import java.io.Serializable;

/**
 * Gson-mapped entry of "permissions_desc". No member of it is read, so it holds no field and
 * Gson skips the keys it carries.
 */
public class PermissionsDesc implements Serializable {
}
