/*
 * View binding for the create login form. inflate builds the fragment_create_login layout, and the
 * constructor finds the password and confirmation fields, the two question and answer pairs and
 * the create button once, so callers read them as fields.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.viewbinding.ViewBinding;

import com.t2.R;

public final class CreateLoginBinding implements ViewBinding {
  private final View rootView;
  public final EditText passwordInput;
  public final EditText passwordConfirmInput;
  public final EditText question1Input;
  public final EditText answer1Input;
  public final EditText question2Input;
  public final EditText answer2Input;
  public final Button createLoginButton;

  private CreateLoginBinding(View rootView) {
    this.rootView = rootView;
    // A lookup that finds no view with the id leaves its field null.
    this.passwordInput = rootView.findViewById(R.id.passwordInput);
    this.passwordConfirmInput = rootView.findViewById(R.id.passwordConfirmInput);
    this.question1Input = rootView.findViewById(R.id.question1Input);
    this.answer1Input = rootView.findViewById(R.id.answer1Input);
    this.question2Input = rootView.findViewById(R.id.question2Input);
    this.answer2Input = rootView.findViewById(R.id.answer2Input);
    this.createLoginButton = rootView.findViewById(R.id.createLoginButton);
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static CreateLoginBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the layout root is returned, then added to the parent only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_create_login, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  public static CreateLoginBinding bind(View rootView) {
    return new CreateLoginBinding(rootView);
  }
}
