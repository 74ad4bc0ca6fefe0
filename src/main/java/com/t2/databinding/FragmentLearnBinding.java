/*
 * View binding for the learn screen. inflate builds the layout and optionally attaches it, and
 * bind looks up the tab strip and the pager once so callers read them as fields.
 */
package com.t2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.t2.R;

public final class FragmentLearnBinding implements ViewBinding {
  private final View rootView;
  public final TabLayout tabLayout;
  public final ViewPager2 pager;

  private FragmentLearnBinding(View rootView) {
    this.rootView = rootView;
    // findViewById returns null when the layout lacks the id, so either field can be null.
    this.tabLayout = rootView.findViewById(R.id.tabLayout);
    this.pager = rootView.findViewById(R.id.pager);
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static FragmentLearnBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes the layout root, not the parent, the returned view; it is
    // added to the parent explicitly below.
    View root = inflater.inflate(R.layout.fragment_learn, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  public static FragmentLearnBinding bind(View rootView) {
    return new FragmentLearnBinding(rootView);
  }
}
