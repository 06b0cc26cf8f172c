package com.lorralix.easyhome;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * The host's part: under Robolectric SystemClock.sleep does not sleep, so the loops that pace
 * themselves with it (heartbeat, discovery, send delays) would run flat out. Here it really sleeps.
 */
@Implements(SystemClock.class)
public class ShadowRealSleep extends ShadowPausedSystemClock {
	@Implementation
	protected static void sleep(long millis) {
		try {
			// A real sleep, so loops paced by SystemClock.sleep keep their pace against the
			// gateway threads.
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// Keeps the interrupt flag set, so the caller can still see it.
			Thread.currentThread().interrupt();
		}
	}
}
