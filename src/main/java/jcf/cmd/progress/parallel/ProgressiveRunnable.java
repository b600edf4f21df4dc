/*
 * Runnable whose run() passes the task its injected progress setter. setProgress must be called
 * first, or run(progress) receives null.
 */
package jcf.cmd.progress.parallel;

public abstract class ProgressiveRunnable implements Runnable {
	private ParallelProgressSetter progress;
	
	public final void setProgress(ParallelProgressSetter progress) {
		this.progress = progress;
	}
	
	public final void run() {
		run(progress);
	}
	
	public abstract void run(ParallelProgressSetter progress);
}
