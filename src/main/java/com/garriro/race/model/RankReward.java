/*
 * Immutable table row read by RewardClickListener, which formats each row's score and reward; the
 * score is held as long, the reward as int.
 */
package com.garriro.race.model;

/**
 * One row of the ranking reward table: the score, the reward and its extra.
 */
public class RankReward {
    private final long score;
    private final int reward;
    private final int extra;

    public RankReward(long score, int reward, int extra) {
        this.score = score;
        this.reward = reward;
        this.extra = extra;
    }

    public long getScore() {
        return score;
    }

    public int getReward() {
        return reward;
    }
}
