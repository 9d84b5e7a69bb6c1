/*
 * Plays a short sine tone at a pitch that can be set. startPlaying builds 0.2 s of 16-bit mono PCM
 * on a new thread. It then posts to a handler that stops and releases the previous track and plays
 * a new static track. stopPlaying releases the current track. The handler is bound to the thread
 * that creates the object.
 */
package com.cymelix.wifisonar.controllers;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;

public class PlaySound {

	public static final double maxFreq = 4200;
	public static final double minFreq = 340;

	private final float duration = 0.2f; // seconds

	private final int sampleRate = 8000;

	/**
	 * 0.2 s * 8000 Hz = 1600 samples, which is 3200 bytes of 16-bit PCM.
	 */
	private final int numSamples = (int) (duration * sampleRate);

	private double sample[] = new double[numSamples];

	private double freqOfTone = minFreq; // hz

	private byte generatedSnd[] = new byte[2 * numSamples];

	private AudioTrack audioTrack = null;

	Handler handler = new Handler();

	/**
	 * Clamps the pitch into 340..4200 Hz; for example, 5000 becomes 4200.
	 */
	public void setFreq(double freq) {
		if(freq<minFreq)
			freqOfTone = minFreq;
		else if(freq > maxFreq)
			freqOfTone = maxFreq;
		else
			freqOfTone = freq;
	}

	public void startPlaying() {
		Thread thread = new Thread(new Runnable() {
			public void run() {
				genTone();

				// Track work is posted back to the handler's thread; the old track is released
				// before playSound replaces the reference.
				handler.post(new Runnable() {
					public void run() {
						if (audioTrack != null) {
							audioTrack.stop();
							audioTrack.release();
						}
						playSound();
					}
				});
			}
		});
		thread.start();
	}

	/** Stops and releases the last track. */
	public void stopPlaying() {
		if (audioTrack != null) {
			audioTrack.stop();
			audioTrack.release();
			audioTrack = null;
		}
	}

	void genTone() {
		// fill out the array
		for (int i = 0; i < numSamples; ++i) {
			// sampleRate / freqOfTone is the number of samples per cycle: at 800 Hz, each cycle
			// spans 10 samples.
			sample[i] = Math.sin(2 * Math.PI * i
					/ (sampleRate / freqOfTone));
		}

		// convert to 16 bit pcm sound array
		// assumes the sample buffer is normalised.
		int idx = 0;
		for (double dVal : sample) {
			// scale to maximum amplitude
			short val = (short) (dVal * 32767);
			// in 16 bit wav PCM, first byte is the low order byte
			generatedSnd[idx++] = (byte) (val & 0x00ff);
			// Little-endian order: the high byte is shifted down and stored second.
			generatedSnd[idx++] = (byte) ((val & 0xff00) >>> 8);

		}
	}

	void playSound() {
		audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate,
				AudioFormat.CHANNEL_CONFIGURATION_MONO,
				AudioFormat.ENCODING_PCM_16BIT, generatedSnd.length,
				AudioTrack.MODE_STATIC);
		audioTrack.write(generatedSnd, 0, generatedSnd.length);
		audioTrack.play();
	}
}
