/*
 * Debug helpers that log the reflective shape of an object's runtime class: either its declared
 * methods with parameter types, return type and modifiers, or the parameter types of its public
 * constructors.
 */
package com.zalrenex.maas360.copyblocker;

import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class ReflectionUtils {
	
	private static final String TAG = "ReflectionUtils";

	public static final void inspectRuntimeObjectMethods(Object referenceObj) {
		//Logs the declared methods of the object's runtime class.
		Method[] methodArr = referenceObj.getClass().getDeclaredMethods();
		for (Method method : methodArr) {
			
			Log.d(TAG, "inspecting method:"+ method.getName());
			
			//introspection helps to find out the required parameter types
			@SuppressWarnings("rawtypes")
			Class[] classArr = method.getParameterTypes();
			for (@SuppressWarnings("rawtypes") Class class1 : classArr) {
				Log.d(TAG, "param is:"+class1);
			}
			
			
			Class<?> returnType = method.getReturnType();
			Log.d(TAG, "return type is:"+returnType);
			
			
			// Logged as the raw modifier bitmask, not as keyword names.
			int modifier = method.getModifiers();
			Log.d(TAG, "modifiers is:"+modifier);
		}
	}
	
	public static final void inspectConstructors(Object obj) {
		@SuppressWarnings("rawtypes")
		Constructor[] constList  =  obj.getClass().getConstructors();
		
		for (@SuppressWarnings("rawtypes") Constructor constructor : constList) {
			@SuppressWarnings("rawtypes")
			Class[] classArr = constructor.getParameterTypes();
			for (@SuppressWarnings("rawtypes") Class class1 : classArr) {
				Log.d(TAG, "param is:"+class1);
			}
		}
	}
	
}
