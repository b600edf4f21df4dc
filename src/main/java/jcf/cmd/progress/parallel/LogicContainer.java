/*
 * Collects ProgressiveRunnable tasks so they can later be run as one group.
 */
package jcf.cmd.progress.parallel;

public interface LogicContainer {
    void add(ProgressiveRunnable r);
}
