/*
 * Binds LoginActivity's layout views to its fields and connects its click and focus callbacks.
 * bind looks up each id in source through the Finder, casts the view into the matching target
 * field and, where a method is bound, attaches a listener that calls back into the activity.
 * unbind clears the same fields. bind has to run after the activity's content view is set, because
 * every lookup is required and each id must already be in the inflated layout.
 */
package in.recharge.app.shalpaynew;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error that names the quoted description when the id is
    // missing from source, so an incomplete layout stops binding at that point and no field is
    // left null.
    view = finder.findRequiredView(source, R.id.lay_app_selection, "field 'lay_app_selection'");
    target.lay_app_selection = finder.castView(view, R.id.lay_app_selection, "field 'lay_app_selection'");
    view = finder.findRequiredView(source, R.id.loginlay, "field 'lay_login'");
    target.lay_login = finder.castView(view, R.id.loginlay, "field 'lay_login'");
    view = finder.findRequiredView(source, R.id.otplay, "field 'lay_otp'");
    target.lay_otp = finder.castView(view, R.id.otplay, "field 'lay_otp'");
    // The description names both the field and the method, so a lookup error points at each
    // binding that needs this id.
    view = finder.findRequiredView(source, R.id.login_id, "field 'txtLoginID' and method 'getRemembered'");
    target.txtLoginID = finder.castView(view, R.id.login_id, "field 'txtLoginID'");
    // The listener fires both when the login field gains focus and when it loses it. The boolean
    // is ignored, so getRemembered runs on either change.
    view.setOnFocusChangeListener(
      new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(
          android.view.View p0,
          boolean p1
        ) {
          target.getRemembered();
        }
      });
    view = finder.findRequiredView(source, R.id.login_password, "field 'txtPassword'");
    target.txtPassword = finder.castView(view, R.id.login_password, "field 'txtPassword'");
    view = finder.findRequiredView(source, R.id.txtOTP, "field 'txtOTP'");
    target.txtOTP = finder.castView(view, R.id.txtOTP, "field 'txtOTP'");
    view = finder.findRequiredView(source, R.id.tv_otpmsg, "field 'tv_otpmsg'");
    target.tv_otpmsg = finder.castView(view, R.id.tv_otpmsg, "field 'tv_otpmsg'");
    view = finder.findRequiredView(source, R.id.chb_remeber_me, "field 'chb_remeber_me'");
    target.chb_remeber_me = finder.castView(view, R.id.chb_remeber_me, "field 'chb_remeber_me'");
    view = finder.findRequiredView(source, R.id.btnLogin, "field 'btnLogin' and method 'login'");
    target.btnLogin = finder.castView(view, R.id.btnLogin, "field 'btnLogin'");
    // DebouncingOnClickListener drops taps that arrive before the previous click has been handled,
    // so a quick double tap on Login calls login once, not twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.login();
        }
      });
    view = finder.findRequiredView(source, R.id.signup, "field 'signup' and method 'signup'");
    target.signup = finder.castView(view, R.id.signup, "field 'signup'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.signup();
        }
      });
    view = finder.findRequiredView(source, R.id.btnOTP, "field 'btnOTP' and method 'otpClick'");
    target.btnOTP = finder.castView(view, R.id.btnOTP, "field 'btnOTP'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.otpClick();
        }
      });
    view = finder.findRequiredView(source, R.id.btnCancel, "field 'btnCancel' and method 'CancelClick'");
    target.btnCancel = finder.castView(view, R.id.btnCancel, "field 'btnCancel'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.CancelClick();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_chooseApp, "field 'btnChooseApp' and method 'ChooseApp'");
    target.btnChooseApp = finder.castView(view, R.id.btn_chooseApp, "field 'btnChooseApp'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.ChooseApp();
        }
      });
    view = finder.findRequiredView(source, R.id.rdo_gprsmode, "field 'rdo_gprsmode'");
    target.rdo_gprsmode = finder.castView(view, R.id.rdo_gprsmode, "field 'rdo_gprsmode'");
    view = finder.findRequiredView(source, R.id.rdo_smsmode, "field 'rdo_smsmode'");
    target.rdo_smsmode = finder.castView(view, R.id.rdo_smsmode, "field 'rdo_smsmode'");
    // fab_login is bound only for its click method, so it has no field and does not appear in
    // unbind.
    view = finder.findRequiredView(source, R.id.fab_login, "method 'fabAction'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.fabAction();
        }
      });
  }

  /**
   * Only the fields are reset to null here. The listeners set in bind stay attached to their
   * views.
   */
  @Override  public void unbind(T target) {
    target.lay_app_selection = null;
    target.lay_login = null;
    target.lay_otp = null;
    target.txtLoginID = null;
    target.txtPassword = null;
    target.txtOTP = null;
    target.tv_otpmsg = null;
    target.chb_remeber_me = null;
    target.btnLogin = null;
    target.signup = null;
    target.btnOTP = null;
    target.btnCancel = null;
    target.btnChooseApp = null;
    target.rdo_gprsmode = null;
    target.rdo_smsmode = null;
  }
}
