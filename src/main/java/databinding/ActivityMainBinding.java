/*
 * View binding for the main activity layout. inflate builds it with no parent, and the constructor
 * looks up the toolbar and the seven navigation buttons once so the activity reads them as fields.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.t2.R;

public final class ActivityMainBinding implements ViewBinding {
  private final View rootView;
  public final Toolbar toolbar;
  public final Button btnLearn;
  public final Button btnLive;
  public final Button btnSession;
  public final Button btnReview;
  public final Button btnDeviceManager;
  public final Button btnPreferences;
  public final Button btnAbout;

  private ActivityMainBinding(View rootView) {
    this.rootView = rootView;
    // Each lookup returns null if the layout has no view with that id.
    this.toolbar = rootView.findViewById(R.id.toolbar);
    this.btnLearn = rootView.findViewById(R.id.btnLearn);
    this.btnLive = rootView.findViewById(R.id.btnLive);
    this.btnSession = rootView.findViewById(R.id.btnSession);
    this.btnReview = rootView.findViewById(R.id.btnReview);
    this.btnDeviceManager = rootView.findViewById(R.id.btnDeviceManager);
    this.btnPreferences = rootView.findViewById(R.id.btnPreferences);
    this.btnAbout = rootView.findViewById(R.id.btnAbout);
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static ActivityMainBinding inflate(LayoutInflater inflater) {
    // With a null parent, the root's layout parameters from the XML are not applied, and the
    // returned root is attached by whoever uses it, such as through setContentView.
    return bind(inflater.inflate(R.layout.activity_main, null, false));
  }

  public static ActivityMainBinding bind(View rootView) {
    return new ActivityMainBinding(rootView);
  }
}
