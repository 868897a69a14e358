/*
 * Binds the refrigerator home layout by holding a final, typed reference to each of its views, so
 * callers reach them without repeated lookups. inflate turns the layout resource into a view tree,
 * attaches it to a parent if asked, and passes the root to bind. bind looks up every required view
 * by id and hands them all to the constructor in field order. When one is absent, bind throws a
 * NullPointerException naming that id instead of returning an instance. The binding keeps no state
 * beyond the references set once in the constructor.
 */
package com.dalterex.idev.sdk.refrigerator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textview.MaterialTextView;
import com.dalterex.idev.sdk.base.ui.widget.RoundProgressView;
import com.dalterex.idev.sdk.refrigerator.R;

public final class FragmentRefrigeratorHomeBinding implements ViewBinding {

	/**
	 * Outermost view of the layout; bind casts the view it receives to this type, and getRoot
	 * returns this same object.
	 */
	@NonNull
	public final ConstraintLayout root;

	@NonNull
	public final Barrier barrierTop;

	@NonNull
	public final ConstraintLayout bigTempLayout;

	@NonNull
	public final ConstraintLayout disconnectLayout;

	@NonNull
	public final ConstraintLayout lockLayout;

	@NonNull
	public final ConstraintLayout powerLayout;

	@NonNull
	public final ConstraintLayout saveLayout;

	@NonNull
	public final AppCompatImageView cycleLeftIcon;

	@NonNull
	public final AppCompatImageView cycleMiddleIcon;

	@NonNull
	public final AppCompatImageView cycleRightIcon;

	@NonNull
	public final AppCompatImageView disconnectIcon;

	@NonNull
	public final AppCompatImageView leftIcon;

	@NonNull
	public final AppCompatImageView lockIcon;

	@NonNull
	public final AppCompatImageView powerIcon;

	@NonNull
	public final AppCompatImageView rightIcon;

	@NonNull
	public final AppCompatImageView saveIcon;

	@NonNull
	public final AppCompatImageView tempIcon;

	@NonNull
	public final AppCompatImageView voltageIcon;

	@NonNull
	public final LinearLayoutCompat doubleTempLayout;

	@NonNull
	public final LinearLayoutCompat voltageTemperatureLayout;

	@NonNull
	public final RoundProgressView roundProgress;

	@NonNull
	public final SeekBar tempSeekBar;

	@NonNull
	public final MaterialTextView batteryProtectText;

	@NonNull
	public final MaterialTextView cycleLeftText;

	@NonNull
	public final MaterialTextView cycleMiddleText;

	@NonNull
	public final MaterialTextView cycleRightText;

	@NonNull
	public final MaterialTextView disconnectText;

	@NonNull
	public final MaterialTextView lockText;

	@NonNull
	public final MaterialTextView powerText;

	@NonNull
	public final MaterialTextView saveText;

	@NonNull
	public final MaterialTextView seekbarTempLeftText;

	@NonNull
	public final MaterialTextView seekbarTempRightText;

	@NonNull
	public final MaterialTextView singleTempLeftText;

	@NonNull
	public final MaterialTextView singleTempRightText;

	@NonNull
	public final MaterialTextView tempText;

	@NonNull
	public final MaterialTextView tempBigText;

	@NonNull
	public final MaterialTextView tempSmallLeftText;

	@NonNull
	public final MaterialTextView tempSmallRightText;

	@NonNull
	public final MaterialTextView tempSmallTopText;

	@NonNull
	public final MaterialTextView titleText;

	@NonNull
	public final MaterialTextView voltageText;

	/**
	 * Declared as a plain View, so the layout entry under this id may be any view class and the
	 * typed assignment in bind cannot fail on its type.
	 */
	@NonNull
	public final View leftMiddleView;

	@NonNull
	public final View middleRightView;

