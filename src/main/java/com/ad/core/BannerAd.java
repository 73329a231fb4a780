package com.ad.core;

import java.util.List;

/**
 * The items a banner shows in turn.
 */
public class BannerAd {

	private final List<AdItem> items;

	public BannerAd(List<AdItem> items) {
		this.items = items;
	}

	public List<AdItem> getItems() {
		return items;
	}
}
