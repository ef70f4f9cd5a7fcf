/*
 * Runs a repeating five-second tick and delivers it on the UI thread to one listener. The listener
 * is held weakly, so a listener that has been garbage-collected is skipped rather than kept alive.
 */
package com.valsaren.android.regular.hud.navigation_info.regular;

import com.rentanex.android.navmiiviews.fragments.base.ValsarenFragment;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class RegularTopNavigationBarTimer {

	private Timer mTimer = new Timer();
	private WeakReference<TimerRegularTopBarListener> listener;

	public RegularTopNavigationBarTimer() {
	}

	public void start() {
		// Cancels the previous timer first, because a cancelled Timer cannot schedule again and
		// two running timers would double the ticks.
		stop();
		mTimer = new Timer();
		mTimer.schedule(new SwapTimerTask(), 5000, 5000);
	}

	public void stop() {
		mTimer.cancel();
		mTimer.purge();
	}

	public void setOnTimerChangedListener(TimerRegularTopBarListener listener) {
		this.listener = new WeakReference<>(listener);
	}

	public void notifyTimerChangedListener() {
		if (listener != null) {
			TimerRegularTopBarListener listener1 = listener.get();
			if (listener1 != null) {
				listener1.onTimerChanged();
			}
		}
	}

	private class SwapTimerTask extends TimerTask {

		@Override
		public void run() {
			ValsarenFragment.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					notifyTimerChangedListener();
				}
			});
		}
	}

	public interface TimerRegularTopBarListener {
		void onTimerChanged();
	}
}
