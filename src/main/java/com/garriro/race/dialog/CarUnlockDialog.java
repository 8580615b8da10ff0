/*
 * Shows one racer's upgrade state. onCreate inflates the layout, scales every view with the shared
 * scaler and hands the five value labels to UpgradePanel, which also prices the next level.
 * canUpgrade decides whether a level can be bought now and opens an exchange prompt when cash is
 * short. refresh redraws the panel and the button, so it has to run again after any level change.
 */
package com.garriro.race.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garriro.race.R;
import com.garriro.race.config.CarInfo;
import com.garriro.race.model.Bounds;
import com.garriro.race.state.GameState;
import com.garriro.race.util.Assets;
import com.garriro.race.util.ResultCallback;
import com.garriro.race.util.StringUtils;

/**
 * Racer upgrade dialog: the racer's picture, its five bonuses now and after the next level, and an
 * upgrade button priced by the upgrade panel. It is laid out with UpgradeLayoutBounds.
 */
public class CarUnlockDialog extends Dialog {
	Context context;
	CarInfo car;
	UpgradePanel upgradePanel;
	ResultCallback callback;
	private Button upgradeButton;

	public CarUnlockDialog(Context context, int slot, CarInfo[] cars) {
		super(context);
		this.context = context;
		// Keeps only the racer at slot; an out-of-range slot throws here, before the dialog is
		// built.
		this.car = cars[slot];
	}

	/**
	 * Told of each purchase (its amount) and each upgrade (minus its cost).
	 */
	public void setResultCallback(ResultCallback resultCallback) {
		callback = resultCallback;
	}

	@Override
	protected void onCreate(Bundle savedState) {
		super.onCreate(savedState);
		// Must come before setContentView, because a window feature cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.racer_upgrade_dialog);
		Assets scaler = Assets.getInstance(context);
		findViewById(R.id.upgrade_lay).setLayoutParams(new FrameLayout.LayoutParams(scaler.scaleX(600), scaler.scaleY(320)));
		ImageView icon = (ImageView) findViewById(R.id.upgrade_icon);
		icon.setImageResource(car.getImageRes());
		scaler.applyBounds(icon, UpgradeLayoutBounds.iconBounds);
		int[] labelIds = {R.id.upgrade_row1, R.id.upgrade_row2, R.id.upgrade_row3, R.id.upgrade_row4, R.id.upgrade_row5};
		int[] valueIds = {R.id.upgrade_value1, R.id.upgrade_value2, R.id.upgrade_value3, R.id.upgrade_value4, R.id.upgrade_value5};
		Bounds[] labelBounds = {UpgradeLayoutBounds.row1Bounds, UpgradeLayoutBounds.row2Bounds, UpgradeLayoutBounds.row3Bounds,
				UpgradeLayoutBounds.row4Bounds, UpgradeLayoutBounds.row5Bounds};
		Bounds[] valueBounds = {UpgradeLayoutBounds.rightRow1Bounds, UpgradeLayoutBounds.rightRow2Bounds, UpgradeLayoutBounds.rightRow3Bounds,
				UpgradeLayoutBounds.rightRow4Bounds, UpgradeLayoutBounds.rightRow5Bounds};
		TextView[] values = new TextView[5];
		// Row i's label and value share index i in all four arrays, so the arrays must stay in the
		// same order.
		for (int i = 0; i < 5; i++) {
			scaler.applyBounds(findViewById(labelIds[i]), labelBounds[i]);
			values[i] = (TextView) findViewById(valueIds[i]);
			scaler.applyBounds(values[i], valueBounds[i]);
		}
		// Created only after the five value views are found and placed, since the panel is handed
		// them.
		upgradePanel = new UpgradePanel(car, values);
		upgradeButton = (Button) findViewById(R.id.upgrade_btn);
		scaler.applyBounds(upgradeButton, UpgradeLayoutBounds.confirmButtonBounds);
		upgradeButton.setOnClickListener(new UpgradeButtonListener(this));
		View closeButton = findViewById(R.id.upgrade_close_btn);
		scaler.applyBounds(closeButton, UpgradeLayoutBounds.backButtonBounds);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// Shows the starting level and price as soon as the dialog opens.
		refresh();
	}

	/**
	 * True when the racer is below the top level and the cash covers cost. Short of cash, an
	 * exchange prompt for cost opens instead and PurchaseCallback takes its answer.
	 */
	boolean canUpgrade(int cost) {
		// The handling bonus serves as the racer's level. At MAX_LEVEL or above nothing more can
		// be bought, and no prompt opens.
		if (car.getHandlingBonus() >= UpgradePanel.MAX_LEVEL) {
			return false;
		}
		if (GameState.getCash() >= cost) {
			return true;
		}
		ExchangeDialog exchangeDialog = new ExchangeDialog(context);
		// The pack is looked up for the full cost, not the shortfall. showPrompt then matches cost
		// against pack fees; when none matches, it only shows the missing cash, and confirming
		// reports 2 to PurchaseCallback.
		exchangeDialog.setCallback(new PurchaseCallback(this, GameState.findGoldPack(cost)));
		exchangeDialog.showPrompt(44, cost);
		// Returns false at once; the prompt's answer arrives later through PurchaseCallback.
		return false;
	}

	/**
	 * Redraws the bonuses and the upgrade button's level and price.
	 */
	void refresh() {
		upgradePanel.refresh();
		int level = car.getHandlingBonus();
		// At the top level the button is disabled and shows the top-level text. Below it, level +
		// 1 is shown: at level 2 the button offers level 3 with its price.
		upgradeButton.setEnabled(level < UpgradePanel.MAX_LEVEL);
		upgradeButton.setText(level < UpgradePanel.MAX_LEVEL
				? context.getString(R.string.upgrade_button, level + 1, StringUtils.formatPrice(upgradePanel.getNextLevelPrice(), context))
				: context.getString(R.string.upgrade_top_level));
	}
}
