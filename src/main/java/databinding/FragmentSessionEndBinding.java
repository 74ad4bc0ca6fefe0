/*
 * View binding for the session end layout. bind casts the root to LinearLayout and looks up the
 * session type radio group, the notes field and the save, home and session buttons once, so
 * callers read them as fields.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.t2.R;

public final class FragmentSessionEndBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final RadioGroup sessionTypeGroup;
  public final EditText notesInput;
  public final Button saveButton;
  public final Button homeButton;
  public final Button sessionButton;

  private FragmentSessionEndBinding(LinearLayout rootView) {
    this.rootView = rootView;
    this.sessionTypeGroup = rootView.findViewById(R.id.sessionTypeGroup);
    this.notesInput = rootView.findViewById(R.id.notesInput);
    this.saveButton = rootView.findViewById(R.id.saveButton);
    this.homeButton = rootView.findViewById(R.id.homeButton);
    this.sessionButton = rootView.findViewById(R.id.sessionButton);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentSessionEndBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the layout root is returned, then added to the parent only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_session_end, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentSessionEndBinding bind(View rootView) {
    // The root must be a LinearLayout, or the cast throws.
    return new FragmentSessionEndBinding((LinearLayout) rootView);
  }
}
