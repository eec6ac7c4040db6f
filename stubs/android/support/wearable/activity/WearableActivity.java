/*
 * Stand-in for the wearable support library's WearableActivity, which no registry serves. A
 * plain Activity with the ambient-mode members the watch screens call; no device drives ambient
 * mode here, so the callbacks run only when called.
 */
package android.support.wearable.activity;

import android.app.Activity;
import android.os.Bundle;

public class WearableActivity extends Activity {
    public void setAmbientEnabled() {
    }

    public void onEnterAmbient(Bundle ambientDetails) {
    }

    public void onExitAmbient() {
    }

    public void onUpdateAmbient() {
    }
}
