/*
 * Wraps one inflated settings screen: a root layout, thirty-six ConfigTableView rows, a header
 * TextView and a ScrollView, each held in a final public field so callers reach the views without
 * doing their own lookups. Callers start at either inflate overload, which inflates
 * R.layout.setting_fragment_edog_radar_layout and passes the root to bind, or they call bind
 * directly on a view inflated elsewhere. bind resolves every id in a fixed order. It either builds
 * the instance through the constructor or throws on the first id it cannot find, so an instance
 * never exists with a missing view.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.app.ui.widget.config.ConfigTableView;
import com.dalterex.base.widget.FitsRelativeLayout;

/**
 * Implements ViewBinding so that code knowing only that interface can still reach the root through
 * getRoot. The typed view fields are reachable only through this concrete class.
 */
public final class SettingFragmentEdogRadarLayoutBinding implements ViewBinding {
  /**
   * The static type of the root comes from the cast in bind, so the layout's top element must be a
   * FitsRelativeLayout, or bind fails with ClassCastException.
   */
  @NonNull
  public final FitsRelativeLayout rootView;

  /**
   * Each ConfigTableView field below is found in bind under an id named R.id.alwan_setting_ plus a
   * suffix, while the field name uses the prefix radarSetting with the same suffix. For example,
   * radarSettingKband comes from R.id.alwan_setting_Kband, so search the layout by the id, not by
   * the field name.
   */
  @NonNull
  public final ConfigTableView radarSettingAMATA;

  @NonNull
  public final ConfigTableView radarSettingAREA;

  @NonNull
  public final ConfigTableView radarSettingARENA;

  @NonNull
  public final ConfigTableView radarSettingAutoMute;

  @NonNull
  public final ConfigTableView radarSettingBINAR;

  @NonNull
  public final ConfigTableView radarSettingCORDON;

  @NonNull
  public final ConfigTableView radarSettingCW;

  @NonNull
  public final ConfigTableView radarSettingCYCLOPE;

  @NonNull
  public final ConfigTableView radarSettingCity1SpeedLimit;

  @NonNull
  public final ConfigTableView radarSettingCity2SpeedLimit;

  @NonNull
  public final ConfigTableView radarSettingDemoMode;

  @NonNull
  public final ConfigTableView radarSettingExtraMute;

  @NonNull
  public final ConfigTableView radarSettingGPS;

  @NonNull
  public final ConfigTableView radarSettingHighwaySpeedLimit;

  @NonNull
  public final ConfigTableView radarSettingHumanVoice;

  @NonNull
  public final ConfigTableView radarSettingKRECHET;

  @NonNull
  public final ConfigTableView radarSettingKRIS;

  @NonNull
  public final ConfigTableView radarSettingKband;

  @NonNull
  public final ConfigTableView radarSettingLISD;

  @NonNull
  public final ConfigTableView radarSettingLaser;

  @NonNull
  public final ConfigTableView radarSettingOSKON;

  @NonNull
  public final ConfigTableView radarSettingOverspeedOffset;

  @NonNull
  public final ConfigTableView radarSettingPOLISCAN;

  @NonNull
  public final ConfigTableView radarSettingRADIS;

  @NonNull
  public final ConfigTableView radarSettingROBOT;

  @NonNull
  public final ConfigTableView radarSettingRadarMode;

  @NonNull
  public final ConfigTableView radarSettingRadarMuteSpeed;

  @NonNull
  public final ConfigTableView radarSettingRadarOffSpeed;

  @NonNull
  public final ConfigTableView radarSettingRadarSpeedLimit;

  @NonNull
  public final ConfigTableView radarSettingSKAT;

  @NonNull
  public final ConfigTableView radarSettingSOKOL;

  @NonNull
  public final ConfigTableView radarSettingSpeedCam;

  @NonNull
  public final ConfigTableView radarSettingStrelka;

  @NonNull
  public final ConfigTableView radarSettingVIZIR;

  @NonNull
  public final ConfigTableView radarSettingVOCORD;

  @NonNull
  public final ConfigTableView radarSettingXband;

  /**
   * Bound from R.id.head_edog. Unlike the rows, it is typed as a plain TextView, so any TextView
   * or subclass in the layout passes the cast.
   */
  @NonNull
  public final TextView headEdog;

  /**
   * Bound from R.id.setting_scroll_view, an id name the other settings bindings in this package
   * also look up. R holds one value per id name, but each lookup searches only under the root it
   * is given, so the bindings do not clash.
   */
  @NonNull
  public final ScrollView settingScrollView;

