/*
 * Holds the four text views of fragment_test, each found by id when the binding is made. inflate
 * inflates detached, adds the root to parent itself when asked, and then lets bind wrap it.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.t2.R;

public final class TestBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final TextView firstText;
  public final TextView secondText;
  public final TextView thirdText;
  public final TextView fourthText;

  private TestBinding(LinearLayout rootView) {
    this.rootView = rootView;
    this.firstText = rootView.findViewById(R.id.firstText);
    this.secondText = rootView.findViewById(R.id.secondText);
    this.thirdText = rootView.findViewById(R.id.thirdText);
    this.fourthText = rootView.findViewById(R.id.fourthText);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static TestBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_test, parent, false);
    // parent must be non-null if attachToParent is true.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  public static TestBinding bind(View rootView) {
    // The root must be a LinearLayout; any other view throws ClassCastException here.
    return new TestBinding((LinearLayout) rootView);
  }
}
