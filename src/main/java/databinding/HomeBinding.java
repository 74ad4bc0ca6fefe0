/*
 * Binds fragment_home so its pager shows while HomeViewModel.isShowHelpOnStartup is true.
 * setViewModel and invalidateAll set a dirty bit and request a rebind; executeBindings clears the
 * bits and reads the view model once. Nothing is observed, so a later change inside the view model
 * shows only after another setViewModel or invalidateAll.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.t2.biozen.ui.home.HomeViewModel;
import com.t2.databinding.FragmentHomeBinding;

/** The binding of fragment_home that DataBinderMapperImpl creates: the pager shows only while startup help is on. */
public class HomeBinding extends FragmentHomeBinding {
  private long mDirtyFlags = 0;

  public HomeBinding(DataBindingComponent bindingComponent, View root) {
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
    // No variable can be set by id; the view model goes in only through setViewModel.
    return false;
  }

  @Override
  public void setViewModel(HomeViewModel viewModel) {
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
    HomeViewModel viewModel = mViewModel;
    // A null view model counts as false, leaving the pager GONE.
    boolean show = viewModel != null && viewModel.isShowHelpOnStartup();
    pager.setVisibility(show ? View.VISIBLE : View.GONE);
  }
}
