/*
 * ProgressException thrown when a parallel job is interrupted, or fails with a null or non-runtime
 * cause.
 */
package jcf.cmd.progress.parallel.impl;

import jcf.cmd.progress.ProgressException;

public class ParallelLogicException extends ProgressException {

    private static final long serialVersionUID = 1L;

    public ParallelLogicException(String message, Throwable t) {
        super(message, t);
    }
}
