/*
 * Reads a progress snapshot that SimpleParallelLogicContainer wrote, from a byte array.
 * Construction first reads only the header (status and job count) to learn how many per-job blocks
 * follow. It then builds a full reader with the same field order the container declared, and keeps
 * a getter backed by it. If any step throws, it keeps a getter that reports NO PROGRESS with zeros
 * instead, so the constructor itself never throws. Every public getter just delegates to the
 * instance chosen.
 */
package jcf.cmd.progress.parallel.impl;

import jcf.cmd.progress.builder.ProgressReaderBuilder;
import jcf.cmd.progress.parallel.ParallelProgressGetter;
import jcf.cmd.progress.reader.ProgressReader;

public class SimpleParallelProgressGetter implements ParallelProgressGetter {
    /**
     * Set once in the constructor and never replaced afterwards.
     */
    private ParallelProgressGetter instance;
    
    /**
     * Fallback used when the bytes cannot be parsed; it returns 0 or "N/A" for any jobId, whether
     * or not that job exists.
     */
    private static class EmptyParallelProgressGetter implements
            ParallelProgressGetter {

        @Override
        public int getTotal(int jobId) {
            return 0;
        }

        @Override
        public String getStatus() {
            return "NO PROGRESS";
        }

        @Override
        public String getMessage(int jobId) {
            return "N/A";
        }

        @Override
        public int getJobCount() {
            return 0;
        }

        @Override
        public int getError(int jobId) {
            return 0;
        }

        @Override
        public int getCurrent(int jobId) {
            return 0;
        }
    }

    /**
     * Maps each query to the field name the setter writes, so getCurrent(3) reads "current3" and
     * getStatus reads "status".
     */
    private static class NormalParallelProgressGetter implements
            ParallelProgressGetter {
        private ProgressReader reader;

        public NormalParallelProgressGetter(ProgressReader reader) {
            this.reader = reader;
        }

        @Override
        public int getTotal(int jobId) {
            return reader
                    .getInt(SimpleParallelProgressSetter.TOTAL_PREFIX + jobId);
        }

        @Override
        public int getCurrent(int jobId) {
            return reader
                    .getInt(SimpleParallelProgressSetter.CURRENT_PREFIX + jobId);
        }

        @Override
        public int getError(int jobId) {
            return reader
                    .getInt(SimpleParallelProgressSetter.ERROR_PREFIX + jobId);
        }

        @Override
        public String getMessage(int jobId) {
            return reader
                    .getString(SimpleParallelProgressSetter.MESSAGE_PREFIX
                            + jobId);
        }

        @Override
        public int getJobCount() {
            return reader.getInt(SimpleParallelLogicContainer.JOB_COUNT_LABEL);
        }

        @Override
        public String getStatus() {
            return reader.getString(SimpleParallelLogicContainer.STATUS_LABEL);
        }

    }

    /**
     * Any Exception from reading the header or building the full reader selects the empty getter;
     * the cause is discarded.
     */
    public SimpleParallelProgressGetter(byte[] input) {
        try {
            instance = new NormalParallelProgressGetter(getProgressReader(input));
        } catch (Exception e) {
            instance = new EmptyParallelProgressGetter();
        }
    }

    /**
     * Unlike the constructor, this method catches nothing, so a failure while reading the header
     * or resetting propagates to the caller.
     */
    public ProgressReader getProgressReader(byte[] input) {
        // The count has to be known before the full layout can be sized. A count of 2 adds eight
        // fields after the header, total0 through message1.
        int jobCount = getJobCount(input);

        ProgressReaderBuilder builder = new ProgressReaderBuilder();

        builder.addString(SimpleParallelLogicContainer.STATUS_LABEL,
                SimpleParallelLogicContainer.STATUS_LEN);
        builder.addInt(SimpleParallelLogicContainer.JOB_COUNT_LABEL);

        // A zero or negative count adds no job fields and leaves only the header.
        for (int i = 0; i < jobCount; ++i) {
            builder.addInt(SimpleParallelProgressSetter.TOTAL_PREFIX + i);
            builder.addInt(SimpleParallelProgressSetter.CURRENT_PREFIX + i);
            builder.addInt(SimpleParallelProgressSetter.ERROR_PREFIX + i);
            builder.addString(SimpleParallelProgressSetter.MESSAGE_PREFIX + i,
                    SimpleParallelLogicContainer.MESSAGE_LEN);
        }

        // The reader is built for this layout, then pointed at the same input bytes.
        ProgressReader reader = builder.build();
        reader.reset(input);

        return reader;
    }

    /**
     * Header-only layout matching the first two fields the container declares, so jobCount sits at
     * the same offset whatever count was written.
     */
    private int getJobCount(byte[] input) {
        ProgressReaderBuilder builder = new ProgressReaderBuilder();

        builder.addString(SimpleParallelLogicContainer.STATUS_LABEL,
                SimpleParallelLogicContainer.STATUS_LEN);
        builder.addInt(SimpleParallelLogicContainer.JOB_COUNT_LABEL);

        ProgressReader headerReader = builder.build();
        headerReader.reset(input);

        return headerReader
                .getInt(SimpleParallelLogicContainer.JOB_COUNT_LABEL);
    }

    @Override
    public int getJobCount() {
        return instance.getJobCount();
    }

    @Override
    public String getStatus() {
        return instance.getStatus();
    }

    @Override
    public int getTotal(int jobId) {
        return instance.getTotal(jobId);
    }

    @Override
    public int getCurrent(int jobId) {
        return instance.getCurrent(jobId);
    }

    @Override
    public int getError(int jobId) {
        return instance.getError(jobId);
    }

    @Override
    public String getMessage(int jobId) {
        return instance.getMessage(jobId);
    }
}