	public FragmentRefrigeratorHomeBinding(@NonNull ConstraintLayout rootId,
			@NonNull Barrier barrierTopId, @NonNull ConstraintLayout bigTempLayoutId,
			@NonNull ConstraintLayout disconnectLayoutId,
			@NonNull ConstraintLayout lockLayoutId, @NonNull ConstraintLayout powerLayoutId,
			@NonNull ConstraintLayout saveLayoutId, @NonNull AppCompatImageView cycleLeftIconId,
			@NonNull AppCompatImageView cycleMiddleIconId,
			@NonNull AppCompatImageView cycleRightIconId,
			@NonNull AppCompatImageView disconnectIconId, @NonNull AppCompatImageView leftIconId,
			@NonNull AppCompatImageView lockIconId, @NonNull AppCompatImageView powerIconId,
			@NonNull AppCompatImageView rightIconId, @NonNull AppCompatImageView saveIconId,
			@NonNull AppCompatImageView tempIconId, @NonNull AppCompatImageView voltageIconId,
			@NonNull LinearLayoutCompat doubleTempLayoutId,
			@NonNull LinearLayoutCompat voltageTemperatureLayoutId,
			@NonNull RoundProgressView roundProgressId, @NonNull SeekBar tempSeekBarId,
			@NonNull MaterialTextView batteryProtectTextId,
			@NonNull MaterialTextView cycleLeftTextId, @NonNull MaterialTextView cycleMiddleTextId,
			@NonNull MaterialTextView cycleRightTextId, @NonNull MaterialTextView disconnectTextId,
			@NonNull MaterialTextView lockTextId, @NonNull MaterialTextView powerTextId,
			@NonNull MaterialTextView saveTextId, @NonNull MaterialTextView seekbarTempLeftTextId,
			@NonNull MaterialTextView seekbarTempRightTextId,
			@NonNull MaterialTextView singleTempLeftTextId,
			@NonNull MaterialTextView singleTempRightTextId, @NonNull MaterialTextView tempTextId,
			@NonNull MaterialTextView tempBigTextId, @NonNull MaterialTextView tempSmallLeftTextId,
			@NonNull MaterialTextView tempSmallRightTextId,
			@NonNull MaterialTextView tempSmallTopTextId, @NonNull MaterialTextView titleTextId,
			@NonNull MaterialTextView voltageTextId, @NonNull View leftMiddleViewId,
			@NonNull View middleRightViewId) {
		// Each argument is stored unchanged. The field list, this parameter list and the argument
		// list in bind all use the same order, so adding or removing a view means editing all
		// three together.
		this.root = rootId;
		this.barrierTop = barrierTopId;
		this.bigTempLayout = bigTempLayoutId;
		this.disconnectLayout = disconnectLayoutId;
		this.lockLayout = lockLayoutId;
		this.powerLayout = powerLayoutId;
		this.saveLayout = saveLayoutId;
		this.cycleLeftIcon = cycleLeftIconId;
		this.cycleMiddleIcon = cycleMiddleIconId;
		this.cycleRightIcon = cycleRightIconId;
		this.disconnectIcon = disconnectIconId;
		this.leftIcon = leftIconId;
		this.lockIcon = lockIconId;
		this.powerIcon = powerIconId;
		this.rightIcon = rightIconId;
		this.saveIcon = saveIconId;
		this.tempIcon = tempIconId;
		this.voltageIcon = voltageIconId;
		this.doubleTempLayout = doubleTempLayoutId;
		this.voltageTemperatureLayout = voltageTemperatureLayoutId;
		this.roundProgress = roundProgressId;
		this.tempSeekBar = tempSeekBarId;
		this.batteryProtectText = batteryProtectTextId;
		this.cycleLeftText = cycleLeftTextId;
		this.cycleMiddleText = cycleMiddleTextId;
		this.cycleRightText = cycleRightTextId;
		this.disconnectText = disconnectTextId;
		this.lockText = lockTextId;
		this.powerText = powerTextId;
		this.saveText = saveTextId;
		this.seekbarTempLeftText = seekbarTempLeftTextId;
		this.seekbarTempRightText = seekbarTempRightTextId;
		this.singleTempLeftText = singleTempLeftTextId;
		this.singleTempRightText = singleTempRightTextId;
		this.tempText = tempTextId;
		this.tempBigText = tempBigTextId;
		this.tempSmallLeftText = tempSmallLeftTextId;
		this.tempSmallRightText = tempSmallRightTextId;
		this.tempSmallTopText = tempSmallTopTextId;
		this.titleText = titleTextId;
		this.voltageText = voltageTextId;
		this.leftMiddleView = leftMiddleViewId;
		this.middleRightView = middleRightViewId;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		// Returns the object that was passed as rootId, which for bind is the view it was given.
		return root;
	}

	@NonNull
	public static FragmentRefrigeratorHomeBinding inflate(@NonNull LayoutInflater inflater) {
		// Without a parent, the inflater has nothing to build layout params from, so the root's
		// layout_* attributes take effect only once the caller adds it to a container.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static FragmentRefrigeratorHomeBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// Passes false even when attaching so that inflate returns the layout's own root rather
		// than the parent. The parent still supplies layout params for the root, and attaching
		// happens separately with addView.
		View root = inflater.inflate(R.layout.fragment_refrigerator_home, parent, false);
		// When attachToParent is true, parent must be non-null, because addView is called on it
		// directly.
		if (attachToParent) {
			parent.addView(root);
		}
		// The views are bound after the root has been added to the parent, so if a view is
		// missing, the exception is thrown with the tree already attached.
		return bind(root);
	}

