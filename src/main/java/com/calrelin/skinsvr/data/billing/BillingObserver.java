/*
 * Adapts java.util.Observer to a one-method callback, so code registered through BillingManager
 * hears billing state changes; the observable and argument are ignored.
 */
package com.calrelin.skinsvr.data.billing;

import java.util.Observable;
import java.util.Observer;

public class BillingObserver implements Observer {

	private final IBillingStateUpdateCallback callback;

	public BillingObserver(IBillingStateUpdateCallback callback) {
		this.callback = callback;
	}

	@Override
	public void update(Observable o, Object arg) {
		callback.onBillingStateUpdated();
	}

	public interface IBillingStateUpdateCallback {
		void onBillingStateUpdated();
	}
}
