/*
 * Butter Knife binding for SMSMode. bind finds the save button and the long-code and keyword
 * fields in the source view and assigns them to the target's fields, wiring the button to
 * SettingClick. unbind nulls the same three fields.
 */
package in.recharge.app.shalpaynew;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

// Generated code from Butter Knife. Do not modify!
public class SMSMode$$ViewBinder<T extends in.recharge.app.shalpaynew.SMSMode> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails at bind time if the layout lacks this id, so a missing view shows up
    // at startup rather than on the first click.
    view = finder.findRequiredView(source, R.id.btn_save_setting, "field 'btn_save_setting' and method 'SettingClick'");
    target.btn_save_setting = finder.castView(view, R.id.btn_save_setting, "field 'btn_save_setting'");
    // The debouncing listener drops a second click that arrives while the first is still being
    // handled, so SettingClick runs once per tap.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.SettingClick();
        }
      });
    view = finder.findRequiredView(source, R.id.txtLongCode, "field 'txtLongCode'");
    target.txtLongCode = finder.castView(view, R.id.txtLongCode, "field 'txtLongCode'");
    view = finder.findRequiredView(source, R.id.txtKeyword, "field 'txtKeyword'");
    target.txtKeyword = finder.castView(view, R.id.txtKeyword, "field 'txtKeyword'");
  }

  @Override public void unbind(T target) {
    target.btn_save_setting = null;
    target.txtLongCode = null;
    target.txtKeyword = null;
  }
}
