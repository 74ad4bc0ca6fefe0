/*
 * View binding for the live screen layout. inflate builds it, and bind casts its root to
 * LinearLayout. The chart, the status and disconnected texts, the signal icon, the channel list
 * and the pause and restart buttons are looked up once, so callers read them as fields.
 */
package com.t2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.github.mikephil.charting.charts.LineChart;
import com.t2.R;

public final class FragmentLiveBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final LineChart chart;
  public final TextView statusText;
  public final Button restartButton;
  public final TextView disconnectedView;
  public final ImageView signalIcon;
  public final RecyclerView channelList;
  public final Button pauseButton;

  /**
   * The root type is fixed to LinearLayout, so getRoot returns it without a cast.
   */
  private FragmentLiveBinding(LinearLayout rootView) {
    this.rootView = rootView;
    this.chart = rootView.findViewById(R.id.chart);
    this.statusText = rootView.findViewById(R.id.statusText);
    this.restartButton = rootView.findViewById(R.id.restartButton);
    this.disconnectedView = rootView.findViewById(R.id.disconnectedView);
    this.signalIcon = rootView.findViewById(R.id.signalIcon);
    this.channelList = rootView.findViewById(R.id.channelList);
    this.pauseButton = rootView.findViewById(R.id.pauseButton);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentLiveBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so the layout root comes back, then added to the parent only on
    // request.
    View root = inflater.inflate(R.layout.fragment_live, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  public static FragmentLiveBinding bind(View rootView) {
    // A layout whose root is not a LinearLayout fails here with a ClassCastException.
    return new FragmentLiveBinding((LinearLayout) rootView);
  }
}
