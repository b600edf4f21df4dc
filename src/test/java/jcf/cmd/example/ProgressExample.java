/*
 * Runs counting tasks in parallel and records their progress in a file, or reads such a file back
 * and prints it. For "run", each TOTAL argument becomes one ProgressiveRunnable added to a
 * SimpleParallelLogicContainer. The container's prepare builds the writer over the mapped file,
 * and run then executes the tasks with it. The file writer is closed afterwards, even when a task
 * fails. For "show", the whole file is parsed by SimpleParallelProgressGetter, which supplies the
 * overall status and each job's counts and message.
 */
package jcf.cmd.example;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import jcf.cmd.progress.builder.ProgressWriterBuilderImpl;
import jcf.cmd.progress.parallel.ParallelProgressSetter;
import jcf.cmd.progress.parallel.ProgressiveRunnable;
import jcf.cmd.progress.parallel.impl.SimpleParallelLogicContainer;
import jcf.cmd.progress.parallel.impl.SimpleParallelProgressGetter;
import jcf.cmd.progress.writer.MappedFileWriter;

import org.springframework.core.task.SimpleAsyncTaskExecutor;

/**
 * Example caller: "run FILE TOTAL..." counts one task per TOTAL in parallel and records their
 * progress in FILE; "show FILE" prints the record that FILE holds.
 */
public class ProgressExample {

    public static void main(String[] args) throws IOException {
        // More than two arguments are needed so that at least one TOTAL follows FILE; after run
        // returns, control falls through to show, so the new record is printed straight away.
        if (args.length > 2 && args[0].equals("run")) {
            run(args);
        } else if (args.length != 2 || !args[0].equals("show")) {
            System.out.println("usage: run FILE TOTAL... | show FILE");
            return;
        }
        show(args[1]);
    }

    private static void run(String[] args) {
        SimpleParallelLogicContainer container = new SimpleParallelLogicContainer(new SimpleAsyncTaskExecutor());

        for (int i = 2; i < args.length; ++i) {
            // A non-numeric TOTAL makes parseInt throw here, before any task is added or run, and
            // the exception leaves main.
            final int total = Integer.parseInt(args[i]);

            container.add(new ProgressiveRunnable() {
                @Override
                public void run(ParallelProgressSetter progress) {
                    // The task throws this RuntimeException itself, and it surfaces from
                    // container.run, where the catch below prints its message.
                    if (total < 0) {
                        throw new IllegalArgumentException("negative total: " + total);
                    }
                    progress.setTotal(total);
                    // Counting from 1 to total means the last current equals total; a total of 0
                    // sets neither current nor a message.
                    for (int current = 1; current <= total; ++current) {
                        progress.setCurrent(current);
                        progress.setMessage("step " + current + " of " + total);
                    }
                }
            });
        }

        MappedFileWriter mappedFileWriter = new MappedFileWriter(new File(args[1]));
        try {
            // prepare must come first: it turns the builder into the writer that run hands to the
            // tasks.
            container.run(container.prepare(new ProgressWriterBuilderImpl(mappedFileWriter)));
        } catch (RuntimeException e) {
            System.out.println(e.getMessage());
        } finally {
            // Closing in finally releases the mapped file whether the tasks finished or one threw.
            mappedFileWriter.close();
        }
    }

    private static void show(String file) throws IOException {
        SimpleParallelProgressGetter getter = new SimpleParallelProgressGetter(Files.readAllBytes(Paths.get(file)));

        System.out.println("status: " + getter.getStatus() + ", jobs: " + getter.getJobCount());
        // Jobs are numbered from 0 in the order their tasks were added to the container.
        for (int j = 0; j < getter.getJobCount(); ++j) {
            System.out.println("job " + j + ": " + getter.getCurrent(j) + " of " + getter.getTotal(j) + ", "
                    + getter.getError(j) + " errors, " + getter.getMessage(j));
        }
    }
}
