/*
 * Binds fragment_session's feedbackView to a drawable chosen by name. setViewModel or
 * invalidateAll sets a dirty bit and requests a rebind. executeBindings clears the bits and, when
 * a view model is set, looks up its backgroundImage among the app's drawables.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.t2.biozen.ui.session.SessionViewModel;

/** The binding of fragment_session that DataBinderMapperImpl creates: the image is the drawable named by backgroundImage. */
public class SessionBindingImpl extends SessionBinding {
  private long mDirtyFlags = 0;

  public SessionBindingImpl(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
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
  public void setViewModel(SessionViewModel viewModel) {
    this.mViewModel = viewModel;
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
    SessionViewModel viewModel = mViewModel;
    if (viewModel != null) {
      View root = getRoot();
      // getIdentifier searches the drawable type in the app's own package and returns 0 when no
      // resource has that name; a name such as "forest" resolves to the id of the drawable forest.
      feedbackView.setImageResource(root.getResources().getIdentifier(
          viewModel.getBackgroundImage(), "drawable", root.getContext().getPackageName()));
    }
  }
}
