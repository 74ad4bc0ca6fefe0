/*
 * Holds the views of fragment_login, each found once by id when the binding is made. inflate
 * always inflates detached and then adds the root to parent itself when asked; bind wraps a root
 * that already exists.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.viewbinding.ViewBinding;

import com.t2.R;

public final class LoginBinding implements ViewBinding {
  private final View rootView;
  public final EditText passwordInput;
  public final Button loginButton;
  public final Button fingerprintButton;
  public final Button forgotLoginButton;

  /**
   * A field is null if the root has no view with that id; nothing checks for it here.
   */
  private LoginBinding(View rootView) {
    this.rootView = rootView;
    this.passwordInput = rootView.findViewById(R.id.passwordInput);
    this.loginButton = rootView.findViewById(R.id.loginButton);
    this.fingerprintButton = rootView.findViewById(R.id.fingerprintButton);
    this.forgotLoginButton = rootView.findViewById(R.id.forgotLoginButton);
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static LoginBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  public static LoginBinding bind(View rootView) {
    return new LoginBinding(rootView);
  }
}
