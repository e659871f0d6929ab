/*
 * Animates an image view by cycling through a set of drawable frames, one per second.
 * setActionPoseResIds must be called before start, or start throws. start runs a CountDownTimer of
 * Long.MAX_VALUE length whose ticks advance the frame index, wrapping by the frame count. stop
 * cancels that timer.
 */
package slim.women.exercise.workout.action;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class ActionView extends AppCompatImageView {
	private int poseCount;
	private int[] poseResIds;
	private int index;
	private PoseTimer timer;

	public ActionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
	}

	private void showPose(int index) {
		int res = poseResIds[index];
		// Any exception from setImageResource is caught, so the previous image stays on screen.
		try {
			setImageResource(res);
		}catch (Exception e){

		}
	}

	public void start() {
		if (poseResIds == null) {
			throw new RuntimeException("You should call setActionPoseResIds first");
		}
		if (timer == null) {
			timer = new PoseTimer(Long.MAX_VALUE, 1000L);
		}
		// Cancelling first makes a repeated start restart the one shared timer from a fresh tick.
		timer.cancel();
		timer.start();
	}

	public void stop() {
		if (timer != null) {
			timer.cancel();
		}
	}

	public void setPoseIndex(int index) {
		// The index wraps modulo the frame count; with 3 frames, index 4 shows frame 1. An empty
		// frame array makes this an integer division by zero.
		this.index = index % poseCount;
		showPose(this.index);
	}

	public void setActionPoseResIds(int[] poseResIds) {
		if (poseResIds == null) {
			throw new IllegalArgumentException("actionRes can not be null");
		}
		this.poseResIds = poseResIds;
		poseCount = poseResIds.length;
	}

	private class PoseTimer extends CountDownTimer {

		public PoseTimer(long millisInFuture, long interval) {
			super(millisInFuture, interval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Increments the outer view's index; setPoseIndex stores the wrapped value, so the
			// index stays below the frame count.
			index++;
			setPoseIndex(index);
		}

		@Override
		public void onFinish() {

		}
	}
}
