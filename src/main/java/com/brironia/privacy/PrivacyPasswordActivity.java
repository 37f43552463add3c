/*
 * Runs a four-digit PIN screen that creates, confirms, checks or changes the stored privacy
 * password. It also answers shortcut-creation requests by returning a launcher shortcut back to
 * itself. onCreate reads the "mode" extra and the settings to pick the starting mode and which
 * panel shows. Keypad taps go through onClick to inputDigit, which fills one dot per digit and
 * acts when the fourth arrives. The mode field drives a small state machine: 2004 checks the saved
 * PIN, 2005 checks it before a change, 2001 takes a new PIN and 2003 confirms it, and success
 * either opens PrivacyAppListActivity or, when changing, shows a toast and closes.
 */
package com.brironia.privacy;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.launcher3.BaseActivity;
import com.rennetec.lite.R;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.animation.AnimatorProxy;
import com.brironia.ActivityHelper;
import com.brironia.AppSettings;
import com.brironia.wallpaper.BackgroundDrawableFactory;

public class PrivacyPasswordActivity extends BaseActivity implements View.OnClickListener {
	private ImageView dot1;
	private ImageView dot2;
	private ImageView dot3;
	private ImageView dot4;
	private View rootView;
	private View setupPanel;
	private View inputPanel;
	private View passwordView;
	private TextView titleText;
	private TextView errorText;
	private TextView descriptionText;

	/**
	 * Digits typed so far, never more than four; its length decides which of dot1 to dot4 is
	 * filled or cleared.
	 */
	private StringBuilder input = new StringBuilder();
	private AppSettings settings;
	/**
	 * In 2004 and 2005 this holds the stored PIN; in 2003 it holds the first entry of the new PIN
	 * awaiting confirmation, and it is reset to null when confirmation fails.
	 */
	private String savedPassword;
	private final int modeSetup = 2001;
	private final int modeConfirm = 2003;
	/**
	 * One of 2001 (enter new), 2003 (confirm new), 2004 (check existing) or 2005 (check existing
	 * before changing); changed only by onCreate and inputDigit.
	 */
	private int mode;
	/**
	 * Set only when started in 2005, so that a confirmed PIN closes with a toast instead of
	 * opening the app list, and a failed confirmation uses the change wording.
	 */
	private boolean modifying = false;

