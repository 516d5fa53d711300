/*
 * Adapts any IBMECMSerializer to Gson by returning the element the object builds itself, ignoring
 * the declared type and context.
 */
package com.ibm.ecm.api.impl.serializer;

import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class IBMECMImplSerializer implements JsonSerializer<IBMECMSerializer> {

	public JsonElement serialize(IBMECMSerializer src, Type typeOfSrc, JsonSerializationContext context) {
		return (src.toJsonElement());
	}
}
