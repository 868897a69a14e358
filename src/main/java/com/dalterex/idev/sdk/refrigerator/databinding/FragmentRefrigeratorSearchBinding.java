/*
 * Binds the refrigerator search layout by holding a final, typed reference to its root and six
 * child views. inflate inflates the layout, optionally adds it to a parent and passes the root to
 * bind. bind finds each child by id, builds the binding, or throws a NullPointerException naming
 * the first id it cannot find.
 */
package com.dalterex.idev.sdk.refrigerator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textview.MaterialTextView;
import com.dalterex.idev.sdk.refrigerator.R;

public final class FragmentRefrigeratorSearchBinding implements ViewBinding {

	@NonNull
	public final ConstraintLayout root;

	@NonNull
	public final Barrier barrierTop;

	@NonNull
	public final MaterialTextView addButton;

	@NonNull
	public final AppCompatImageView refBackIcon;

	@NonNull
	public final AppCompatImageView refTipIcon;

	@NonNull
	public final MaterialTextView refSearchTitleText;

	@NonNull
	public final MaterialTextView refTipText;

	public FragmentRefrigeratorSearchBinding(@NonNull ConstraintLayout rootId,
			@NonNull Barrier barrierTopId, @NonNull MaterialTextView addButtonId,
			@NonNull AppCompatImageView refBackIconId, @NonNull AppCompatImageView refTipIconId,
			@NonNull MaterialTextView refSearchTitleTextId, @NonNull MaterialTextView refTipTextId) {
		this.root = rootId;
		this.barrierTop = barrierTopId;
		this.addButton = addButtonId;
		this.refBackIcon = refBackIconId;
		this.refTipIcon = refTipIconId;
		this.refSearchTitleText = refSearchTitleTextId;
		this.refTipText = refTipTextId;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return root;
	}

	@NonNull
	public static FragmentRefrigeratorSearchBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static FragmentRefrigeratorSearchBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// The inflater is given false so that it returns the layout's own root. attachToParent
		// then needs a non-null parent for addView, and binding happens after the root is
		// attached.
		View root = inflater.inflate(R.layout.fragment_refrigerator_search, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static FragmentRefrigeratorSearchBinding bind(@NonNull View rootView) {
		// Each required view is looked up in turn; the first missing one leaves the block
		// with its id, which is reported in the exception below.
		int id;
		missingId: {
			id = R.id.barrier_top;
			Barrier barrierTop = rootView.findViewById(id);
			if (barrierTop == null) {
				break missingId;
			}

			// The add button is bound as a MaterialTextView, so the view under this id must be
			// that class or a subclass, or the assignment throws ClassCastException.
			id = R.id.btn_add;
			MaterialTextView addButton = rootView.findViewById(id);
			if (addButton == null) {
				break missingId;
			}

			id = R.id.iv_ref_back;
			AppCompatImageView refBackIcon = rootView.findViewById(id);
			if (refBackIcon == null) {
				break missingId;
			}

			id = R.id.iv_ref_tip;
			AppCompatImageView refTipIcon = rootView.findViewById(id);
			if (refTipIcon == null) {
				break missingId;
			}

			id = R.id.tv_ref_search_title;
			MaterialTextView refSearchTitleText = rootView.findViewById(id);
			if (refSearchTitleText == null) {
				break missingId;
			}

			id = R.id.tv_ref_tip;
			MaterialTextView refTipText = rootView.findViewById(id);
			if (refTipText == null) {
				break missingId;
			}

			// Casting rootView happens only once all six lookups succeed; a root of another class
			// throws ClassCastException.
			return new FragmentRefrigeratorSearchBinding((ConstraintLayout) rootView, barrierTop,
					addButton, refBackIcon, refTipIcon, refSearchTitleText, refTipText);
		}
		// id still holds the lookup that failed, and its full resource name, in package:type/entry
		// form, becomes the exception message.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
