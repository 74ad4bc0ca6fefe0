/*
 * Declares fragment_session's views and its SessionViewModel variable for the data-binding
 * implementation to fill in. The constructor looks each view up by id. inflate hands the layout to
 * ViewDataBinding.inflateInternal with the default component, which builds the binding class
 * mapped to that layout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.t2.R;
import com.t2.biozen.ui.session.SessionViewModel;

public abstract class SessionBinding extends ViewDataBinding {
  public final TextView timerText;
  public final TextView controlValueText;
  public final SeekBar seekBar1;
  public final ImageButton playButton;
  public final ImageView feedbackView;

  protected SessionViewModel mViewModel;

  protected SessionBinding(Object bindingComponent, View root) {
    // The 0 is the count of observed local fields; this binding watches none.
    super(bindingComponent, root, 0);
    this.timerText = root.findViewById(R.id.timerText);
    this.controlValueText = root.findViewById(R.id.controlValueText);
    this.seekBar1 = root.findViewById(R.id.seekBar1);
    this.playButton = root.findViewById(R.id.playButton);
    this.feedbackView = root.findViewById(R.id.feedbackView);
  }

  public abstract void setViewModel(SessionViewModel viewModel);

  /**
   * Returns the last value given to setViewModel, or null before any.
   */
  public SessionViewModel getViewModel() {
    return mViewModel;
  }

  public static SessionBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_session, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
