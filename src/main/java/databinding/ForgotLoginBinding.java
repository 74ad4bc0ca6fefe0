/*
 * View binding for the forgot login form. inflate builds the fragment_forgot_login layout, and the
 * constructor finds the two question texts, their answer fields, the new password field and the
 * reset button once, so callers read them as fields.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.t2.R;

public final class ForgotLoginBinding implements ViewBinding {
  private final View rootView;
  public final TextView question1Text;
  public final EditText answer1Input;
  public final TextView question2Text;
  public final EditText answer2Input;
  public final EditText newPasswordInput;
  public final Button resetButton;

  private ForgotLoginBinding(View rootView) {
    this.rootView = rootView;
    // Any id missing from the layout leaves its field null.
    this.question1Text = rootView.findViewById(R.id.question1Text);
    this.answer1Input = rootView.findViewById(R.id.answer1Input);
    this.question2Text = rootView.findViewById(R.id.question2Text);
    this.answer2Input = rootView.findViewById(R.id.answer2Input);
    this.newPasswordInput = rootView.findViewById(R.id.newPasswordInput);
    this.resetButton = rootView.findViewById(R.id.resetButton);
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static ForgotLoginBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the layout root is returned; it joins the parent only if
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_forgot_login, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  public static ForgotLoginBinding bind(View rootView) {
    return new ForgotLoginBinding(rootView);
  }
}