	private final String key1 = "1";
	private final String key2 = "2";
	private final String key3 = "3";
	private final String key4 = "4";
	private final String key5 = "5";
	private final String key6 = "6";
	private final String key7 = "7";
	private final String key8 = "8";
	private final String key9 = "9";
	private final String key0 = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A shortcut-creation request is answered without showing any UI: the result carries a
		// name, an icon, an intent that relaunches this activity and the launcher_keycode extra,
		// and the activity finishes at once.
		Intent cutIntent = getIntent();
		String action = cutIntent.getAction();
		if (TextUtils.equals(action, Intent.ACTION_CREATE_SHORTCUT)) {
			Intent intent = new Intent();
			intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getResources().getString(com.brironia.R.string.hide_app));
			Parcelable iconResource = Intent.ShortcutIconResource.fromContext(this, R.drawable.ic_home_hideapps);
			intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
			Intent shortcutIntent = new Intent();
			shortcutIntent.setClassName("com.rennetec.lite", PrivacyPasswordActivity.class.getName());
			intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
			intent.putExtra("launcher_keycode", "hideapps");
			setResult(RESULT_OK, intent);
			finish();
			return;
		}

		setContentView(R.layout.d5);
		ActivityHelper.applyWindowFlags(this, true, true, false);

		rootView = this.findViewById(R.id.cp);
		setupPanel = this.findViewById(R.id.k7);
		inputPanel = this.findViewById(R.id.jq);
		passwordView = this.findViewById(R.id.k3);
		titleText = (TextView) this.findViewById(R.id.k6);
		dot1 = (ImageView) this.findViewById(R.id.jc);
		dot2 = (ImageView) this.findViewById(R.id.jr);
		dot3 = (ImageView) this.findViewById(R.id.js);
		dot4 = (ImageView) this.findViewById(R.id.jd);
		errorText = (TextView) this.findViewById(R.id.po);
		descriptionText = (TextView) this.findViewById(R.id.ef);

		// All thirteen clickable views share onClick, which tells them apart by id.
		this.findViewById(R.id.m8).setOnClickListener(this);
		this.findViewById(R.id.jk).setOnClickListener(this);
		this.findViewById(R.id.jo).setOnClickListener(this);
		this.findViewById(R.id.jn).setOnClickListener(this);
		this.findViewById(R.id.ji).setOnClickListener(this);
		this.findViewById(R.id.jh).setOnClickListener(this);
		this.findViewById(R.id.jm).setOnClickListener(this);
		this.findViewById(R.id.jl).setOnClickListener(this);
		this.findViewById(R.id.jg).setOnClickListener(this);
		this.findViewById(R.id.jj).setOnClickListener(this);
		this.findViewById(R.id.je).setOnClickListener(this);
		this.findViewById(R.id.jp).setOnClickListener(this);
		this.findViewById(R.id.jf).setOnClickListener(this);

		Drawable background = BackgroundDrawableFactory.createBackground(this);
		rootView.setBackgroundDrawable(background);

		settings = AppSettings.getInstance();

		Intent intent = this.getIntent();
		// A missing extra means 2004; any value other than 2004 or 2005 skips both branches,
		// leaving the panels at their layout defaults and mode at that value.
		mode = intent.getIntExtra("mode", 2004);
		switch (mode) {
			case 2004:
				showError(null);
				View view = passwordView;
				// Restores full scale and alpha on the keypad if a previous animation left it
				// faded; the alpha is read through AnimatorProxy on platforms that need it.
				if ((AnimatorProxy.NEEDS_PROXY ? AnimatorProxy.wrap(view).getAlpha() : view.getAlpha()) != 1.0f) {
					ViewHelper.setScaleX(passwordView, 1.0f);
					ViewHelper.setScaleY(passwordView, 1.0f);
					ViewHelper.setAlpha(passwordView, 1.0f);
				}

				// With the password feature already enabled, the intro panel is shown and the
				// keypad stays hidden until the intro button is tapped; otherwise the keypad shows
				// at once.
				if (settings.isPasswordEnabled()) {
					setupPanel.setVisibility(View.VISIBLE);
					passwordView.setAnimation(null);
					passwordView.setVisibility(View.GONE);
				} else {
					setupPanel.setVisibility(View.GONE);
					passwordView.setAnimation(null);
					passwordView.setVisibility(View.VISIBLE);
				}
				savedPassword = settings.getPassword();
				descriptionText.setText(com.brironia.R.string.privacy_password_description_num);
				// With no stored PIN the check becomes first-time setup, so the first four digits
				// become the new PIN instead of being compared.
				if (TextUtils.isEmpty(savedPassword)) {
					mode = modeSetup;
					titleText.setText(com.brironia.R.string.privacy_title_password_setting);
				} else {
					mode = 2004;
					titleText.setText(com.brironia.R.string.privacy_input_password);
				}
				clearInput();
				break;
			// Changing starts by checking the current PIN in mode 2005; the title and description
			// are only updated when a PIN exists.
			case 2005:
				modifying = true;
				setupPanel.setVisibility(View.GONE);
				showError(null);
				savedPassword = settings.getPassword();
				if (!TextUtils.isEmpty(savedPassword)) {
					passwordView.setAnimation(null);
					passwordView.setVisibility(View.VISIBLE);
					titleText.setText(com.brironia.R.string.privacy_title_modify_password);
					descriptionText.setText(com.brironia.R.string.privacy_description_modify_input);
				}
				clearInput();
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.m8:
				// Hide the intro panel and bring in the keypad
				settings.lockPrivacy();
				// The intro panel shrinks to 20% about its own centre while fading out, and the
				// keypad shrinks from 180% about the parent's centre while fading in, both over
				// 400 ms.
				final View from = setupPanel;
				final View to = passwordView;
				AnimationSet fromAnim = new AnimationSet(true);
				AlphaAnimation alphaAnim = new AlphaAnimation(1.0f, 0.0f);
				ScaleAnimation scaleAnim = new ScaleAnimation(1.0f, 0.2f, 1.0f, 0.2f,
						Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				fromAnim.addAnimation(alphaAnim);
				fromAnim.addAnimation(scaleAnim);
				fromAnim.setDuration(400L);
				fromAnim.setFillAfter(false);
				fromAnim.setAnimationListener(new HideAnimationListener(this, from));
				from.startAnimation(fromAnim);

				AnimationSet toAnim = new AnimationSet(true);
				AlphaAnimation toAlphaAnim = new AlphaAnimation(0.0f, 1.0f);
				ScaleAnimation toScaleAnim = new ScaleAnimation(1.8f, 1.0f, 1.8f, 1.0f,
						Animation.RELATIVE_TO_PARENT, 0.5f,
						Animation.RELATIVE_TO_PARENT, 0.5f);
				toAnim.addAnimation(toAlphaAnim);
				toAnim.setFillAfter(false);
				toAnim.addAnimation(toScaleAnim);
				toAnim.setAnimationListener(new ShowAnimationListener(this, to));
				toAnim.setDuration(400L);
				// Fill-after is set last, so the keypad keeps its final frame when the animation
				// ends.
				toAnim.setFillAfter(true);
				to.startAnimation(toAnim);
				break;
			case R.id.jk:
				inputDigit(key1);
				break;
			case R.id.jo:
				inputDigit(key2);
				break;
			case R.id.jn:
				inputDigit(key3);
				break;
			case R.id.ji:
				inputDigit(key4);
				break;
			case R.id.jh:
				inputDigit(key5);
				break;
			case R.id.jm:
				inputDigit(key6);
				break;
			case R.id.jl:
				inputDigit(key7);
				break;
			case R.id.jg:
				inputDigit(key8);
				break;
			case R.id.jj:
				inputDigit(key9);
				break;
			case R.id.jp:
				inputDigit(key0);
				break;
			case R.id.jf:
				// Removes the last digit and clears the dot matching the old length; for example
				// "123" becomes "12" and dot3 is emptied. An empty entry returns without change.
				synchronized (input) {
					int length = input.length();
					if (length == 0) {
						return;
					}
					input.delete(length - 1, length);
					switch (length) {
						case 1:
							dot1.setImageResource(0);
							break;
						case 2:
							dot2.setImageResource(0);
							break;
						case 3:
							dot3.setImageResource(0);
							break;
						case 4:
							dot4.setImageResource(0);
							break;
					}
				}
				break;
			case R.id.je:
				clearInput();
				break;
		}
	}

	/**
	 * Appends one digit and fills the next dot; when that digit is the fourth, the entry is
	 * handled according to mode. Digits past the fourth are ignored, and the entry is not cleared
	 * here, so further taps do nothing until clearInput runs.
	 */
	private void inputDigit(String digit) {
		int length = 0;
		synchronized (this.input) {
			length = input.length();
			if (length >= 4) {
				return;
			}
			synchronized (input) {
				input.append(digit);
			}
		}

		// length holds the count before appending, so the pre-increment gives the new count; for
		// example, 3 digits plus one reaches case 4.
		switch (++length) {
			case 1:
				dot1.setImageResource(R.drawable.ib);
				break;
			case 2:
				dot2.setImageResource(R.drawable.ib);
				break;
			case 3:
				dot3.setImageResource(R.drawable.ib);
				break;
			case 4:
				dot4.setImageResource(R.drawable.ib);
				String password = input.toString();
				switch (mode) {
					// First entry of a new PIN: keep it in savedPassword, slide the keypad out and
					// back, and wait for the same digits in mode 2003.
					case modeSetup:
						savedPassword = password;
						descriptionText.setText(com.brironia.R.string.privacy_password_description_confirm);
						showError(null);
						animateSlide();
						mode = modeConfirm;
						break;
					// Only a matching second entry is written to settings; a mismatch discards the
					// first entry and returns to 2001, so both entries must be typed again.
					case modeConfirm:
						if (password.equals(savedPassword)) {
							settings.setPassword(password);
							showError(null);
							if (modifying) {
								Toast.makeText(this, com.brironia.R.string.privacy_password_changed, Toast.LENGTH_SHORT).show();
								this.finish();
							} else {
								openAppList();
							}
						} else {
							savedPassword = null;
							shakeInput();
							showError(this.getResources().getString(com.brironia.R.string.privacy_waring_confirm_fail));
							mode = modeSetup;
							if (!modifying) {
								descriptionText.setText(com.brironia.R.string.privacy_password_description_num);
							} else {
								descriptionText.setText(com.brironia.R.string.privacy_description_modify_new);
							}
						}
						break;
					// Plain check of the stored PIN; a wrong PIN shakes the keypad and stays in
					// 2004 for another try.
					case 2004:
						if (password.equals(savedPassword)) {
							openAppList();
						} else {
							shakeInput();
							showError(this.getResources().getString(com.brironia.R.string.privacy_description_password_check_fail));
						}
						break;
					// A correct current PIN switches to 2001, so the next four digits start the
					// new PIN, which is then confirmed in 2003.
					case 2005:
						if (password.equals(savedPassword)) {
							mode = modeSetup;
							animateSlide();
							showError(null);
							descriptionText.setText(com.brironia.R.string.privacy_description_modify_new);
						} else {
							shakeInput();
							showError(this.getResources().getString(com.brironia.R.string.privacy_description_password_check_fail));
						}
						break;
				}
				break;
		}
	}

	/**
	 * A null or empty message hides the error line as INVISIBLE, which keeps its space in the
	 * layout.
	 */
	private void showError(String info) {
		if (TextUtils.isEmpty(info)) {
			errorText.setVisibility(View.INVISIBLE);
		} else {
			errorText.setVisibility(View.VISIBLE);
			errorText.setText(info);
		}
	}

	/**
	 * Finishes after starting the app list, so going back does not return to the PIN screen.
	 */
	private void openAppList() {
		Intent intent = new Intent(this, PrivacyAppListActivity.class);
		ActivityHelper.startActivityAnimated(this, intent);
		this.finish();
	}

	/**
	 * Moves the keypad between +2.5% and -2.5% of its own width; 50 ms per pass with two reversing
	 * repeats gives three passes, 150 ms in total.
	 */
	private void shakeInput() {
		TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.025f,
				Animation.RELATIVE_TO_SELF, -0.025f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		ta.setAnimationListener(new ShakeAnimationListener(this));
		ta.setDuration(50);
		ta.setRepeatMode(Animation.REVERSE);
		ta.setRepeatCount(2);
		inputPanel.startAnimation(ta);
	}

	// Slides the keypad out to the left, then back in from the right
	private void animateSlide() {
		// For a 720 px wide keypad, X runs from 0 to -720 and then from 720 to 0; the second
		// animator starts only after the first ends.
		int width = inputPanel.getWidth();
		AnimatorSet animatorSet = new AnimatorSet();
		ObjectAnimator out = ObjectAnimator.ofFloat(inputPanel, "X", new float[]{0.0f, -width});
		ObjectAnimator in = ObjectAnimator.ofFloat(inputPanel, "X", new float[]{width, 0.0f});
		out.addListener(new SlideAnimationListener(this));
		animatorSet.play(out).before(in);
		animatorSet.start();
	}

	/*package*/final void clearInput() {
		// Empties the entry and all four dots, and does nothing when the entry is already empty.
		// Package-private, so classes in this package can also call it.
		synchronized (this.input) {
			int length = input.length();
			if (length == 0) {
				return;
			}
			input.delete(0, length);
			dot1.setImageResource(0);
			dot2.setImageResource(0);
			dot3.setImageResource(0);
			dot4.setImageResource(0);
		}
	}
}
