package com.ka.ads;

public class FeedbackResponse {
	public int resultCode;
}
