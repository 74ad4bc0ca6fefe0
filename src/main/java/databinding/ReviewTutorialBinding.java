/*
 * Binds fragment_review_tutorial's showHelpCheckBox to ReviewTutorialViewModel.getShowHelp. The
 * constructor and invalidateAll mark everything dirty, setViewModel marks the view model bit, and
 * each requests a rebind; executeBindings then resets the bits and copies the value. No field is
 * watched, so later view model changes wait for the next setViewModel or invalidateAll.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.t2.biozen.ui.review.tutorial.ReviewTutorialViewModel;


/** The binding of fragment_review_tutorial that DataBinderMapperImpl creates: the check box shows the view model's showHelp. */
public class ReviewTutorialBinding extends FragmentReviewTutorialBinding {
  private long mDirtyFlags = 0;

  public ReviewTutorialBinding(DataBindingComponent bindingComponent, View root) {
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
  public void setViewModel(ReviewTutorialViewModel viewModel) {
    this.mViewModel = viewModel;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Returning false means no observed field ever triggers a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
    ReviewTutorialViewModel viewModel = mViewModel;
    // A null view model leaves the check box untouched.
    if (viewModel != null) {
      showHelpCheckBox.setChecked(viewModel.getShowHelp());
    }
  }
}
