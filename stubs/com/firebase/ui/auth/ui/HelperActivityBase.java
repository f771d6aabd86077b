// Stand-in for FirebaseUI Auth's screen base (not in the registry).
package com.firebase.ui.auth.ui;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.firebase.ui.auth.data.model.FlowParameters;

public class HelperActivityBase extends AppCompatActivity {
    private static final String EXTRA = "extra_flow_params";

    public static Intent createBaseIntent(Context context, Class<?> target, FlowParameters flowParams) {
        // Passed as Serializable, where FirebaseUI passes FlowParameters as Parcelable.
        return new Intent(context, target).putExtra(EXTRA, flowParams);
    }

    public FlowParameters getFlowParams() {
        return (FlowParameters) getIntent().getSerializableExtra(EXTRA);
    }
}
