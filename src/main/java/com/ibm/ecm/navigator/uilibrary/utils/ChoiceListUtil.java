/*
 * Declares an empty public class that has no fields, constructors or methods.
 */
package com.ibm.ecm.navigator.uilibrary.utils;

public class ChoiceListUtil
{
}
