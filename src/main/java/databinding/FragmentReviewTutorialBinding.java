/*
 * Abstract data binding for the review tutorial layout. inflate has the data binding library build
 * the concrete subclass, which stores the view model and binds it into the layout. The continue
 * button and the help checkbox are found once.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.t2.R;
import com.t2.biozen.ui.review.tutorial.ReviewTutorialViewModel;

public abstract class FragmentReviewTutorialBinding extends ViewDataBinding {
  public final Button continueButton;
  public final CheckBox showHelpCheckBox;

  protected ReviewTutorialViewModel mViewModel;

  protected FragmentReviewTutorialBinding(Object bindingComponent, View root) {
    // The 0 means no observable fields of its own are tracked.
    super(bindingComponent, root, 0);
    this.continueButton = root.findViewById(R.id.continueButton);
    this.showHelpCheckBox = root.findViewById(R.id.showHelpCheckBox);
  }

  public abstract void setViewModel(ReviewTutorialViewModel viewModel);

  public ReviewTutorialViewModel getViewModel() {
    // Returns null until setViewModel stores one.
    return mViewModel;
  }

  public static FragmentReviewTutorialBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_review_tutorial, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
