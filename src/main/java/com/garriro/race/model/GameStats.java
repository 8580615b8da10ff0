/*
 * Carries one race's places and coin amounts to the results dialog; the values are fixed at
 * construction and only read afterwards. prepare is the one step with an effect, so calling it
 * twice credits the coins twice.
 */
package com.garriro.race.model;

import com.garriro.race.state.GameState;

/**
 * The results of one race as the end-of-race dialog shows them: the best and the final place,
 * and the coins picked up with the racer's bonus on them.
 */
public class GameStats {
	private int bestRanking;
	private int curRanking;
	private int goldCoinBase;
	private int goldCoinBonus;

	public GameStats(int bestRanking, int curRanking, int goldCoinBase, int goldCoinBonus) {
		this.bestRanking = bestRanking;
		this.curRanking = curRanking;
		this.goldCoinBase = goldCoinBase;
		this.goldCoinBonus = goldCoinBonus;
	}

	/** Credits the coins, base and bonus, to the player's cash and saves. */
	public void prepare() {
		// Example: 150 base coins and 30 bonus add 180.
		GameState.addCash(goldCoinBase + goldCoinBonus, true);
	}

	public int getBestRanking() {
		return bestRanking;
	}

	public int getCurRanking() {
		return curRanking;
	}

	public int getGoldCoinBase() {
		return goldCoinBase;
	}

	public int getGoldCoinBonus() {
		return goldCoinBonus;
	}
}