	@NonNull
	public static FragmentRefrigeratorHomeBinding bind(@NonNull View rootView) {
		// Each required view is looked up in turn; the first missing one leaves the block
		// with its id, which is reported in the exception below.
		int id;
		// A labelled block used as a single exit: any break skips the return and falls through to
		// the exception code below. Reaching the return means all 42 lookups found a view.
		missingId: {
			// findViewById searches rootView and all its descendants and returns the first match.
			// For example, if cl_disconnect is absent, id still holds R.id.cl_disconnect when the
			// break runs, and none of the later lookups happen.
			id = R.id.barrier_top;
			Barrier barrierTop = rootView.findViewById(id);
			if (barrierTop == null) {
				break missingId;
			}

			id = R.id.cl_big_temp;
			ConstraintLayout bigTempLayout = rootView.findViewById(id);
			if (bigTempLayout == null) {
				break missingId;
			}

			id = R.id.cl_disconnect;
			ConstraintLayout disconnectLayout = rootView.findViewById(id);
			if (disconnectLayout == null) {
				break missingId;
			}

			id = R.id.cl_lock;
			ConstraintLayout lockLayout = rootView.findViewById(id);
			if (lockLayout == null) {
				break missingId;
			}

			id = R.id.cl_power;
			ConstraintLayout powerLayout = rootView.findViewById(id);
			if (powerLayout == null) {
				break missingId;
			}

			id = R.id.cl_save;
			ConstraintLayout saveLayout = rootView.findViewById(id);
			if (saveLayout == null) {
				break missingId;
			}

			id = R.id.iv_cycle_left;
			AppCompatImageView cycleLeftIcon = rootView.findViewById(id);
			if (cycleLeftIcon == null) {
				break missingId;
			}

			id = R.id.iv_cycle_middle;
			AppCompatImageView cycleMiddleIcon = rootView.findViewById(id);
			if (cycleMiddleIcon == null) {
				break missingId;
			}

			id = R.id.iv_cycle_right;
			AppCompatImageView cycleRightIcon = rootView.findViewById(id);
			if (cycleRightIcon == null) {
				break missingId;
			}

			id = R.id.iv_disconnect;
			AppCompatImageView disconnectIcon = rootView.findViewById(id);
			if (disconnectIcon == null) {
				break missingId;
			}

			id = R.id.iv_left;
			AppCompatImageView leftIcon = rootView.findViewById(id);
			if (leftIcon == null) {
				break missingId;
			}

			id = R.id.iv_lock;
			AppCompatImageView lockIcon = rootView.findViewById(id);
			if (lockIcon == null) {
				break missingId;
			}

			id = R.id.iv_power;
			AppCompatImageView powerIcon = rootView.findViewById(id);
			if (powerIcon == null) {
				break missingId;
			}

			id = R.id.iv_right;
			AppCompatImageView rightIcon = rootView.findViewById(id);
			if (rightIcon == null) {
				break missingId;
			}

			id = R.id.iv_save;
			AppCompatImageView saveIcon = rootView.findViewById(id);
			if (saveIcon == null) {
				break missingId;
			}

			id = R.id.iv_temp;
			AppCompatImageView tempIcon = rootView.findViewById(id);
			if (tempIcon == null) {
				break missingId;
			}

			id = R.id.iv_voltage;
			AppCompatImageView voltageIcon = rootView.findViewById(id);
			if (voltageIcon == null) {
				break missingId;
			}

			id = R.id.ll_double_temp;
			LinearLayoutCompat doubleTempLayout = rootView.findViewById(id);
			if (doubleTempLayout == null) {
				break missingId;
			}

			id = R.id.ll_voltage_temperature;
			LinearLayoutCompat voltageTemperatureLayout = rootView.findViewById(id);
			if (voltageTemperatureLayout == null) {
				break missingId;
			}

			// The generic findViewById result is cast to the declared type on assignment, so a
			// view of another class under this id throws ClassCastException here rather than
			// reaching the null check.
			id = R.id.round_progress;
			RoundProgressView roundProgress = rootView.findViewById(id);
			if (roundProgress == null) {
				break missingId;
			}

			id = R.id.seekbar_temp;
			SeekBar tempSeekBar = rootView.findViewById(id);
			if (tempSeekBar == null) {
				break missingId;
			}

			id = R.id.tv_battery_protect;
			MaterialTextView batteryProtectText = rootView.findViewById(id);
			if (batteryProtectText == null) {
				break missingId;
			}

			id = R.id.tv_cycle_left;
			MaterialTextView cycleLeftText = rootView.findViewById(id);
			if (cycleLeftText == null) {
				break missingId;
			}

			id = R.id.tv_cycle_middle;
			MaterialTextView cycleMiddleText = rootView.findViewById(id);
			if (cycleMiddleText == null) {
				break missingId;
			}

			id = R.id.tv_cycle_right;
			MaterialTextView cycleRightText = rootView.findViewById(id);
			if (cycleRightText == null) {
				break missingId;
			}

			id = R.id.tv_disconnect;
			MaterialTextView disconnectText = rootView.findViewById(id);
			if (disconnectText == null) {
				break missingId;
			}

			id = R.id.tv_lock;
			MaterialTextView lockText = rootView.findViewById(id);
			if (lockText == null) {
				break missingId;
			}

			id = R.id.tv_power;
			MaterialTextView powerText = rootView.findViewById(id);
			if (powerText == null) {
				break missingId;
			}

			id = R.id.tv_save;
			MaterialTextView saveText = rootView.findViewById(id);
			if (saveText == null) {
				break missingId;
			}

			id = R.id.tv_seekbar_temp_left;
			MaterialTextView seekbarTempLeftText = rootView.findViewById(id);
			if (seekbarTempLeftText == null) {
				break missingId;
			}

			id = R.id.tv_seekbar_temp_right;
			MaterialTextView seekbarTempRightText = rootView.findViewById(id);
			if (seekbarTempRightText == null) {
				break missingId;
			}

			id = R.id.tv_single_temp_left;
			MaterialTextView singleTempLeftText = rootView.findViewById(id);
			if (singleTempLeftText == null) {
				break missingId;
			}

			id = R.id.tv_single_temp_right;
			MaterialTextView singleTempRightText = rootView.findViewById(id);
			if (singleTempRightText == null) {
				break missingId;
			}

			id = R.id.tv_temp;
			MaterialTextView tempText = rootView.findViewById(id);
			if (tempText == null) {
				break missingId;
			}

			id = R.id.tv_temp_big;
			MaterialTextView tempBigText = rootView.findViewById(id);
			if (tempBigText == null) {
				break missingId;
			}

			id = R.id.tv_temp_small_left;
			MaterialTextView tempSmallLeftText = rootView.findViewById(id);
			if (tempSmallLeftText == null) {
				break missingId;
			}

			id = R.id.tv_temp_small_right;
			MaterialTextView tempSmallRightText = rootView.findViewById(id);
			if (tempSmallRightText == null) {
				break missingId;
			}

			id = R.id.tv_temp_small_top;
			MaterialTextView tempSmallTopText = rootView.findViewById(id);
			if (tempSmallTopText == null) {
				break missingId;
			}

			id = R.id.tv_title;
			MaterialTextView titleText = rootView.findViewById(id);
			if (titleText == null) {
				break missingId;
			}

			id = R.id.tv_voltage;
			MaterialTextView voltageText = rootView.findViewById(id);
			if (voltageText == null) {
				break missingId;
			}

			id = R.id.view_left_middle;
			View leftMiddleView = rootView.findViewById(id);
			if (leftMiddleView == null) {
				break missingId;
			}

			// This is the last lookup; only after it succeeds are all the locals definitely
			// assigned and ready to pass to the constructor.
			id = R.id.view_middle_right;
			View middleRightView = rootView.findViewById(id);
			if (middleRightView == null) {
				break missingId;
			}

			// The cast of rootView runs only after every child is found; if the root is not a
			// ConstraintLayout, this throws ClassCastException instead of the missing-view error.
			return new FragmentRefrigeratorHomeBinding((ConstraintLayout) rootView, barrierTop,
					bigTempLayout, disconnectLayout, lockLayout, powerLayout, saveLayout,
					cycleLeftIcon, cycleMiddleIcon, cycleRightIcon, disconnectIcon, leftIcon,
					lockIcon, powerIcon, rightIcon, saveIcon, tempIcon, voltageIcon,
					doubleTempLayout, voltageTemperatureLayout, roundProgress, tempSeekBar,
					batteryProtectText, cycleLeftText, cycleMiddleText, cycleRightText,
					disconnectText, lockText, powerText, saveText, seekbarTempLeftText,
					seekbarTempRightText, singleTempLeftText, singleTempRightText, tempText,
					tempBigText, tempSmallLeftText, tempSmallRightText, tempSmallTopText, titleText,
					voltageText, leftMiddleView, middleRightView);
		}
		// Reached only through a break, with id holding the failed lookup. getResourceName gives
		// the package:type/entry form, such as a name ending in :id/tv_title. If id is not a known
		// resource, it throws Resources.NotFoundException.
		String missingId = rootView.getResources().getResourceName(id);
		// Reported as a NullPointerException because the lookup returned null; the message carries
		// the resource name instead of the raw integer id.
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
