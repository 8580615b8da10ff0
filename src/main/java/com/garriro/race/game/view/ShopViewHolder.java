/*
 * Inflates the shop_page layout and keeps its count labels, ads area and five buy buttons as
 * public fields for the shop page to fill and bind. Field names and layout ids do not match by
 * name: rocketText reads shop_ticket_num, shieldText shop_key_num, acceleratorText
 * shop_rank_point_num and chestText shop_coupon_num, so a layout change must keep these pairs.
 */
package com.garriro.race.game.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garriro.race.R;

/**
 * Root view of the shop page: the prop, gift and coin counts, the ads view and the buy buttons.
 */
public class ShopViewHolder extends FrameLayout {
    public TextView rocketText;
    public TextView shieldText;
    public TextView acceleratorText;
    public TextView coinText;
    public TextView chestText;
    public View adsView;
    public View giftButton;
    public View coinButton;
    public View speedButton;
    public View safeButton;
    public View rocketButton;

    public ShopViewHolder(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.shop_page, this, true);
        rocketText = (TextView) findViewById(R.id.shop_ticket_num);
        shieldText = (TextView) findViewById(R.id.shop_key_num);
        acceleratorText = (TextView) findViewById(R.id.shop_rank_point_num);
        coinText = (TextView) findViewById(R.id.shop_coin_text);
        chestText = (TextView) findViewById(R.id.shop_coupon_num);
        adsView = findViewById(R.id.shop_ads);
        giftButton = findViewById(R.id.shop_gift_btn);
        coinButton = findViewById(R.id.shop_coin_btn);
        speedButton = findViewById(R.id.shop_speed_btn);
        safeButton = findViewById(R.id.shop_safe_btn);
        rocketButton = findViewById(R.id.shop_rocket_btn);
    }

    /**
     * Drops the click listeners the page bound, so they no longer hold the fragment.
     */
    public void release() {
        // Each of the five buttons must exist in shop_page, since each is dereferenced without a
        // null check; adsView is not in the list, so anything set on it stays.
        View[] buttons = {giftButton, coinButton, speedButton, safeButton, rocketButton};
        for (View button : buttons) {
            button.setOnClickListener(null);
        }
    }
}
