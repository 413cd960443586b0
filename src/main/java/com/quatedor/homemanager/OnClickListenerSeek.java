package com.quatedor.homemanager;

import android.widget.SeekBar;

/**
 * Sends a dimmer's level when its seek bar is released.
 */
public class OnClickListenerSeek implements SeekBar.OnSeekBarChangeListener {

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		((innoDimer) seekBar).onStopTrackingTouch(seekBar.getProgress());
	}
}
