package com.ad.core;

import java.util.ArrayList;
import java.util.List;

/**
 * The recommendations that a PageView shows.
 */
public class RecommendStore {

	private static RecommendStore instance;
	private volatile List<AdItem> recommends = new ArrayList<AdItem>();

	public static synchronized RecommendStore getInstance() {
		if (instance == null) {
			instance = new RecommendStore();
		}
		return instance;
	}

	public void setRecommends(List<AdItem> list) {
		recommends = new ArrayList<AdItem>(list);
	}

	public int size() {
		return recommends.size();
	}

	public AdItem get(int i) {
		return recommends.get(i);
	}
}
