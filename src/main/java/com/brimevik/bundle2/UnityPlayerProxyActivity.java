package com.brimevik.bundle2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;

import com.cn.ltr.Tool.b;

/**
 * Launches UnityPlayerActivity and passes along the extras it was started with.
 */
public class UnityPlayerProxyActivity extends Activity {
    // Kills the process when the signing certificate's hash differs from the expected one.
    private void verifySignature() {
        try {
            if (1961694519 != getPackageManager().getPackageInfo(getPackageName(), 64).signatures[0].hashCode()) {
                Process.killProcess(Process.myPid());
                int i = 0 / 0;
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        b.a(this);
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, UnityPlayerActivity.class);
        // The hand-off shows no transition.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        Bundle bundle = getIntent().getExtras();
        // Extras are copied only when the incoming intent carries any.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        finish();
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
