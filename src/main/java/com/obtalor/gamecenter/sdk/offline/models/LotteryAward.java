package com.obtalor.gamecenter.sdk.offline.models;

import java.util.HashMap;

/**
 * Prizes for a draw whose reels show same equal items (0, 2 or 3). For 0 and 2 the award under
 * key same is a list "typeId_amount,typeId_amount"; for 3 the award under an item type is the
 * amount of that item.
 */
public class LotteryAward {

	private int same;

	/**
	 * null until setAward. getAward returns this same map, so changes made through it reach this
	 * object.
	 */
	private HashMap<Integer, String> award;

	public int getSame() {
		return same;
	}

	public HashMap<Integer, String> getAward() {
		return award;
	}

	public void setSame(int same) {
		this.same = same;
	}

	public void setAward(HashMap<Integer, String> award) {
		this.award = award;
	}

}
