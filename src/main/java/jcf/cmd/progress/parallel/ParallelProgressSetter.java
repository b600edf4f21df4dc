/*
 * Write side a single job uses to publish its own counters and message.
 */
package jcf.cmd.progress.parallel;

public interface ParallelProgressSetter {
	void setCurrent(int current);
	void setTotal(int total);
	void setError(int count);
	void setMessage(String message);
}
