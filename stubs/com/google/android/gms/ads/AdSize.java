// Stand-in for the ad SDK's banner size, which no registry here serves. Only what fenberex.Nivel
// calls.
package com.google.android.gms.ads;

public final class AdSize {

	public static final AdSize BANNER = new AdSize();

	private AdSize() {
	}
}
