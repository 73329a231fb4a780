package com.ka.ads;

public class AdHeader {
	public int totalCount;
}