  public SettingFragmentEdogRadarLayoutBinding(@NonNull FitsRelativeLayout rootView,
      @NonNull ConfigTableView radarSettingAMATA, @NonNull ConfigTableView radarSettingAREA,
      @NonNull ConfigTableView radarSettingARENA, @NonNull ConfigTableView radarSettingAutoMute,
      @NonNull ConfigTableView radarSettingBINAR, @NonNull ConfigTableView radarSettingCORDON,
      @NonNull ConfigTableView radarSettingCW, @NonNull ConfigTableView radarSettingCYCLOPE,
      @NonNull ConfigTableView radarSettingCity1SpeedLimit,
      @NonNull ConfigTableView radarSettingCity2SpeedLimit,
      @NonNull ConfigTableView radarSettingDemoMode, @NonNull ConfigTableView radarSettingExtraMute,
      @NonNull ConfigTableView radarSettingGPS,
      @NonNull ConfigTableView radarSettingHighwaySpeedLimit,
      @NonNull ConfigTableView radarSettingHumanVoice, @NonNull ConfigTableView radarSettingKRECHET,
      @NonNull ConfigTableView radarSettingKRIS, @NonNull ConfigTableView radarSettingKband,
      @NonNull ConfigTableView radarSettingLISD, @NonNull ConfigTableView radarSettingLaser,
      @NonNull ConfigTableView radarSettingOSKON,
      @NonNull ConfigTableView radarSettingOverspeedOffset,
      @NonNull ConfigTableView radarSettingPOLISCAN, @NonNull ConfigTableView radarSettingRADIS,
      @NonNull ConfigTableView radarSettingROBOT, @NonNull ConfigTableView radarSettingRadarMode,
      @NonNull ConfigTableView radarSettingRadarMuteSpeed,
      @NonNull ConfigTableView radarSettingRadarOffSpeed,
      @NonNull ConfigTableView radarSettingRadarSpeedLimit,
      @NonNull ConfigTableView radarSettingSKAT, @NonNull ConfigTableView radarSettingSOKOL,
      @NonNull ConfigTableView radarSettingSpeedCam, @NonNull ConfigTableView radarSettingStrelka,
      @NonNull ConfigTableView radarSettingVIZIR, @NonNull ConfigTableView radarSettingVOCORD,
      @NonNull ConfigTableView radarSettingXband, @NonNull TextView headEdog,
      @NonNull ScrollView settingScrollView) {
    // The assignments follow the parameter order one to one. Adding a view needs a field, a
    // parameter, an assignment here, and a matching lookup and constructor argument in bind.
    this.rootView = rootView;
    this.radarSettingAMATA = radarSettingAMATA;
    this.radarSettingAREA = radarSettingAREA;
    this.radarSettingARENA = radarSettingARENA;
    this.radarSettingAutoMute = radarSettingAutoMute;
    this.radarSettingBINAR = radarSettingBINAR;
    this.radarSettingCORDON = radarSettingCORDON;
    this.radarSettingCW = radarSettingCW;
    this.radarSettingCYCLOPE = radarSettingCYCLOPE;
    this.radarSettingCity1SpeedLimit = radarSettingCity1SpeedLimit;
    this.radarSettingCity2SpeedLimit = radarSettingCity2SpeedLimit;
    this.radarSettingDemoMode = radarSettingDemoMode;
    this.radarSettingExtraMute = radarSettingExtraMute;
    this.radarSettingGPS = radarSettingGPS;
    this.radarSettingHighwaySpeedLimit = radarSettingHighwaySpeedLimit;
    this.radarSettingHumanVoice = radarSettingHumanVoice;
    this.radarSettingKRECHET = radarSettingKRECHET;
    this.radarSettingKRIS = radarSettingKRIS;
    this.radarSettingKband = radarSettingKband;
    this.radarSettingLISD = radarSettingLISD;
    this.radarSettingLaser = radarSettingLaser;
    this.radarSettingOSKON = radarSettingOSKON;
    this.radarSettingOverspeedOffset = radarSettingOverspeedOffset;
    this.radarSettingPOLISCAN = radarSettingPOLISCAN;
    this.radarSettingRADIS = radarSettingRADIS;
    this.radarSettingROBOT = radarSettingROBOT;
    this.radarSettingRadarMode = radarSettingRadarMode;
    this.radarSettingRadarMuteSpeed = radarSettingRadarMuteSpeed;
    this.radarSettingRadarOffSpeed = radarSettingRadarOffSpeed;
    this.radarSettingRadarSpeedLimit = radarSettingRadarSpeedLimit;
    this.radarSettingSKAT = radarSettingSKAT;
    this.radarSettingSOKOL = radarSettingSOKOL;
    this.radarSettingSpeedCam = radarSettingSpeedCam;
    this.radarSettingStrelka = radarSettingStrelka;
    this.radarSettingVIZIR = radarSettingVIZIR;
    this.radarSettingVOCORD = radarSettingVOCORD;
    this.radarSettingXband = radarSettingXband;
    this.headEdog = headEdog;
    this.settingScrollView = settingScrollView;
  }

