/*
 * Lets the player pick and unlock racers in the slots held by GameState.getSkills(). Taps on lock
 * views, racer images and racer buttons become runnables posted on the fragment's handler, which
 * call back into onLockedRacerClick, onLockedRacerLongClick or selectRacer. An unlock goes either
 * through a priced confirm dialog, whose buttons are DismissClickListener and
 * UnlockConfirmListener, or through CarUnlockDialog. Both routes end with a holder redraw once an
 * unlock succeeds.
 */
package com.garriro.race.game.garage;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garriro.race.R;
import com.garriro.race.config.CarInfo;
import com.garriro.race.dialog.CarUnlockDialog;
import com.garriro.race.dialog.MessageDialog;
import com.garriro.race.game.view.CarSelectViewHolder;
import com.garriro.race.state.GameState;
import com.garriro.race.util.Logger2;
import com.garriro.race.util.StateHelper;
import com.garriro.race.util.StringUtils;

public class RacerSelectFragment extends BaseFragment {
  /**
   * Static and shared with the click listeners, which log the clicked view ids through it.
   */
  static Logger2 logger = Logger2.getLogger(RacerSelectFragment.class);
  CarSelectViewHolder holder;
  /**
   * Created with the fragment, so posted runnables run later on the thread that created it, after
   * the click handler has returned.
   */
  Handler handler = new Handler();
  /**
   * Holds the latest priced unlock dialog. DismissClickListener and UnlockConfirmListener dismiss
   * it through this field.
   */
  protected MessageDialog dialog;
    

    /**
     * Persists racer data first, then redraws the slots from GameState.
     */
    void saveAndRefresh(int slot) {
	GameState.getDataWriter().saveRacers();
	holder.refresh();
    }

    boolean onLockedRacerClick(int slot) {
	showUnlockPrompt(slot);
	return true;
    }

  void selectRacer(int slot) {
    // The selection changes only when the slot's tier differs from the selected index. Otherwise
    // nothing is written or redrawn.
    if (GameState.getSkills()[slot].getTier() != GameState.getSelectedIndex()) {
	GameState.setSelectedIndex(slot);
      GameState.getDataWriter().saveRacers();
      holder.refresh();
    }
  }
  
    private void showUnlockPrompt(int slot) {
	// No prompt appears while StateHelper reports a purchase as pending.
	if (!StateHelper.isBusy()) {
	    // When isUnlocked() is false, a priced confirm dialog is shown, with the price from
	    // getPrice(). Otherwise CarUnlockDialog handles the unlock.
	    if (!GameState.getSkills()[slot].isUnlocked()) {
          long cost = GameState.getSkills()[slot].getPrice();
          String subtitle = getString(R.string.unlock_cost_info,
                  new Object[]{StringUtils.formatPrice(cost, getActivity())});
          String title = getString(R.string.unlock_driver_title);
          this.dialog = new MessageDialog(getActivity(), title, subtitle);
          this.dialog.setPositiveButton(getString(R.string.confirm));
          this.dialog.setNegativeButton(getString(R.string.cancel));
          this.dialog.setNegativeListener(new DismissClickListener(this));
          // The price is read once here and captured, together with the slot, by the confirm
          // listener.
          this.dialog.setPositiveListener(new UnlockConfirmListener(this, cost, slot));
          this.dialog.show();
      } else {
	    	// CarUnlockDialog gets the slot and the whole racer array. UnlockSuccessCallback
	    	// redraws the slots when it reports back.
	    	CarUnlockDialog dialog = new CarUnlockDialog(getActivity(), slot, getOwnedCars());
	    	dialog.setResultCallback(new UnlockSuccessCallback(this));
	    	dialog.show();
            }
	}
    }
    
    /**
     * The racers CarUnlockDialog takes the slot's racer from.
     */
    CarInfo[] getOwnedCars() {
	return GameState.getSkills();
    }

    /**
     * Returns false, where onLockedRacerClick returns true. The prompt shown is identical.
     */
    boolean onLockedRacerLongClick(int slot) {
	showUnlockPrompt(slot);
	 return false;
    }
    
      @Override
      public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The holder is built before super.createView and returned as the fragment's view.
        this.holder = new CarSelectViewHolder(getActivity());
        super.createView(inflater, container, savedInstanceState);
        return holder;
    }
      
    @Override
      protected void onSelected(int index)
    {
      super.onSelected(index);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
      super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
      super.onResume();

      bindRacerListeners();
    }

    public void bindRacerListeners()
    {
      if (this.holder != null)
      {
        // Loops over getSkills().length, so lockViews, racerImages and racerButtons must each be
        // at least that long. Every view gets its own listener instance, so each one keeps its own
        // selection state.
        for (int i = 0; i < GameState.getSkills().length; i++) {
          this.holder.lockViews[i].setOnClickListener(new RacerLockClickListener(this));
          this.holder.racerImages[i].setOnClickListener(new RacerSelectClickListener(this));
          this.holder.racerButtons[i].setOnClickListener(new RacerButtonClickListener(this));
        }
      }
    }
}
