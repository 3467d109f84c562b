/*
 * Counts the age of one indexed item and marks it expired once the age reaches maxAge, or earlier
 * through a one-in-30 chance on each tick.
 */
package com.jallaria.mobile.jfog;

import java.util.Random;

public final class DecayCounter {

	public int index;
	public int age;
	private boolean expired = false;
	private int maxAge;
	private static Random random = new Random(System.currentTimeMillis());
	
	public DecayCounter(int index, int start, int maxAge) {
		this.index = index;
		this.age = start;
		this.maxAge = maxAge;
	}
	
	/**
	 * Once set, expiry is never cleared. Example: with start 0 and maxAge 3, expiry comes on the
	 * third tick at the latest.
	 */
	public final void tick() {
		this.age = this.age + 1;
		if (this.age >= this.maxAge 
				|| random.nextInt(30) == 0) {
			this.expired = true;
		}
	}
	
	public final boolean isExpired() {
		return this.expired;
	}
}
