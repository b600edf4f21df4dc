/*
 * Runs a list of ProgressiveRunnable tasks on a Spring TaskExecutor and records their progress
 * through a ProgressWriter. Callers add tasks, call prepare with a builder, then call run with the
 * writer that prepare returned. prepare reserves one block of fields for each task added so far.
 * run marks the status RUNNING, gives each task a setter bound to its index, and waits for every
 * task. It ends with COMPLETED, or with FAILED when the first error is seen.
 */
package jcf.cmd.progress.parallel.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletionService;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorCompletionService;

import jcf.cmd.progress.builder.ProgressWriterBuilder;
import jcf.cmd.progress.parallel.LogicContainer;
import jcf.cmd.progress.parallel.ProgressiveRunnable;
import jcf.cmd.progress.writer.ProgressWriter;

import org.springframework.core.task.TaskExecutor;

public class SimpleParallelLogicContainer implements LogicContainer {

	/**
	 * Both lengths are payload sizes passed to addString; SimpleParallelProgressGetter reuses them
	 * to size its reader.
	 */
	public static final int MESSAGE_LEN = 40;
	public static final String JOB_COUNT_LABEL = "jobCount";
	public static final String STATUS_LABEL = "status";
	public static final int STATUS_LEN = 40;
	
	private TaskExecutor executor;
	private List<ProgressiveRunnable> collection = new ArrayList<ProgressiveRunnable>();
	
	public SimpleParallelLogicContainer(TaskExecutor executor) {
		this.executor = executor;
	}
	
	/**
	 * Layout is status, jobCount, then total, current, error and message for each task index.
	 * SimpleParallelProgressGetter rebuilds exactly this order to read the bytes, so the two must
	 * change together.
	 */
	public ProgressWriter prepare(ProgressWriterBuilder builder) {
		builder.addString(STATUS_LABEL, STATUS_LEN);
		builder.addInt(JOB_COUNT_LABEL);
		
		for (int i = 0; i < collection.size(); ++i) {
			builder.addInt(SimpleParallelProgressSetter.TOTAL_PREFIX + i);
			builder.addInt(SimpleParallelProgressSetter.CURRENT_PREFIX + i);
			builder.addInt(SimpleParallelProgressSetter.ERROR_PREFIX + i);
			builder.addString(SimpleParallelProgressSetter.MESSAGE_PREFIX + i, MESSAGE_LEN);
		}
		
		return builder.build();
	}
	
	/**
	 * Assumes no tasks were added after prepare; a task at an index prepare did not declare would
	 * write to undeclared field names.
	 */
	public void run(ProgressWriter progressWriter) {
		progressWriter.setString(STATUS_LABEL, "RUNNING");
		progressWriter.setInt(JOB_COUNT_LABEL, collection.size());
		
		CompletionService<Boolean> ecs = new ExecutorCompletionService<Boolean>(executor);
		
		for (int i = 0; i < collection.size(); ++i) {
			ProgressiveRunnable task = collection.get(i);
			
			// Task i writes to names suffixed with i, so the first task writes total0, current0,
			// error0 and message0.
			task.setProgress(new SimpleParallelProgressSetter(progressWriter, i));
			ecs.submit(task, true);
		}
		
		// Futures arrive in completion order, not submission order. The first failure stops the
		// waiting, and the remaining tasks are not cancelled here.
		for (int i = 0; i < collection.size(); ++i) {
			try {
				ecs.take().get();
			} catch (InterruptedException e) {
				progressWriter.setString(STATUS_LABEL, "FAILED");
				throw new ParallelLogicException("threaded job interrupted", e);
			} catch (ExecutionException e) {
				progressWriter.setString(STATUS_LABEL, "FAILED");
				
				Throwable cause = e.getCause();
				
				if (cause == null) {
					throw new ParallelLogicException("threaded job failure", e);
				} else if (cause instanceof RuntimeException) {
					throw (RuntimeException) cause;
				} else {
					throw new ParallelLogicException("threaded job failure", cause);
				}
			}
		}
		
		// Reached only when every task finished without error.
		progressWriter.setString(STATUS_LABEL, "COMPLETED");
	}

	@Override
	public void add(ProgressiveRunnable r) {
		collection.add(r);
	}
}
