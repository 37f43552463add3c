/*
 * Holds one batch of mediation ads; setAds copies the given elements into a new list, so clearing
 * the source later leaves this one intact.
 */
package com.zenlanor.cma.ads;

import com.mimeren.ads.mediation.ad.MediationAdItem;

import java.util.ArrayList;
import java.util.List;

public final class AdItemHolder {
	private List<MediationAdItem> ads;
	
	public final List<MediationAdItem> getAds() {
		return ads;
	}

	public final void setAds(List<MediationAdItem> copy) {
		ads = new ArrayList<MediationAdItem>(3);
		ads.addAll(copy);
	}
}
