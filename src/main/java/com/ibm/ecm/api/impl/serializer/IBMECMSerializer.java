/*
 * Lets an object build its own Gson JSON tree, which IBMECMImplSerializer returns unchanged.
 */
package com.ibm.ecm.api.impl.serializer;

import com.google.gson.JsonElement;

public interface IBMECMSerializer {

	public JsonElement toJsonElement();
}
