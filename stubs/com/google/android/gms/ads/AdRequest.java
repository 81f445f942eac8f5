// Stand-in for the ad SDK's request, which no registry here serves: it carries nothing and is
// sent nowhere. Only what fenberex.Nivel calls.
package com.google.android.gms.ads;

public final class AdRequest {

	private AdRequest() {
	}

	public static final class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
