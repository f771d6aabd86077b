// Stand-in for FirebaseUI Auth's sign-in screen (not in the registry): signs in the typed user.
package com.firebase.ui.auth;

import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.firebase.ui.auth.ui.HelperActivityBase;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class KickoffActivity extends HelperActivityBase {
    public static final int RC_SIGN_IN = 100;
    public EditText email;
    public EditText name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(getFlowParams().themeId);
        super.onCreate(savedInstanceState);
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        form.setPadding(48, 48, 48, 48);
        TextView title = new TextView(this);
        title.setText("Sign in with email");
        email = new EditText(this);
        email.setHint("Email");
        email.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        name = new EditText(this);
        name.setHint("Name");
        Button signIn = new Button(this);
        signIn.setText("Sign in");
        signIn.setOnClickListener(view -> signIn());
        TextView terms = new TextView(this);
        terms.setText(getFlowParams().termsOfServiceUrl);
        form.addView(title);
        form.addView(email);
        form.addView(name);
        form.addView(signIn);
        form.addView(terms);
        setContentView(form);
    }

    public void signIn() {
        String address = email.getText().toString().trim();
        if (!address.contains("@")) {
            email.setError("Enter an email address");
            return;
        }
        // The uid comes from the email alone, so the same address always gets the same uid; no
        // password or server check happens, unlike FirebaseUI, which signs in through Firebase
        // Auth.
        String uid = UUID.nameUUIDFromBytes(address.getBytes(StandardCharsets.UTF_8)).toString();
        FirebaseAuth.getInstance().updateCurrentUser(new FirebaseUser(uid, address, name.getText().toString().trim()));
        setResult(RESULT_OK, new IdpResponse("password").toIntent());
        finish();
    }
}
