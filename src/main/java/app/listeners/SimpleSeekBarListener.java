/*
 * Seek bar listener base that leaves start and stop tracking empty, so subclasses implement only
 * onProgressChanged.
 */
package app.listeners;

import android.widget.SeekBar;

public abstract class SimpleSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // unused
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // unused
    }
}
