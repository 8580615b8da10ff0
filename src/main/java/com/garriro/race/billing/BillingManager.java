/*
 * Keeps per-CostType totals in memory, loaded from preferences by init, and writes them back in
 * two steps. saveOrders puts every value into a shared pending editor, and commit writes it and
 * drops it; refresh does both. A getInstance call before init gives an instance without
 * preferences, whose saves do nothing.
 */
package com.garriro.race.billing;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.EnumMap;
import java.util.Map;

/**
 * Bookkeeping of what the player spent: the total cost and the number of purchases per CostType,
 * kept in the "Billing" preferences. saveOrders puts them into the editor and commit writes it.
 */
public class BillingManager {

	private static final String PREFS = "Billing";
	private static BillingManager instance;
	/**
	 * Static and shared, so the pending edit belongs to the class rather than to one instance.
	 */
	private static SharedPreferences.Editor editor;

	private final SharedPreferences prefs;
	private final Map<CostType, Float> costs = new EnumMap<CostType, Float>(CostType.class);
	private final Map<CostType, Integer> counts = new EnumMap<CostType, Integer>(CostType.class);
	/**
	 * Holds the last item id per type, and only for types purchased since the instance was
	 * created; it is never loaded back from preferences.
	 */
	private final Map<CostType, Integer> items = new EnumMap<CostType, Integer>(CostType.class);

	private BillingManager(Context context) {
		prefs = context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		for (CostType type : CostType.values()) {
			// Keys are the enum name plus a suffix, for example COST_GOLD_TIME_cost and
			// COST_GOLD_TIME_count.
			costs.put(type, prefs == null ? 0f : prefs.getFloat(type.name() + "_cost", 0f));
			counts.put(type, prefs == null ? 0 : prefs.getInt(type.name() + "_count", 0));
		}
	}

	/** Loads the stored records; called once when the game state starts. */
	public static void init(Context context) {
		instance = new BillingManager(context.getApplicationContext());
	}

	public static BillingManager getInstance() {
		if (instance == null) {
			instance = new BillingManager(null);
		}
		return instance;
	}

	/** Adds a paid amount to the type's total and counts one purchase. */
	public void recordCost(CostType type, float amount) {
		// The constructor fills both maps for every type, so get never returns null here.
		costs.put(type, costs.get(type) + amount);
		counts.put(type, counts.get(type) + 1);
	}

	/** Counts one purchase of the item with this id; its cost was recorded where it was paid. */
	public void purchase(CostType type, int itemId) {
		counts.put(type, counts.get(type) + 1);
		// A later purchase replaces the previously stored item id for this type.
		items.put(type, itemId);
	}

	/** Puts the records into the pending edit; commit() writes them. */
	public void saveOrders() {
		if (prefs == null) {
			return;
		}
		// A pending editor is reused, so several saves are batched into one commit.
		if (editor == null) {
			editor = prefs.edit();
		}
		for (CostType type : CostType.values()) {
			editor.putFloat(type.name() + "_cost", costs.get(type));
			editor.putInt(type.name() + "_count", counts.get(type));
			if (items.containsKey(type)) {
				editor.putInt(type.name() + "_item", items.get(type));
			}
		}
	}

	public static void commit() {
		if (editor != null) {
			// commit writes synchronously on the calling thread.
			editor.commit();
			// Cleared so that the next save starts a new edit.
			editor = null;
		}
	}

	/** A race is starting: the records so far are written. */
	public void refresh() {
		saveOrders();
		commit();
	}

	/** The end-of-race dialog is shown: the records so far are written. */
	public void onDialogShown() {
		refresh();
	}
}
