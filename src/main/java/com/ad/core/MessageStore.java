package com.ad.core;

import java.util.ArrayList;
import java.util.List;

/**
 * The items that the banners show in turn.
 */
public class MessageStore {

	private static MessageStore instance;
	private volatile List<AdItem> messages = new ArrayList<AdItem>();

	public static synchronized MessageStore getInstance() {
		if (instance == null) {
			instance = new MessageStore();
		}
		return instance;
	}

	public void setMessages(List<AdItem> list) {
		messages = new ArrayList<AdItem>(list);
	}

	public int size() {
		return messages.size();
	}

	public AdItem get(int i) {
		return messages.get(i);
	}
}
