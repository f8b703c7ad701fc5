/*
 * Callback interfaces for the ad loaders: INext resumes a flow, and IResponse hands back one
 * result.
 */
package com.calrelin.skinsvr.data.ads;

public abstract class AdsCallbacks {

	public interface INext {
		void invoke();
	}

	public interface IResponse<T> {
		void invoke(T data);
	}
}
