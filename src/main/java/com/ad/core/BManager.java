package com.ad.core;

/**
 * Positions for FloatingBanner: beyond any screen coordinate and apart from -1 (centred), so that
 * the window is kept at the right or bottom edge.
 */
public class BManager {
	public static final int RIGHT = 100000;
	public static final int BOTTOM = 100000;
}
