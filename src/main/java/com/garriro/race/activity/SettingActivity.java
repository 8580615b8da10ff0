/*
 * Settings screen that shows one icon each for background music, sound, shock, view, quality and
 * sensitivity, plus a back icon. onCreate sets the layout, then runs findViews, bindImages and
 * setupListeners in that order. bindImages positions the found views through SettingViewIds.
 * setupListeners gives each icon its own click listener and then draws every icon from GameConfig.
 * The back key finishes with a slide transition.
 */
package com.garriro.race.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.garriro.race.R;
import com.garriro.race.common.BaseActivity;
import com.garriro.race.state.GameConfig;

public class SettingActivity extends BaseActivity {

	ImageView titleImage;
	ImageView bgMusicImage;
	ImageView soundImage;
	ImageView shockImage;
	ImageView viewImage;
	ImageView qualityImage;
	ImageView backImage;
	ImageView sensitivityImage;

	private void findViews() {
		titleImage = (ImageView) findViewById(R.id.img_setting_title);
		bgMusicImage = (ImageView) findViewById(R.id.img_game_bgmusic);
		soundImage = (ImageView) findViewById(R.id.img_game_sound);
		shockImage = (ImageView) findViewById(R.id.img_game_shock);
		viewImage = (ImageView) findViewById(R.id.img_game_view);
		qualityImage = (ImageView) findViewById(R.id.img_game_quality);
		backImage = (ImageView) findViewById(R.id.img_login_back);
		sensitivityImage = (ImageView) findViewById(R.id.img_game_sensitivity);
	}

	private void bindImages() {
		assets.applyLayout(titleImage, SettingViewIds.TITLE);
		assets.applyLayout(bgMusicImage, SettingViewIds.BG_MUSIC);
		assets.applyLayout(soundImage, SettingViewIds.SOUND);
		assets.applyLayout(shockImage, SettingViewIds.SHOCK);
		assets.applyLayout(viewImage, SettingViewIds.VIEW);
		assets.applyLayout(qualityImage, SettingViewIds.QUALITY);
		assets.applyLayout(backImage, SettingViewIds.BACK);
		assets.applyLayout(sensitivityImage, SettingViewIds.SENSITIVITY);
	}

	private void setupListeners() {
		bindBgMusicClick();
		bindSoundClick();
		bindShockClick();
		bindViewClick();
		bindQualityClick();
		bindBackClick();
		bindSensitivityClick();

		// Icons are drawn here after the listeners are bound, so the screen opens showing the
		// current settings.
		refreshSettingIcons();
	}

	private void bindSensitivityClick() {
		sensitivityImage.setOnClickListener(new SensitivityClickListener(this));
	}

	/**
	 * Reads GameConfig afresh on each call and picks every icon from the current values, so it can
	 * be called again after a setting changes. It has package access, so code in this package can
	 * call it.
	 */
	void refreshSettingIcons() {
		GameConfig cfg =  GameConfig.getInstance(this);		
		
		if (cfg.isBackMusic()) {
			bgMusicImage.setImageResource(R.drawable.setting_yinyue);
		} else {
			bgMusicImage.setImageResource(R.drawable.setting_yinyue1);
		}

		if (cfg.isGameMusic()) {
			soundImage.setImageResource(R.drawable.setting_yinxiao);
		} else {
			soundImage.setImageResource(R.drawable.setting_yinxiao1);
		}

		if (cfg.isVibrateFeedback()) {
			shockImage.setImageResource(R.drawable.setting_zhendong);
		} else {
			shockImage.setImageResource(R.drawable.setting_zhendong1);
		}

		// View 0 gets the first image and any other value the alternate. Quality works the other
		// way round: only 1 gets the first image.
		if (cfg.getGameView() == 0) {
			viewImage.setImageResource(R.drawable.setting_shijiao);
		} else {
			viewImage.setImageResource(R.drawable.setting_shijiao1);
		}

		if (cfg.getScreenQuality() == 1) {
			qualityImage.setImageResource(R.drawable.setting_huazhi);
		} else {
			qualityImage.setImageResource(R.drawable.setting_huazhi1);
		}
		
		// Sensitivity sets the background rather than the image. Values outside 0 to 2 leave the
		// current background in place.
		switch (cfg.getGameSensitivity()) {
		case 0:
			sensitivityImage.setBackgroundResource(R.drawable.img_sensitivity_low);			
			break;
		case 1:
			sensitivityImage.setBackgroundResource(R.drawable.img_sensitivity_middle);
			break;
		case 2:
			sensitivityImage.setBackgroundResource(R.drawable.img_sensitivity_high);
			break;
		default:
			break;
		
		}
	}

	private void bindBgMusicClick() {
		bgMusicImage.setOnClickListener(new BgMusicClickListener(this));
	}

	private void bindSoundClick() {
		soundImage.setOnClickListener(new SoundClickListener(this));
	}

	private void bindShockClick() {
		shockImage.setOnClickListener(new ShockClickListener(this));
	}

	private void bindViewClick() {
		viewImage.setOnClickListener(new ViewClickListener(this));
	}

	private void bindQualityClick() {
		qualityImage.setOnClickListener(new QualityClickListener(this));
	}

	private void bindBackClick() {
		backImage.setOnClickListener(new SettingBackClickListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);

		findViews();
		bindImages();
		setupListeners();
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 退出键
			// finish() comes before overridePendingTransition so the push animations apply to this
			// exit; super.onKeyUp still runs afterwards.
			finish();
			this.overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}
}
