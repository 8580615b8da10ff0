package com.garriro.race.model;

/**
 * A gold pack: its id, which is its fee in fen and is matched against a car's recommended price,
 * the gold it holds and the bonus gold added on top.
 */
public class CarItem {
    private final int rank;
    private final int threshold;
    private final int offset;

    public CarItem(int rank, int threshold, int offset) {
        this.rank = rank;
        this.threshold = threshold;
        this.offset = offset;
    }

    public int getRank() {
        return rank;
    }

    public long getThreshold() {
        return threshold;
    }

    public long getOffset() {
        return offset;
    }

    /**
     * The gold credited when the pack is bought: its gold plus the bonus.
     */
    public int getPriceValue() {
        return threshold + offset;
    }
}