  /**
   * Returns the same root instance on every call. It narrows the return type to FitsRelativeLayout
   * instead of View, as a covariant override of ViewBinding.getRoot.
   */
  @Override
  @NonNull
  public FitsRelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no LayoutParams from a container and stays detached.
   * The caller must add getRoot to a view hierarchy itself.
   */
  @NonNull
  public static SettingFragmentEdogRadarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When a parent is given, it supplies only LayoutParams for the root during inflation. Attaching
   * is a separate step, controlled by attachToParent.
   */
  @NonNull
  public static SettingFragmentEdogRadarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false as attachToRoot, because with true LayoutInflater.inflate returns the
    // parent instead of the inflated view, and bind needs the layout's own root.
    View root = inflater.inflate(R.layout.setting_fragment_edog_radar_layout, parent, false);
    // If attachToParent is true and parent is null, addView throws NullPointerException, so a
    // parent is required whenever this flag is set.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView. If the layout lacks a required id, bind throws, but the root has
    // already been added to the parent.
    return bind(root);
  }

  /**
   * Looks up each required child under rootView. It returns a binding only if all thirty-eight
   * lookups succeed; otherwise it throws NullPointerException naming the first missing id in
   * lookup order. ViewBindings.findChildViewById searches the children of rootView and their
   * descendants, not rootView itself. It returns null when rootView is not a ViewGroup, which also
   * ends in the exception.
   */
  @NonNull
  public static SettingFragmentEdogRadarLayoutBinding bind(@NonNull View rootView) {
    // Holds the id being looked up. It is set before every lookup so that, after a break, it still
    // names the view that was not found.
    int id;
    // A labeled block serves as the jump target. Any null result breaks out to the error path
    // below, and the only normal exit is the return at the end of the block.
    missingId: {
      id = R.id.alwan_setting_AMATA;
      // findChildViewById is generic in its return type, so the declared local type decides the
      // cast. A view with this id but another class gives ClassCastException rather than the
      // missing-id error.
      ConfigTableView radarSettingAMATA = ViewBindings.findChildViewById(rootView, id);
      // Example: if the layout lacks alwan_setting_AMATA, the block exits here with id still equal
      // to R.id.alwan_setting_AMATA, and no later lookup runs. A second missing id further down
      // stays unreported until this one is present.
      if (radarSettingAMATA == null) {
        break missingId;
      }

      // The lookups run in case-sensitive alphabetical order of the id suffix; for example, ARENA
      // comes before AutoMute, and CYCLOPE before City1SpeedLimit. That order, not the layout's,
      // decides which missing id is reported.
      id = R.id.alwan_setting_AREA;
      ConfigTableView radarSettingAREA = ViewBindings.findChildViewById(rootView, id);
      if (radarSettingAREA == null) {
        break missingId;
      }

      id = R.id.alwan_setting_ARENA;
      ConfigTableView radarSettingARENA = ViewBindings.findChildViewById(rootView, id);
      if (radarSettingARENA == null) {
        break missingId;
      }

      id = R.id.alwan_setting_AutoMute;
      ConfigTableView radarSettingAutoMute = ViewBindings.findChildViewById(rootView, id);
      if (radarSettingAutoMute == null) {
        break missingId;
      }

      id = R.id.alwan_setting_BINAR;
      ConfigTableView radarSettingBINAR = ViewBindings.findChildViewById(rootView, id);
      if (radarSettingBINAR == null) {
        break missingId;
      }

      id = R.id.alwan_setting_CORDON;
      ConfigTableView radarSettingCORDON = ViewBindings.findChildViewById(rootView, id);
      if (radarSettingCORDON == null) {
        break missingId;
      }

      id = R.id.alwan_setting_CW;
      ConfigTableView radarSettingCW = ViewBindings.findChildViewById(rootView, id);
      if (radarSettingCW == null) {
        break missingId;
      }

      id = R.id.alwan_setting_CYCLOPE;
      ConfigTableView radarSettingCYCLOPE = ViewBindings.findChildViewById(rootView, id);
      if (radarSettingCYCLOPE == null) {
        break missingId;
      }

      id = R.id.alwan_setting_City1SpeedLimit;
      ConfigTableView radarSettingCity1SpeedLimit = ViewBindings.findChildViewById(rootView, id);
      if (radarSettingCity1SpeedLimit == null) {
        break missingId;
      }

      id = R.id.alwan_setting_City2SpeedLimit;
      ConfigTableView radarSettingCity2SpeedLimit = ViewBindings.findChildViewById(rootView, id);
      if (radarSettingCity2SpeedLimit == null) {
        break missingId;
      }

      id = R.id.alwan_setting_DemoMode;
      ConfigTableView radarSettingDemoMode = ViewBindings.findChildViewById(rootView, id);
      if (radarSettingDemoMode == null) {
        break missingId;
      }

      id = R.id.alwan_setting_ExtraMute;
      ConfigTableView radarSettingExtraMute = ViewBindings.findChildViewById(rootView, id);
      if (radarSettingExtraMute == null) {
        break missingId;
      }

      id = R.id.alwan_setting_GPS;
      ConfigTableView radarSettingGPS = ViewBindings.findChildViewById(rootView, id);
      if (radarSettingGPS == null) {
        break missingId;
      }

      id = R.id.alwan_setting_HighwaySpeedLimit;
      ConfigTableView radarSettingHighwaySpeedLimit = ViewBindings.findChildViewById(rootView, id);
      if (radarSettingHighwaySpeedLimit == null) {
        break missingId;
      }

      id = R.id.alwan_setting_HumanVoice;
      ConfigTableView radarSettingHumanVoice = ViewBindings.findChildViewById(rootView, id);
      if (radarSettingHumanVoice == null) {
        break missingId;
      }

      id = R.id.alwan_setting_KRECHET;
      ConfigTableView radarSettingKRECHET = ViewBindings.findChildViewById(rootView, id);
      if (radarSettingKRECHET == null) {
        break missingId;
      }

      id = R.id.alwan_setting_KRIS;
      ConfigTableView radarSettingKRIS = ViewBindings.findChildViewById(rootView, id);
      if (radarSettingKRIS == null) {
        break missingId;
      }

      id = R.id.alwan_setting_Kband;
      ConfigTableView radarSettingKband = ViewBindings.findChildViewById(rootView, id);
      if (radarSettingKband == null) {
        break missingId;
      }

      id = R.id.alwan_setting_LISD;
      ConfigTableView radarSettingLISD = ViewBindings.findChildViewById(rootView, id);
      if (radarSettingLISD == null) {
        break missingId;
      }

      id = R.id.alwan_setting_Laser;
      ConfigTableView radarSettingLaser = ViewBindings.findChildViewById(rootView, id);
      if (radarSettingLaser == null) {
        break missingId;
      }

      id = R.id.alwan_setting_OSKON;
      ConfigTableView radarSettingOSKON = ViewBindings.findChildViewById(rootView, id);
      if (radarSettingOSKON == null) {
        break missingId;
      }

      id = R.id.alwan_setting_OverspeedOffset;
      ConfigTableView radarSettingOverspeedOffset = ViewBindings.findChildViewById(rootView, id);
      if (radarSettingOverspeedOffset == null) {
        break missingId;
      }

      id = R.id.alwan_setting_POLISCAN;
      ConfigTableView radarSettingPOLISCAN = ViewBindings.findChildViewById(rootView, id);
      if (radarSettingPOLISCAN == null) {
        break missingId;
      }

      id = R.id.alwan_setting_RADIS;
      ConfigTableView radarSettingRADIS = ViewBindings.findChildViewById(rootView, id);
      if (radarSettingRADIS == null) {
        break missingId;
      }

      id = R.id.alwan_setting_ROBOT;
      ConfigTableView radarSettingROBOT = ViewBindings.findChildViewById(rootView, id);
      if (radarSettingROBOT == null) {
        break missingId;
      }

      id = R.id.alwan_setting_RadarMode;
      ConfigTableView radarSettingRadarMode = ViewBindings.findChildViewById(rootView, id);
      if (radarSettingRadarMode == null) {
        break missingId;
      }

      id = R.id.alwan_setting_RadarMuteSpeed;
      ConfigTableView radarSettingRadarMuteSpeed = ViewBindings.findChildViewById(rootView, id);
      if (radarSettingRadarMuteSpeed == null) {
        break missingId;
      }

      id = R.id.alwan_setting_RadarOffSpeed;
      ConfigTableView radarSettingRadarOffSpeed = ViewBindings.findChildViewById(rootView, id);
      if (radarSettingRadarOffSpeed == null) {
        break missingId;
      }

      id = R.id.alwan_setting_RadarSpeedLimit;
      ConfigTableView radarSettingRadarSpeedLimit = ViewBindings.findChildViewById(rootView, id);
      if (radarSettingRadarSpeedLimit == null) {
        break missingId;
      }

      id = R.id.alwan_setting_SKAT;
      ConfigTableView radarSettingSKAT = ViewBindings.findChildViewById(rootView, id);
      if (radarSettingSKAT == null) {
        break missingId;
      }

      id = R.id.alwan_setting_SOKOL;
      ConfigTableView radarSettingSOKOL = ViewBindings.findChildViewById(rootView, id);
      if (radarSettingSOKOL == null) {
        break missingId;
      }

      id = R.id.alwan_setting_SpeedCam;
      ConfigTableView radarSettingSpeedCam = ViewBindings.findChildViewById(rootView, id);
      if (radarSettingSpeedCam == null) {
        break missingId;
      }

      id = R.id.alwan_setting_Strelka;
      ConfigTableView radarSettingStrelka = ViewBindings.findChildViewById(rootView, id);
      if (radarSettingStrelka == null) {
        break missingId;
      }

      id = R.id.alwan_setting_VIZIR;
      ConfigTableView radarSettingVIZIR = ViewBindings.findChildViewById(rootView, id);
      if (radarSettingVIZIR == null) {
        break missingId;
      }

      id = R.id.alwan_setting_VOCORD;
      ConfigTableView radarSettingVOCORD = ViewBindings.findChildViewById(rootView, id);
      if (radarSettingVOCORD == null) {
        break missingId;
      }

      id = R.id.alwan_setting_Xband;
      ConfigTableView radarSettingXband = ViewBindings.findChildViewById(rootView, id);
      if (radarSettingXband == null) {
        break missingId;
      }

      // The header is checked after all thirty-six rows, so a layout missing both a row and
      // head_edog reports the row.
      id = R.id.head_edog;
      TextView headEdog = ViewBindings.findChildViewById(rootView, id);
      if (headEdog == null) {
        break missingId;
      }

      // This is the last lookup. The search covers the whole subtree under the root, so these
      // lookups succeed whether or not the rows sit inside the scroll view.
      id = R.id.setting_scroll_view;
      ScrollView settingScrollView = ViewBindings.findChildViewById(rootView, id);
      if (settingScrollView == null) {
        break missingId;
      }

      // Reached only when all thirty-eight lookups returned non-null. The cast of rootView is the
      // only check on the root's type, and the arguments must keep the constructor's parameter
      // order.
      return new SettingFragmentEdogRadarLayoutBinding((FitsRelativeLayout) rootView,
          radarSettingAMATA, radarSettingAREA, radarSettingARENA, radarSettingAutoMute,
          radarSettingBINAR, radarSettingCORDON, radarSettingCW, radarSettingCYCLOPE,
          radarSettingCity1SpeedLimit, radarSettingCity2SpeedLimit, radarSettingDemoMode,
          radarSettingExtraMute, radarSettingGPS, radarSettingHighwaySpeedLimit,
          radarSettingHumanVoice, radarSettingKRECHET, radarSettingKRIS, radarSettingKband,
          radarSettingLISD, radarSettingLaser, radarSettingOSKON, radarSettingOverspeedOffset,
          radarSettingPOLISCAN, radarSettingRADIS, radarSettingROBOT, radarSettingRadarMode,
          radarSettingRadarMuteSpeed, radarSettingRadarOffSpeed, radarSettingRadarSpeedLimit,
          radarSettingSKAT, radarSettingSOKOL, radarSettingSpeedCam, radarSettingStrelka,
          radarSettingVIZIR, radarSettingVOCORD, radarSettingXband, headEdog, settingScrollView);
    }
    // getResourceName gives the full name in the form package:type/entry, so the message reads as
    // the app's package followed by id/alwan_setting_AMATA, rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so every value bind returns is fully populated and callers
    // need no null checks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
