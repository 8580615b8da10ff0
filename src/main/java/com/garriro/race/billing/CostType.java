/*
 * Keys for BillingManager's records. Each constant's name prefixes its preference keys, so
 * renaming a constant loses its stored totals.
 */
package com.garriro.race.billing;

/** What a recorded cost or purchase was spent on. */
public enum CostType {
	COST_UPGRADE_CAR,
	COST_UPGRADE_CAR_1,
	COST_GOLD_DOUBLE_COIN,
	COST_GOLD_TIME,
	COST_GOLD_MAGENT,
	COST_GOLD_TICKET
}
