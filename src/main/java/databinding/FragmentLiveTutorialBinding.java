/*
 * Abstract data binding for the live tutorial layout. inflate has the data binding library build
 * the concrete subclass, which stores the view model and binds it into the layout. The help
 * checkbox and the start button are found once.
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
import com.t2.biozen.ui.live.tutorial.LiveTutorialViewModel;

public abstract class FragmentLiveTutorialBinding extends ViewDataBinding {
  public final CheckBox showHelpCheckbox;
  public final Button startButton;

  protected LiveTutorialViewModel mViewModel;

  protected FragmentLiveTutorialBinding(Object bindingComponent, View root) {
    // The 0 means no observable fields of its own are tracked.
    super(bindingComponent, root, 0);
    this.showHelpCheckbox = root.findViewById(R.id.showHelpCheckbox);
    this.startButton = root.findViewById(R.id.startButton);
  }

  public abstract void setViewModel(LiveTutorialViewModel viewModel);

  public LiveTutorialViewModel getViewModel() {
    // Returns null until setViewModel stores one.
    return mViewModel;
  }

  public static FragmentLiveTutorialBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_live_tutorial, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
