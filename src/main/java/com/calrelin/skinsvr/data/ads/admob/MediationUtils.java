/*
 * Declares a class in this package that has no fields or methods.
 */
package com.calrelin.skinsvr.data.ads.admob;

public class MediationUtils {
}
