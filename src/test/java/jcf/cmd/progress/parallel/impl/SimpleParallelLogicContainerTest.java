/*
 * Runs two ProgressiveRunnables through SimpleParallelLogicContainer on a SimpleAsyncTaskExecutor,
 * recording progress in a mapped file. The file is then parsed with SimpleParallelProgressGetter.
 * Task n sets total n*10, current n, errors n+1 and message "job n", and may then throw. The tests
 * cover normal completion and the FAILED status. They also check how RuntimeExceptions and Errors
 * leave run, and what a too-short byte array yields.
 */
package jcf.cmd.progress.parallel.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import jcf.cmd.progress.builder.ProgressWriterBuilderImpl;
import jcf.cmd.progress.parallel.ParallelProgressSetter;
import jcf.cmd.progress.parallel.ProgressiveRunnable;
import jcf.cmd.progress.writer.MappedFileWriter;
import jcf.cmd.progress.writer.ProgressWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.core.task.SimpleAsyncTaskExecutor;

public class SimpleParallelLogicContainerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File file;

    /**
     * failure must be null, a RuntimeException or an Error; any other Throwable would fail the
     * cast to Error.
     */
    private static ProgressiveRunnable task(final int n, final Throwable failure) {
        return new ProgressiveRunnable() {
            @Override
            public void run(ParallelProgressSetter progress) {
                // Progress is set before anything is thrown, so a failing task's values still
                // reach the file.
                progress.setTotal(n * 10);
                progress.setCurrent(n);
                progress.setError(n + 1);
                progress.setMessage("job " + n);
                if (failure instanceof RuntimeException) {
                    throw (RuntimeException) failure;
                } else if (failure != null) {
                    throw (Error) failure;
                }
            }
        };
    }

    private SimpleParallelProgressGetter run(Throwable failure) throws Exception {
        file = folder.newFile();
        MappedFileWriter mapped = new MappedFileWriter(file);
        SimpleParallelLogicContainer container = new SimpleParallelLogicContainer(new SimpleAsyncTaskExecutor());
        container.add(task(0, null));
        // Only task 1 gets the failure; task 0 always completes.
        container.add(task(1, failure));
        ProgressWriter writer = container.prepare(new ProgressWriterBuilderImpl(mapped));
        try {
            container.run(writer);
            // With a failure given, returning normally from run is itself a test failure.
            if (failure != null) {
                fail("run() did not throw");
            }
        } catch (RuntimeException e) {
            // an Error comes out wrapped, a RuntimeException as it was thrown
            assertSame(failure, failure instanceof Error ? ((ParallelLogicException) e).getCause() : e);
        } finally {
            // The file is closed and then read in every outcome, so a failed run's record is still
            // checked.
            mapped.close();
        }
        return new SimpleParallelProgressGetter(Files.readAllBytes(file.toPath()));
    }

    @Test
    public void runsTasksAndRecordsTheirProgress() throws Exception {
        SimpleParallelProgressGetter getter = run(null);
        // Two jobs with these fields produce a 160-byte file.
        assertEquals(160, file.length());
        assertEquals("COMPLETED", getter.getStatus());
        assertEquals(2, getter.getJobCount());
        for (int n = 0; n < 2; ++n) {
            // For n = 1 this expects total 10, current 1 and 2 errors.
            assertEquals(n * 10, getter.getTotal(n));
            assertEquals(n, getter.getCurrent(n));
            assertEquals(n + 1, getter.getError(n));
            assertEquals("job " + n, getter.getMessage(n));
        }
    }

    @Test
    public void failedTasksMarkTheRunFailed() throws Exception {
        assertEquals("FAILED", run(new IllegalStateException("boom")).getStatus());
        // This run only checks that the AssertionError comes out wrapped in
        // ParallelLogicException; its status is not asserted.
        run(new AssertionError("boom"));
    }

    @Test
    public void tooShortBytesGiveNoProgress() {
        // 47 bytes are too few for a record, and the getter reports NO PROGRESS and zero jobs
        // instead of throwing.
        SimpleParallelProgressGetter getter = new SimpleParallelProgressGetter(new byte[47]);
        assertEquals("NO PROGRESS", getter.getStatus());
        assertEquals(0, getter.getJobCount());
    }
}
