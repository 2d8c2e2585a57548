/*
 * Looks up each view the fragment needs in an inflated view tree, stores it in the fragment's
 * fields, and wires six of them to fragment methods through debouncing click listeners. The
 * constructor does all the lookups and wiring in one pass; unbind() reverses it by nulling every
 * fragment field, detaching the six listeners and dropping the fragment reference. Both must run
 * on the UI thread. The pair is meant to be used once per view tree: construct after inflation,
 * and unbind before the views are discarded, since a second unbind throws.
 */
package com.evmebex.android.rebindgames.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evmebex.android.R;
import com.evmebex.android.widget.ClearEditText;

public class BindRoleFragment_ViewBinding<T extends BindRoleFragment> implements Unbinder {
  /**
   * The fragment that receives the views; unbind() sets it to null, and that null is how a
   * repeated unbind is detected.
   */
  protected T target;

  /**
   * These six fields keep the clickable views themselves, so unbind() can still remove their
   * listeners after the matching fragment fields have been nulled.
   */
  private View viewRegionRL;

  private View viewRealmRL;

  private View viewBackIV;

  private View viewSubmitRL;

  private View viewHideKeyboardIV;

  private View viewToggleModeKeyboardBN;

  /**
   * Each lookup is a required one, so a layout that lacks any of these ids fails here, and the
   * quoted description names the field (and method) in that failure message.
   */
  @UiThread
  public BindRoleFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.bindRoleGameBgIV = Utils.findRequiredViewAsType(source, R.id.bind_role_game_bg_IV, "field 'bindRoleGameBgIV'", ImageView.class);
    target.bindRoleInputBoxRegionNameTV = Utils.findRequiredViewAsType(source, R.id.bind_role_input_box_region_name_TV, "field 'bindRoleInputBoxRegionNameTV'", TextView.class);
    // For clickable views the view is found once and then cast, because the same instance must be
    // both stored in the fragment field and given the click listener.
    view = Utils.findRequiredView(source, R.id.bind_role_input_box_region_RL, "field 'bindRoleInputBoxRegionRL' and method 'showChooseRegion'");
    target.bindRoleInputBoxRegionRL = Utils.castView(view, R.id.bind_role_input_box_region_RL, "field 'bindRoleInputBoxRegionRL'", RelativeLayout.class);
    viewRegionRL = view;
    // The anonymous listener captures the final target, so the view holds a path to the fragment
    // until unbind() clears it; the debouncing base drops repeat clicks that come in before it
    // re-enables itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showChooseRegion();
      }
    });
    target.bindRoleInputBoxRealmIV = Utils.findRequiredViewAsType(source, R.id.bind_role_input_box_realm_IV, "field 'bindRoleInputBoxRealmIV'", ImageView.class);
    target.bindRoleInputBoxRealmPB = Utils.findRequiredViewAsType(source, R.id.bind_role_input_box_realm_PB, "field 'bindRoleInputBoxRealmPB'", ProgressBar.class);
    target.bindRoleInputBoxRealmNameTV = Utils.findRequiredViewAsType(source, R.id.bind_role_input_box_realm_name_TV, "field 'bindRoleInputBoxRealmNameTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bind_role_input_box_realm_RL, "field 'bindRoleInputBoxRealmRL' and method 'chooseRealm'");
    target.bindRoleInputBoxRealmRL = Utils.castView(view, R.id.bind_role_input_box_realm_RL, "field 'bindRoleInputBoxRealmRL'", RelativeLayout.class);
    viewRealmRL = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseRealm();
      }
    });
    target.bindRoleInputBoxRoleNameET = Utils.findRequiredViewAsType(source, R.id.bind_role_input_box_role_name_ET, "field 'bindRoleInputBoxRoleNameET'", ClearEditText.class);
    target.bindRoleGameLogoIV = Utils.findRequiredViewAsType(source, R.id.bind_role_game_logo_IV, "field 'bindRoleGameLogoIV'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.bind_role_back_IV, "field 'bindRoleBackIV' and method 'goback'");
    target.bindRoleBackIV = Utils.castView(view, R.id.bind_role_back_IV, "field 'bindRoleBackIV'", ImageView.class);
    viewBackIV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goback();
      }
    });
    target.bindRoleSubmitTV = Utils.findRequiredViewAsType(source, R.id.bind_role_submit_TV, "field 'bindRoleSubmitTV'", TextView.class);
    target.bindRoleSubmitPB = Utils.findRequiredViewAsType(source, R.id.bind_role_submit_PB, "field 'bindRoleSubmitPB'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.bind_role_submit_RL, "field 'bindRoleSubmitRL' and method 'submitBindRole'");
    target.bindRoleSubmitRL = Utils.castView(view, R.id.bind_role_submit_RL, "field 'bindRoleSubmitRL'", RelativeLayout.class);
    viewSubmitRL = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitBindRole();
      }
    });
    target.bindRoleFackbookIV = Utils.findRequiredViewAsType(source, R.id.bind_role_fackbook_IV, "field 'bindRoleFackbookIV'", ImageView.class);
    target.bindRoleSpecialCharGV = Utils.findRequiredViewAsType(source, R.id.bind_role_special_char_GV, "field 'bindRoleSpecialCharGV'", GridView.class);
    view = Utils.findRequiredView(source, R.id.bind_role_hide_keyboard_IV, "field 'bindRoleHideKeyboardIV' and method 'hideKeyborad'");
    target.bindRoleHideKeyboardIV = Utils.castView(view, R.id.bind_role_hide_keyboard_IV, "field 'bindRoleHideKeyboardIV'", ImageView.class);
    viewHideKeyboardIV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hideKeyborad();
      }
    });
    view = Utils.findRequiredView(source, R.id.bind_role_toggle_mode_keyboard_BN, "field 'bindRoleToggleModeKeyboardBN' and method 'toggleSpecialCharKeyborad'");
    target.bindRoleToggleModeKeyboardBN = Utils.castView(view, R.id.bind_role_toggle_mode_keyboard_BN, "field 'bindRoleToggleModeKeyboardBN'", Button.class);
    viewToggleModeKeyboardBN = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleSpecialCharKeyborad();
      }
    });
    target.bindRoleSpecialCharLayout = Utils.findRequiredViewAsType(source, R.id.bind_role_special_char_layout, "field 'bindRoleSpecialCharLayout'", RelativeLayout.class);
    target.bindRoleRootRL = Utils.findRequiredViewAsType(source, R.id.bind_role_root_RL, "field 'bindRoleRootRL'", RelativeLayout.class);
    // These two are fetched as plain View with no cast, so any view type with that id is accepted.
    target.bindRoleInputBoxLine2 = Utils.findRequiredView(source, R.id.bind_role_input_box_line2, "field 'bindRoleInputBoxLine2'");
    target.bindRoleInputBoxLine3 = Utils.findRequiredView(source, R.id.bind_role_input_box_line3, "field 'bindRoleInputBoxLine3'");
    target.bindRoleInputBoxRoot = Utils.findRequiredViewAsType(source, R.id.bind_role_input_box_root, "field 'bindRoleInputBoxRoot'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws, because the first call cleared it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fragment fields lets the fragment outlive its views without keeping them alive.
    target.bindRoleGameBgIV = null;
    target.bindRoleInputBoxRegionNameTV = null;
    target.bindRoleInputBoxRegionRL = null;
    target.bindRoleInputBoxRealmIV = null;
    target.bindRoleInputBoxRealmPB = null;
    target.bindRoleInputBoxRealmNameTV = null;
    target.bindRoleInputBoxRealmRL = null;
    target.bindRoleInputBoxRoleNameET = null;
    target.bindRoleGameLogoIV = null;
    target.bindRoleBackIV = null;
    target.bindRoleSubmitTV = null;
    target.bindRoleSubmitPB = null;
    target.bindRoleSubmitRL = null;
    target.bindRoleFackbookIV = null;
    target.bindRoleSpecialCharGV = null;
    target.bindRoleHideKeyboardIV = null;
    target.bindRoleToggleModeKeyboardBN = null;
    target.bindRoleSpecialCharLayout = null;
    target.bindRoleRootRL = null;
    target.bindRoleInputBoxLine2 = null;
    target.bindRoleInputBoxLine3 = null;
    target.bindRoleInputBoxRoot = null;

    // Removing the listeners is what breaks the view-to-fragment link through the captured target;
    // only after that are the saved views dropped.
    viewRegionRL.setOnClickListener(null);
    viewRegionRL = null;
    viewRealmRL.setOnClickListener(null);
    viewRealmRL = null;
    viewBackIV.setOnClickListener(null);
    viewBackIV = null;
    viewSubmitRL.setOnClickListener(null);
    viewSubmitRL = null;
    viewHideKeyboardIV.setOnClickListener(null);
    viewHideKeyboardIV = null;
    viewToggleModeKeyboardBN.setOnClickListener(null);
    viewToggleModeKeyboardBN = null;

    // Cleared last, so every earlier step could still read it, and any later call hits the guard
    // above.
    this.target = null;
  }
}
