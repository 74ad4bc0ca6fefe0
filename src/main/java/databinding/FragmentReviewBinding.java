/*
 * View binding for the review screen layout. bind casts the root to LinearLayout and looks up the
 * category and mode spinners, the date text, the previous and next buttons, the session list and
 * the chart once, so callers read them as fields.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.github.mikephil.charting.charts.LineChart;
import com.t2.R;

public final class FragmentReviewBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final Spinner categorySpinner;
  public final Spinner modeSpinner;
  public final TextView dateText;
  public final Button previousButton;
  public final Button nextButton;
  public final RecyclerView sessionList;
  public final LineChart chart;

  private FragmentReviewBinding(LinearLayout rootView) {
    this.rootView = rootView;
    // An id the layout lacks leaves its field null.
    this.categorySpinner = rootView.findViewById(R.id.categorySpinner);
    this.modeSpinner = rootView.findViewById(R.id.modeSpinner);
    this.dateText = rootView.findViewById(R.id.dateText);
    this.previousButton = rootView.findViewById(R.id.previousButton);
    this.nextButton = rootView.findViewById(R.id.nextButton);
    this.sessionList = rootView.findViewById(R.id.sessionList);
    this.chart = rootView.findViewById(R.id.chart);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentReviewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the layout root is returned; it is added to the parent only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentReviewBinding bind(View rootView) {
    // A root that is not a LinearLayout throws a ClassCastException here.
    return new FragmentReviewBinding((LinearLayout) rootView);
  }
}
