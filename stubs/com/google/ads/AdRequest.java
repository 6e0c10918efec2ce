/* Stand-in for the old AdMob SDK (com.google.ads), an ad service that is not rebuilt: no ad is fetched. */
package com.google.ads;

import java.util.Set;

public class AdRequest {
	private boolean mTesting;
	private Set<String> mKeywords;

	public void setTesting(final boolean pTesting) {
		mTesting = pTesting;
	}

	public boolean isTesting() {
		return mTesting;
	}

	public void setKeywords(final Set<String> pKeywords) {
		mKeywords = pKeywords;
	}

	public Set<String> getKeywords() {
		return mKeywords;
	}
}
