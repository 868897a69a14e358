/*
 * Holds typed references to the views of the tutk_layout_modeselectdialog layout. The root is a
 * RelativeLayout holding eight Button, eight LinearLayout and eight TextView children. The inflate
 * overloads build the view tree from the layout resource and pass it to bind. bind looks up each
 * child by id and either returns a binding with every field filled or throws, so a caller never
 * gets a binding with a null field. Every field is final and set once in the constructor, so a
 * binding always refers to the same views.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;

public final class TutkLayoutModeselectdialogBinding implements ViewBinding {
  /**
   * The inflated layout's top-level view. bind casts it to RelativeLayout, so a layout whose root
   * is another type fails there with a ClassCastException.
   */
  @NonNull
  public final RelativeLayout rootView;

  /**
   * The eight buttons. Each is non-null because bind throws before construction if any lookup
   * misses.
   */
  @NonNull
  public final Button btnCAuto;

  @NonNull
  public final Button btnCNormal;

  @NonNull
  public final Button btnCTimer;

  @NonNull
  public final Button btnCTriple;

  @NonNull
  public final Button btnRFast;

  @NonNull
  public final Button btnRLoop;

  @NonNull
  public final Button btnRNormal;

  @NonNull
  public final Button btnRSlow;

  /**
   * Eight LinearLayout containers. Each name shares its suffix with a button and a text view, for
   * example llCAuto with btnCAuto and tvCAuto.
   */
  @NonNull
  public final LinearLayout llCAuto;

  @NonNull
  public final LinearLayout llCNormal;

  @NonNull
  public final LinearLayout llCTimer;

  @NonNull
  public final LinearLayout llCTriple;

  @NonNull
  public final LinearLayout llRFast;

  @NonNull
  public final LinearLayout llRLoop;

  @NonNull
  public final LinearLayout llRNormal;

  @NonNull
  public final LinearLayout llRSlow;

  /**
   * Eight text views, looked up in bind after all buttons and layouts.
   */
  @NonNull
  public final TextView tvCAuto;

  @NonNull
  public final TextView tvCNormal;

  @NonNull
  public final TextView tvCTimer;

  @NonNull
  public final TextView tvCTriple;

  @NonNull
  public final TextView tvRFast;

  @NonNull
  public final TextView tvRLoop;

  @NonNull
  public final TextView tvRNormal;

  @NonNull
  public final TextView tvRSlow;

  /**
   * Only stores the references and does no lookup or null check itself, so calling it directly
   * skips the checks that bind makes.
   */
  public TutkLayoutModeselectdialogBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnCAuto, @NonNull Button btnCNormal, @NonNull Button btnCTimer,
      @NonNull Button btnCTriple, @NonNull Button btnRFast, @NonNull Button btnRLoop,
      @NonNull Button btnRNormal, @NonNull Button btnRSlow, @NonNull LinearLayout llCAuto,
      @NonNull LinearLayout llCNormal, @NonNull LinearLayout llCTimer, @NonNull LinearLayout llCTriple,
      @NonNull LinearLayout llRFast, @NonNull LinearLayout llRLoop, @NonNull LinearLayout llRNormal,
      @NonNull LinearLayout llRSlow, @NonNull TextView tvCAuto, @NonNull TextView tvCNormal,
      @NonNull TextView tvCTimer, @NonNull TextView tvCTriple, @NonNull TextView tvRFast,
      @NonNull TextView tvRLoop, @NonNull TextView tvRNormal, @NonNull TextView tvRSlow) {
    this.rootView = rootView;
    this.btnCAuto = btnCAuto;
    this.btnCNormal = btnCNormal;
    this.btnCTimer = btnCTimer;
    this.btnCTriple = btnCTriple;
    this.btnRFast = btnRFast;
    this.btnRLoop = btnRLoop;
    this.btnRNormal = btnRNormal;
    this.btnRSlow = btnRSlow;
    this.llCAuto = llCAuto;
    this.llCNormal = llCNormal;
    this.llCTimer = llCTimer;
    this.llCTriple = llCTriple;
    this.llRFast = llRFast;
    this.llRLoop = llRLoop;
    this.llRNormal = llRNormal;
    this.llRSlow = llRSlow;
    this.tvCAuto = tvCAuto;
    this.tvCNormal = tvCNormal;
    this.tvCTimer = tvCTimer;
    this.tvCTriple = tvCTriple;
    this.tvRFast = tvRFast;
    this.tvRLoop = tvRLoop;
    this.tvRNormal = tvRNormal;
    this.tvRSlow = tvRSlow;
  }

  /**
   * Returns the same RelativeLayout stored at construction, which is the view a caller places on
   * screen.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout parameters from a
   * parent; LayoutInflater ignores the root's layout_ attributes in that case.
   */
  @NonNull
  public static TutkLayoutModeselectdialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TutkLayoutModeselectdialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachment off, so inflate returns the new root rather than the parent.
    // A given parent is still used to build layout parameters for the root.
    View root = inflater.inflate(R.layout.tutk_layout_modeselectdialog, parent, false);
    // Attachment is done by hand here instead, so attachToParent true requires a non-null parent
    // because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attachment; the lookups search below root, so they see the same
    // subtree either way.
    return bind(root);
  }

  /**
   * Checks the 24 children in a fixed order: buttons, then layouts, then text views, each group in
   * the order CAuto, CNormal, CTimer, CTriple, RFast, RLoop, RNormal, RSlow.
   */
  @NonNull
  public static TutkLayoutModeselectdialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // id is reassigned before each lookup, so at a break it holds the id that failed. If
      // btn_c_auto is found but btn_c_normal is not, the block exits with id equal to
      // R.id.btn_c_normal and no later view is looked up.
      id = R.id.btn_c_auto;
      Button btnCAuto = ViewBindings.findChildViewById(rootView, id);
      if (btnCAuto == null) {
        break missingId;
      }

      id = R.id.btn_c_normal;
      Button btnCNormal = ViewBindings.findChildViewById(rootView, id);
      if (btnCNormal == null) {
        break missingId;
      }

      id = R.id.btn_c_timer;
      Button btnCTimer = ViewBindings.findChildViewById(rootView, id);
      if (btnCTimer == null) {
        break missingId;
      }

      id = R.id.btn_c_triple;
      Button btnCTriple = ViewBindings.findChildViewById(rootView, id);
      if (btnCTriple == null) {
        break missingId;
      }

      id = R.id.btn_r_fast;
      Button btnRFast = ViewBindings.findChildViewById(rootView, id);
      if (btnRFast == null) {
        break missingId;
      }

      id = R.id.btn_r_loop;
      Button btnRLoop = ViewBindings.findChildViewById(rootView, id);
      if (btnRLoop == null) {
        break missingId;
      }

      id = R.id.btn_r_normal;
      Button btnRNormal = ViewBindings.findChildViewById(rootView, id);
      if (btnRNormal == null) {
        break missingId;
      }

      id = R.id.btn_r_slow;
      Button btnRSlow = ViewBindings.findChildViewById(rootView, id);
      if (btnRSlow == null) {
        break missingId;
      }

      id = R.id.ll_c_auto;
      LinearLayout llCAuto = ViewBindings.findChildViewById(rootView, id);
      if (llCAuto == null) {
        break missingId;
      }

      id = R.id.ll_c_normal;
      LinearLayout llCNormal = ViewBindings.findChildViewById(rootView, id);
      if (llCNormal == null) {
        break missingId;
      }

      id = R.id.ll_c_timer;
      LinearLayout llCTimer = ViewBindings.findChildViewById(rootView, id);
      if (llCTimer == null) {
        break missingId;
      }

      id = R.id.ll_c_triple;
      LinearLayout llCTriple = ViewBindings.findChildViewById(rootView, id);
      if (llCTriple == null) {
        break missingId;
      }

      id = R.id.ll_r_fast;
      LinearLayout llRFast = ViewBindings.findChildViewById(rootView, id);
      if (llRFast == null) {
        break missingId;
      }

      id = R.id.ll_r_loop;
      LinearLayout llRLoop = ViewBindings.findChildViewById(rootView, id);
      if (llRLoop == null) {
        break missingId;
      }

      id = R.id.ll_r_normal;
      LinearLayout llRNormal = ViewBindings.findChildViewById(rootView, id);
      if (llRNormal == null) {
        break missingId;
      }

      id = R.id.ll_r_slow;
      LinearLayout llRSlow = ViewBindings.findChildViewById(rootView, id);
      if (llRSlow == null) {
        break missingId;
      }

      id = R.id.tv_c_auto;
      TextView tvCAuto = ViewBindings.findChildViewById(rootView, id);
      if (tvCAuto == null) {
        break missingId;
      }

      id = R.id.tv_c_normal;
      TextView tvCNormal = ViewBindings.findChildViewById(rootView, id);
      if (tvCNormal == null) {
        break missingId;
      }

      id = R.id.tv_c_timer;
      TextView tvCTimer = ViewBindings.findChildViewById(rootView, id);
      if (tvCTimer == null) {
        break missingId;
      }

      id = R.id.tv_c_triple;
      TextView tvCTriple = ViewBindings.findChildViewById(rootView, id);
      if (tvCTriple == null) {
        break missingId;
      }

      id = R.id.tv_r_fast;
      TextView tvRFast = ViewBindings.findChildViewById(rootView, id);
      if (tvRFast == null) {
        break missingId;
      }

      id = R.id.tv_r_loop;
      TextView tvRLoop = ViewBindings.findChildViewById(rootView, id);
      if (tvRLoop == null) {
        break missingId;
      }

      id = R.id.tv_r_normal;
      TextView tvRNormal = ViewBindings.findChildViewById(rootView, id);
      if (tvRNormal == null) {
        break missingId;
      }

      id = R.id.tv_r_slow;
      TextView tvRSlow = ViewBindings.findChildViewById(rootView, id);
      if (tvRSlow == null) {
        break missingId;
      }

      // Reached only when all 24 lookups returned non-null. The cast assumes the layout root is a
      // RelativeLayout.
      return new TutkLayoutModeselectdialogBinding((RelativeLayout) rootView, btnCAuto, btnCNormal,
          btnCTimer, btnCTriple, btnRFast, btnRLoop, btnRNormal, btnRSlow, llCAuto, llCNormal,
          llCTimer, llCTriple, llRFast, llRLoop, llRNormal, llRSlow, tvCAuto, tvCNormal, tvCTimer,
          tvCTriple, tvRFast, tvRLoop, tvRNormal, tvRSlow);
    }
    // Turns the numeric id into its full resource name, in package:type/entry form, so the message
    // names the missing view instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Failure is signalled by an exception rather than a null return, so callers get either a
    // complete binding or a NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
