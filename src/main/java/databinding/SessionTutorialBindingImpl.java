/*
 * Binds fragment_session_tutorial's showHelpCheckBox to the model's getShowHelp. setModel and
 * invalidateAll each set a dirty bit and request a rebind. executeBindings resets the bits and
 * copies the value once, so changes inside the model show only after another setModel or
 * invalidateAll.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.t2.biozen.ui.session.tutorial.SessionTutorialViewModel;

/** The binding of fragment_session_tutorial that DataBinderMapperImpl creates: the check box shows the model's showHelp. */
public class SessionTutorialBindingImpl extends SessionTutorialBinding {
  private long mDirtyFlags = 0;

  public SessionTutorialBindingImpl(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // executeBindings ignores which bit is set and always rebinds in full.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  @Override
  public void setModel(SessionTutorialViewModel model) {
    this.mModel = model;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
    SessionTutorialViewModel model = mModel;
    // A null model leaves the check box as it is.
    if (model != null) {
      showHelpCheckBox.setChecked(model.getShowHelp());
    }
  }
}
