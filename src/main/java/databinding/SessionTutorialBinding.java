/*
 * Declares fragment_session_tutorial's nextButton and showHelpCheckBox, plus a
 * SessionTutorialViewModel variable called model. The constructor looks the views up by id.
 * inflate goes through ViewDataBinding.inflateInternal, so the implementation mapped to the layout
 * is the one built.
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
import com.t2.biozen.ui.session.tutorial.SessionTutorialViewModel;

public abstract class SessionTutorialBinding extends ViewDataBinding {
  public final Button nextButton;
  public final CheckBox showHelpCheckBox;

  protected SessionTutorialViewModel mModel;

  protected SessionTutorialBinding(Object bindingComponent, View root) {
    // The 0 means no local fields are observed.
    super(bindingComponent, root, 0);
    this.nextButton = root.findViewById(R.id.nextButton);
    this.showHelpCheckBox = root.findViewById(R.id.showHelpCheckBox);
  }

  public abstract void setModel(SessionTutorialViewModel model);

  /**
   * Null until setModel is called.
   */
  public SessionTutorialViewModel getModel() {
    return mModel;
  }

  public static SessionTutorialBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_session_tutorial, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
