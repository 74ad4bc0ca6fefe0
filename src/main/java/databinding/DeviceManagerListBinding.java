/*
 * Tracks pending work in dirty bits. Setting the field, or a change inside the watched field, sets
 * a bit and requests a rebind. executeBindings then clears the bits, moves its watch to the
 * current field and copies the field's text into the view.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;

/** The binding of fragment_device_manager_list that DataBinderMapperImpl creates: scanStatus shows scanState. */
public class DeviceManagerListBinding extends FragmentDeviceManagerBinding {
  /**
   * The bits are 0x1 for a change in the watched field, 0x2 for a new field and 0x4 for
   * everything. Zero means nothing is pending.
   */
  private long mDirtyFlags = 0;

  public DeviceManagerListBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Assigning 0x4 replaces any other bits, since a full rebind covers them.
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No variable id is accepted, so the field can be set only through setScanState.
    return false;
  }

  @Override
  public void setScanState(ObservableField<String> scanState) {
    this.mScanState = scanState;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Local field 0 is the scanState field registered in executeBindings.
    if (localFieldId != 0) {
      return false;
    }
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    return true;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
    ObservableField<String> scanState = mScanState;
    // Moves the change listener to the current field, so a replaced field stops triggering
    // rebinds.
    updateRegistration(0, scanState);
    scanStatus.setText(scanState != null ? scanState.get() : null);
  }
}
