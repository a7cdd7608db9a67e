/*
 * Callback interface with one method taking a String.
 */
package com.dalvaza.LivingMuseum.base.http;

public interface HttpConnectionCallback {
	public void execute(String string);
}
