/*
 * Shows the shop page: counts of rockets, shields, accelerators and chests from GameState, an ads
 * view, and buy buttons. onResume attaches the click listeners. onPageChanged refreshes the counts
 * and the ads visibility, then reports STAGE_MAGIC to the event listener. showBuyDialog opens an
 * exchange prompt whose result ShopPurchaseCallback handles. The view holder lives from createView
 * until onDestroyView.
 */
package com.garriro.race.game.garage;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garriro.race.R;
import com.garriro.race.config.GameEventType;
import com.garriro.race.config.ItemKey;
import com.garriro.race.dialog.ExchangeDialog;
import com.garriro.race.dialog.MessageDialog;
import com.garriro.race.game.view.ShopViewHolder;
import com.garriro.race.model.CarItem;
import com.garriro.race.state.GameState;
import com.garriro.race.util.Logger2;

public class ShopFragment extends BaseFragment  {
	/**
	 * Null before createView. onPageChanged and bindListeners skip their work while it is null.
	 */
	private ShopViewHolder holder;
	ShopPanel panel;
	static Logger2 logger = Logger2.getLogger(ShopFragment.class);
	protected MessageDialog dialog;
	@Override
	public View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		holder = new ShopViewHolder(getActivity());
		super.createView(inflater, container, savedInstanceState);

		return holder;
	}

	/**
	 * isViewOnly picks prompt type 104 instead of 4, and both pass the pack's id, its fee.
	 * ShopPurchaseCallback handles the result.
	 */
	public void showBuyDialog(CarItem pack, boolean isViewOnly) {
		ExchangeDialog exchangeDialog = new ExchangeDialog(getActivity());
		// The callback is attached before the prompt appears, and it carries this pack so the
		// result applies to it.
		exchangeDialog.setCallback(new ShopPurchaseCallback(this, pack));
		if (isViewOnly) {
			exchangeDialog.showPrompt(104, pack.getFee());
		} else {
		    exchangeDialog.showPrompt(4, pack.getFee());
		}
	}

	@Override
	public void onPageChanged(int index) {
		// Any page index triggers a refresh, unlike the championship page, which reacts only to 0
		// and 1.
		if (holder != null) {
			try {
				holder.rocketText.setText(getResources().getString(
						R.string.num_1, GameState.getRocketCount()));
				holder.shieldText.setText(getResources().getString(
						R.string.num_1, GameState.getShieldCount()));
				holder.acceleratorText.setText(getResources().getString(
						R.string.num_1, GameState.getAcceleratorCount()));
				holder.coinText.setText(getResources().getString(R.string.shop_coin));
				holder.chestText.setText(getResources().getString(
						R.string.num_1, GameState.getChestCount()));

				// Visibility follows GameState.adsEnabled on every refresh, so a change shows on
				// the next page change.
				if(!GameState.adsEnabled){
					holder.adsView.setVisibility(View.GONE);
				}else{
					holder.adsView.setVisibility(View.VISIBLE);
				}

				// The event is sent only after all texts are updated, with both amounts zero.
				if (eventListener != null) {
					eventListener.onEvent(GameEventType.STAGE_MAGIC, 0, 0);
				}
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			}
		}
	}
	@Override
    protected void onSelected(int index)
  {
    super.onSelected(index);
  }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		bindListeners();
	}

	public void bindListeners() {
		if (holder != null){
			// Fresh listener instances are attached on each resume. Each buy button gets its item
			// key and its own number.
			holder.giftButton.setOnClickListener(new GiftClickListener(this));

			holder.coinButton.setOnClickListener(new CoinClickListener(this));
			
			holder.speedButton.setOnClickListener(new ItemBuyClickListener(this,
					ItemKey.KEY_SPEED, 3));
			
			holder.safeButton.setOnClickListener(new ItemBuyClickListener(this,
					ItemKey.KEY_SAFE, 2));

			holder.rocketButton.setOnClickListener(new ItemBuyClickListener(this,
					ItemKey.KEY_ROCKET, 1));
		}
	}

	@Override
	public void onDestroyView()
	{
		// The holder is released before super.onDestroyView.
		if (holder != null)
		    holder.release();
		super.onDestroyView();
	}
}
