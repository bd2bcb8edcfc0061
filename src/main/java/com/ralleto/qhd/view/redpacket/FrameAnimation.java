/*
 * Plays a list of drawable resources as the background of an ImageView by chaining
 * View.postDelayed runnables, where each runnable shows one frame and posts the next. The four
 * play methods differ only in how they pick the delay before a frame: one fixed value, a per-frame
 * array, or either of these with an override delay that applies once the sequence has looped.
 * Every runnable first checks paused; if it is set, the runnable records its mode and frame in
 * pendingMode and pendingFrame and ends the chain, and resume() restarts from that frame. The
 * constructors start playback at once, but each tick reads the listener when it runs, so a
 * setListener call right after construction still sees the first frame.
 */
package com.ralleto.qhd.view.redpacket;

import android.widget.ImageView;

public class FrameAnimation {

	/**
	 * These tags are kept in pendingMode so that resume() knows which play method to restart;
	 * pendingMode 0 means no tick is parked.
	 */
	private static final int MODE_VARIABLE_OVERRIDE = 1;
	private static final int MODE_FIXED_OVERRIDE = 2;
	private static final int MODE_VARIABLE = 3;
	private static final int MODE_FIXED = 4;
	private ImageView view;
	private int[] frames;
	private int[] frameDurations;
	/**
	 * Index of the final frame; frames must hold at least one entry, because the first tick reads
	 * frame 0.
	 */
	private int lastFrame;
	private int frameDuration;
	/**
	 * Replaces the normal delay only while usingOverride is set and this value is positive, so 0
	 * turns it off.
	 */
	private int overrideDuration;
	private boolean repeat;
	
	private int pendingMode;
	private int pendingFrame;
	
	private boolean paused;
	/**
	 * Set on reaching the last frame in the override modes; it is read when the next tick is
	 * posted, not when that tick runs.
	 */
	private boolean usingOverride;
	private AnimationListener listener;

	public FrameAnimation(ImageView view, int[] frames, int frameDuration, boolean repeat) {
		this.view = view;
		this.frames = frames;
		this.frameDuration = frameDuration;
		this.lastFrame = frames.length - 1;
		this.repeat = repeat;
		playFixed(0);
	}

	public FrameAnimation(ImageView view, int[] frames, int[] frameDurations, boolean repeat) {
		this.view = view;
		this.frames = frames;
		this.frameDurations = frameDurations;
		this.lastFrame = frames.length - 1;
		this.repeat = repeat;
		playVariable(0);
	}
	
	/**
	 * The two override constructors take no repeat flag, because both override play methods always
	 * loop.
	 */
	public FrameAnimation(ImageView view, int[] frames, int frameDuration, int overrideDuration) {
		this.view = view;
		this.frames = frames;
		this.frameDuration = frameDuration;
		this.overrideDuration = overrideDuration;
		this.lastFrame = frames.length - 1;
		playFixedWithOverride(0);
	}

	public FrameAnimation(ImageView view, int[] frames, int[] frameDurations, int overrideDuration) {
		this.view = view;
		this.frames = frames;
		this.frameDurations = frameDurations;
		this.overrideDuration = overrideDuration;
		this.lastFrame = frames.length - 1;
		playVariableWithOverride(0);
	}
	
	private void playFixed(final int index) {
		view.postDelayed(new Runnable() {
			public void run() {
				if (paused) {
					if (paused) {
						pendingMode = MODE_FIXED;
						pendingFrame = index;
						if (listener != null)
							listener.onAnimationHalt();
					}
					return;
				}
				
				// Frame 0 is shown on every loop, so with repeat on, onAnimationStart follows
				// every onAnimationRepeat: for three frames the order is start, repeat, start,
				// repeat.
				if (index == 0 && listener != null)
					listener.onAnimationStart();
				view.setBackgroundResource(frames[index]);
				if (index == lastFrame) {
					if (repeat) {
						if (listener != null)
							listener.onAnimationRepeat();
						playFixed(0);
					} else {
						if (listener != null)
							listener.onAnimationEnd();
					}
				} else {
					playFixed(index + 1);
				}
			}
		}, this.frameDuration);
	}
	
