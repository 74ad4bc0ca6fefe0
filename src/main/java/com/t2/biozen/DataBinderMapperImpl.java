/*
 * Maps six fragment layouts to their data-binding classes in both directions. A static table turns
 * each layout resource id into a local index from 1 to 6. getDataBinder switches on that index and
 * checks the root view's tag against the one string expected for that layout before building the
 * binding. getLayoutId goes the other way, from tag string to layout resource id, and
 * collectDependencies names the androidx base-adapters mapper as this mapper's one dependency.
 */
package com.t2.biozen;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.t2.R;

import databinding.DeviceManagerListBinding;
import databinding.HomeBinding;
import databinding.LiveTutorialBinding;
import databinding.ReviewTutorialBinding;
import databinding.SessionBindingImpl;
import databinding.SessionTutorialBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Keys are R.layout ids and values are 1 to 6; SparseIntArray.get returns 0 for an absent key,
   * so 0 means the layout is not one of these six.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(6);

  static {
    layoutIds.put(R.layout.fragment_device_manager_list, 1);
    layoutIds.put(R.layout.fragment_home, 2);
    layoutIds.put(R.layout.fragment_live_tutorial, 3);
    layoutIds.put(R.layout.fragment_review_tutorial, 4);
    layoutIds.put(R.layout.fragment_session, 5);
    layoutIds.put(R.layout.fragment_session_tutorial, 6);
  }

  @Override
  public List collectDependencies() {
    ArrayList result = new ArrayList(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout outside the table gives 0, which skips the switch and returns null; a listed layout
    // whose view has no tag throws instead.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // Only the exact tag ending in _0 is accepted: R.layout.fragment_home maps to 2, a view
          // tagged "layout/fragment_home_0" yields a HomeBinding, and any other tag throws
          // IllegalArgumentException naming the tag received.
          if("layout/fragment_device_manager_list_0".equals(tag)) {
            return new DeviceManagerListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_device_manager_list is invalid. Received: " + tag);
        }
        case  2: {
          if("layout/fragment_home_0".equals(tag)) {
            return new HomeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
        }
        case  3: {
          if("layout/fragment_live_tutorial_0".equals(tag)) {
            return new LiveTutorialBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_live_tutorial is invalid. Received: " + tag);
        }
        case  4: {
          if("layout/fragment_review_tutorial_0".equals(tag)) {
            return new ReviewTutorialBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_review_tutorial is invalid. Received: " + tag);
        }
        case  5: {
          if("layout/fragment_session_0".equals(tag)) {
            return new SessionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_session is invalid. Received: " + tag);
        }
        case  6: {
          if("layout/fragment_session_tutorial_0".equals(tag)) {
            return new SessionTutorialBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_session_tutorial is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before the lookup, so views[0] below is never read out of
    // range.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is tested; when it is present, control still reaches the final
      // return, so this overload returns null for every layout.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null gives 0, the same result as an unmatched tag; 0 is never a valid Android resource id.
    if (tag == null) {
      return 0;
    }
    // The String switch matches by equals, so only the exact tags that getDataBinder accepts
    // resolve to a layout.
    switch (tag) {
      case "layout/fragment_device_manager_list_0": return R.layout.fragment_device_manager_list;
      case "layout/fragment_home_0": return R.layout.fragment_home;
      case "layout/fragment_live_tutorial_0": return R.layout.fragment_live_tutorial;
      case "layout/fragment_review_tutorial_0": return R.layout.fragment_review_tutorial;
      case "layout/fragment_session_0": return R.layout.fragment_session;
      case "layout/fragment_session_tutorial_0": return R.layout.fragment_session_tutorial;
    }
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for every id.
    return null;
  }
}
