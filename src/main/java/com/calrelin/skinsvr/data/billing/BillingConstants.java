/*
 * Product type and product id used when querying subscription details.
 */
package com.calrelin.skinsvr.data.billing;

public interface BillingConstants {
	String PRODUCT_TYPE = "subs";
	String PREMIUM_SUB = "com.univeravatarsub";
}
