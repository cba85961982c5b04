package com.misano.circle.V500;

/**
 * Receives the filter that FilterPicker built for an effect.
 */
public interface FilterChosenListener {
	void onGpuImageFilterChosenListener(ImageFilter filter);
}
