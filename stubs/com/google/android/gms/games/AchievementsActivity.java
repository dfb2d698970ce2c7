// Stand-in for Google Play Games services, which no registry here serves: written from the app's calls only.
package com.google.android.gms.games;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

import java.util.Set;
import java.util.TreeSet;

/**
 * Lists each stored achievement with its steps and whether it is unlocked, one line each; "Sign
 * out" signs the player out and answers RESULT_RECONNECT_REQUIRED.
 */
public class AchievementsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences store = Games.store(this);
        Set<String> ids = new TreeSet<String>();
        for (String key : store.getAll().keySet()) {
            if (key.startsWith(AchievementsClient.STEPS)) {
                ids.add(key.substring(AchievementsClient.STEPS.length()));
            } else if (key.startsWith(AchievementsClient.UNLOCKED)) {
                ids.add(key.substring(AchievementsClient.UNLOCKED.length()));
            }
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        for (String id : ids) {
            TextView line = new TextView(this);
            line.setText(id + ": " + store.getInt(AchievementsClient.STEPS + id, 0) + " steps"
                    + (store.getBoolean(AchievementsClient.UNLOCKED + id, false) ? ", unlocked" : ""));
            layout.addView(line);
        }
        Button signOut = new Button(this);
        signOut.setText("Sign out");
        signOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleSignIn.getClient(AchievementsActivity.this).signOut();
                setResult(GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED);
                finish();
            }
        });
        layout.addView(signOut);
        setContentView(layout);
    }
}
