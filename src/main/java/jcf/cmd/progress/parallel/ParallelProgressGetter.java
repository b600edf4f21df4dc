/*
 * Read side of parallel progress: overall status, job count, and each job's counters and message.
 */
package jcf.cmd.progress.parallel;

public interface ParallelProgressGetter {
	int getJobCount();
	String getStatus();
	
	int getTotal(int jobId);
	int getCurrent(int jobId);
	int getError(int jobId);
	String getMessage(int jobId);
}
