/*
 * Writes one job's progress into a shared ProgressWriter, under names made of a prefix plus the
 * job index; job 2's error count goes to "error2". The fields must have been declared by
 * SimpleParallelLogicContainer.prepare for that index.
 */
package jcf.cmd.progress.parallel.impl;

import jcf.cmd.progress.parallel.ParallelProgressSetter;
import jcf.cmd.progress.writer.ProgressWriter;

public class SimpleParallelProgressSetter implements ParallelProgressSetter {
	private ProgressWriter progressWriter;
	/**
	 * Index given by the container, matching the task's position in its list.
	 */
	private int jobId;
	
	/**
	 * SimpleParallelProgressGetter builds the same names from these prefixes to read values back,
	 * so both sides must use identical prefixes.
	 */
	public static String MESSAGE_PREFIX = "message";
	public static String ERROR_PREFIX = "error";
	public static String CURRENT_PREFIX = "current";
	public static String TOTAL_PREFIX = "total";
	
	public SimpleParallelProgressSetter(ProgressWriter progressWriter, int jobId) {
		this.progressWriter = progressWriter;
		this.jobId = jobId;
	}
	
	public void setTotal(int total) {
		progressWriter.setInt(TOTAL_PREFIX + jobId, total);
	}
	
	public void setCurrent(int current) {
		progressWriter.setInt(CURRENT_PREFIX + jobId, current);
	}
	
	public void setError(int error) {
		progressWriter.setInt(ERROR_PREFIX + jobId, error);
	}
	
	public void setMessage(String message) {
		progressWriter.setString(MESSAGE_PREFIX + jobId, message);
	}
}
