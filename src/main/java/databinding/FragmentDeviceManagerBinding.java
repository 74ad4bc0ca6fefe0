/*
 * Abstract data binding for fragment_device_manager_list. inflate asks the data binding library
 * for the concrete subclass, which keeps the status text in step with the scanState field. The
 * list, the scan button and the status text are found once, at construction.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.t2.R;

public abstract class FragmentDeviceManagerBinding extends ViewDataBinding {
  public final RecyclerView recyclerView;
  public final Button scanButton;
  public final TextView scanStatus;

  protected ObservableField<String> mScanState;

  protected FragmentDeviceManagerBinding(Object bindingComponent, View root) {
    // The 1 tells the base class that the layout observes one field, scanState.
    super(bindingComponent, root, 1);
    this.recyclerView = root.findViewById(R.id.recyclerView);
    this.scanButton = root.findViewById(R.id.scanButton);
    this.scanStatus = root.findViewById(R.id.scanStatus);
  }

  public abstract void setScanState(ObservableField<String> scanState);

  public ObservableField<String> getScanState() {
    // Returns null until a subclass stores a field in setScanState.
    return mScanState;
  }

  public static FragmentDeviceManagerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_device_manager_list, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
