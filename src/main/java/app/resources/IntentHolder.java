/*
 * Holds an Intent injected by the application component at construction.
 */
package app.resources;

import android.content.Intent;

import app.di4.ComponentEntryPoint;

public class IntentHolder {

    Intent intent;

    public IntentHolder(){
        ((ComponentEntryPoint)MainApplication.getInstance())
                .getComponentBuilder()
                .inject(this);
    }

    /**
     * Returns a copy, so callers can't alter the held one.
     */
    public Intent getIntent() {
        return new Intent(intent);
    }
}
