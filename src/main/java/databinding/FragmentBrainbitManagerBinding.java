/*
 * View binding for the brainbit manager layout. Its device list and scan button are found once,
 * when bind wraps the inflated root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.viewbinding.ViewBinding;

import com.t2.R;

public final class FragmentBrainbitManagerBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final ListView devicesList;
  public final Button scanButton;

  private FragmentBrainbitManagerBinding(LinearLayout rootView) {
    this.rootView = rootView;
    this.devicesList = rootView.findViewById(R.id.devicesList);
    this.scanButton = rootView.findViewById(R.id.scanButton);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentBrainbitManagerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so its root comes back, then added to the parent only on request.
    View root = inflater.inflate(R.layout.fragment_brainbit_manager, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  public static FragmentBrainbitManagerBinding bind(View rootView) {
    // The root must be a LinearLayout, or the cast throws.
    return new FragmentBrainbitManagerBinding((LinearLayout) rootView);
  }
}
