/*
 * Data binding base for the home layout. inflate lets the data binding library build the concrete
 * subclass, which stores the view model and writes it into the layout. The pager is found once, at
 * construction.
 */
package com.t2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.t2.R;
import com.t2.biozen.ui.home.HomeViewModel;

public abstract class FragmentHomeBinding extends ViewDataBinding {
  public final ViewPager2 pager;

  protected HomeViewModel mViewModel;

  protected FragmentHomeBinding(Object bindingComponent, View root) {
    // The 0 tells the base class that this layout observes no fields of its own.
    super(bindingComponent, root, 0);
    this.pager = root.findViewById(R.id.pager);
  }

  public abstract void setViewModel(HomeViewModel viewModel);

  public HomeViewModel getViewModel() {
    // Returns null until setViewModel is called.
    return mViewModel;
  }

  public static FragmentHomeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_home, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
