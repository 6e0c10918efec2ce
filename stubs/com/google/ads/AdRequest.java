/* Stand-in for the old AdMob SDK (com.google.ads), an ad service that is not rebuilt: no ad is fetched. */
package com.google.ads;

import java.util.Set;

public class AdRequest {
	private Set<String> mKeywords;

	/** No ad is fetched, test or not. */
	public void setTesting(final boolean pTesting) {
	}

	public void setKeywords(final Set<String> pKeywords) {
		mKeywords = pKeywords;
	}

	public Set<String> getKeywords() {
		return mKeywords;
	}
}
