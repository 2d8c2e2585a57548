/*
 * Butter Knife binding for ChooseRealmActivity. The constructor finds each @BindView id in the
 * source view and assigns the typed view to the matching activity field. unbind clears those
 * fields and the target so the binding no longer holds the activity's views. unbind may run only
 * once; a second call throws IllegalStateException.
 */
package com.evmebex.android.rebindgames.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmebex.android.R;
import com.evmebex.android.mvpbase.TitleBar;
import com.evmebex.android.rebindgames.widget.SideBar;

public class ChooseRealmActivity_ViewBinding<T extends ChooseRealmActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ChooseRealmActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field name appears in that error message.
    target.fragmentContainerTB = Utils.findRequiredViewAsType(source, R.id.fragment_container_TB, "field 'fragmentContainerTB'", TitleBar.class);
    target.chooseRealmSearchET = Utils.findRequiredViewAsType(source, R.id.choose_realm_search_ET, "field 'chooseRealmSearchET'", EditText.class);
    target.chooseRealmLV = Utils.findRequiredViewAsType(source, R.id.choose_realm_LV, "field 'chooseRealmLV'", ListView.class);
    target.chooseRealmSidebar = Utils.findRequiredViewAsType(source, R.id.choose_realm_sidebar, "field 'chooseRealmSidebar'", SideBar.class);
    target.chooseRealmEmptyTV = Utils.findRequiredViewAsType(source, R.id.choose_realm_empty_TV, "field 'chooseRealmEmptyTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.fragmentContainerTB = null;
    target.chooseRealmSearchET = null;
    target.chooseRealmLV = null;
    target.chooseRealmSidebar = null;
    target.chooseRealmEmptyTV = null;

    this.target = null;
  }
}
