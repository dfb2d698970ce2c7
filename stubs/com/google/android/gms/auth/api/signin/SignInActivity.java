// Stand-in for Google Sign-In, which no registry here serves: written from the app's calls only.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Sign-in screen: "Sign in" signs the player back in and answers RESULT_OK; Back leaves the
 * default RESULT_CANCELED.
 */
public class SignInActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView name = new TextView(this);
        name.setText(GoogleSignInAccount.DISPLAY_NAME);
        layout.addView(name);
        Button signIn = new Button(this);
        signIn.setText("Sign in");
        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleSignIn.store(SignInActivity.this).edit().remove(GoogleSignIn.SIGNED_OUT).apply();
                setResult(RESULT_OK);
                finish();
            }
        });
        layout.addView(signIn);
        setContentView(layout);
    }
}
