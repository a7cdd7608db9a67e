/*
 * Receives a request result, either plain or tagged with an agreement code.
 */
package com.dalvaza.LivingMuseum.base.http;

public interface AsyncUpdate {
	void updateViews(Object objects);

	void updateViewsFromAgreement(int agreement, Object object);
}
