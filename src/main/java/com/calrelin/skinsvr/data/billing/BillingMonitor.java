/*
 * Observable that BillingManager fires when the shared purchase flag changes.
 */
package com.calrelin.skinsvr.data.billing;

import java.util.Observable;

public class BillingMonitor extends Observable {

	public void onBillingStateUpdated() {
		// Without setChanged, notifyObservers returns without calling any observer.
		setChanged();
		notifyObservers();
	}
}