	private void playFixedWithOverride(final int index) {
		view.postDelayed(new Runnable() {
			public void run() {
				if (paused) {
					if (paused) {
						pendingMode = MODE_FIXED_OVERRIDE;
						pendingFrame = index;
					}
					return;
				}
				
				// Cleared as soon as frame 0 shows, so only the gap before each loop's first frame
				// is stretched: with frameDuration 100 and overrideDuration 1000 over three
				// frames, the delays run 100, 100, 100, then 1000, 100, 100.
				usingOverride = false;
				if (index == 0 && listener != null)
					listener.onAnimationStart();
				view.setBackgroundResource(frames[index]);
				if (index == lastFrame) {
					if (listener != null)
						listener.onAnimationRepeat();
					usingOverride = true;
					playFixedWithOverride(0);
				} else {
					playFixedWithOverride(index + 1);
				}
			}
		}, usingOverride && overrideDuration > 0 ? overrideDuration : frameDuration);
	}
	
	/**
	 * Entry i of frameDurations is the delay before frame i is shown, so the array needs one entry
	 * per frame.
	 */
	private void playVariable(final int index) {
		view.postDelayed(new Runnable() {
			public void run() {
				if (paused) {
					if (paused) {
						pendingMode = MODE_VARIABLE;
						pendingFrame = index;
						if (listener != null)
							listener.onAnimationHalt();
					}
					return;
				}
				
				if (index == 0 && listener != null)
					listener.onAnimationStart();
				view.setBackgroundResource(frames[index]);
				if (index == lastFrame) {
					if (repeat) {
						if (listener != null)
							listener.onAnimationRepeat();
						playVariable(0);
					} else {
						if (listener != null)
							listener.onAnimationEnd();
					}
				} else {
					playVariable(index + 1);
				}
			}
		}, frameDurations[index]);
	}

	private void playVariableWithOverride(final int index) {
		view.postDelayed(new Runnable() {
			public void run() {
				// The override modes park the tick without calling onAnimationHalt.
				if (paused) {
					pendingMode = MODE_VARIABLE_OVERRIDE;
					pendingFrame = index;
					return;
				}
				
				if (index == 0 && listener != null)
					listener.onAnimationStart();
				view.setBackgroundResource(frames[index]);
				if (index == lastFrame) {
					if (listener != null)
						listener.onAnimationRepeat();
					usingOverride = true;
					playVariableWithOverride(0);
				} else {
					playVariableWithOverride(index + 1);
				}
			}
		}, usingOverride && overrideDuration > 0 ? overrideDuration : frameDurations[index]);
	}
	
	public boolean isPaused() {
		return paused;
	}
	
	public void pause() {
		this.paused = true;
	}
	
	/**
	 * Only pauses: the tick already posted still runs once, parks itself and, in the two
	 * non-override modes, fires onAnimationHalt.
	 */
	public void release() {
		pause();
	}
	
	/**
	 * A frame is replayed only if a tick already fired while paused. If resume() comes before
	 * that, the original tick continues, so ticks are never doubled. The replay clears
	 * pendingMode, and pendingMode 0 matches no case, so nothing is posted.
	 */
	public void resume() {
		if (paused) {
			paused = false;
			switch (pendingMode) {
				case MODE_FIXED:
					playFixed(pendingFrame);
					break;
				case MODE_FIXED_OVERRIDE:
					playFixedWithOverride(pendingFrame);
					break;
				case MODE_VARIABLE:
					playVariable(pendingFrame);
					break;
				case MODE_VARIABLE_OVERRIDE:
					playVariableWithOverride(pendingFrame);
					break;
			}
			pendingMode = 0;
		}
	}
	
	public void setListener(AnimationListener listener) {
		this.listener = listener;
	}
	
	/**
	 * These callbacks run inside the posted ticks, on the view's UI thread.
	 */
	public interface AnimationListener {
		/**动画开始*/
		void onAnimationStart();
		/**动画重复*/
		void onAnimationRepeat();
		/**动画结束*/
		void onAnimationEnd();
		/**正在播放中暂停效果*/
		void onAnimationHalt();
	}
	
}
