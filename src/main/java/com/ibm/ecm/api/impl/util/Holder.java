package com.ibm.ecm.api.impl.util;

/**
 * Hands one value from a callback thread to a waiting thread.
 */
public class Holder<T> {

	private volatile T value;

	public Holder(T value) {
		this.value = value;
	}

	public T getValue() {
		return value;
	}

	public void setValue(T value) {
		this.value = value;
	}
}
