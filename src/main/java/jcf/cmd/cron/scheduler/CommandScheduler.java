package jcf.cmd.cron.scheduler;

/**
 * Registers, clears and runs scheduled commands; unscheduleAllJobs removes every entry, not one.
 */
public interface CommandScheduler {

    /**
     * registers a job schedule
     * 
     * @param schedule   job schedule entry
     * @param commandId  job schedule id
     * @param commandName   actual command name to execute
     */
    void scheduleJob(String schedule, String commandId, String[] cmd, String commandName);

    /**
     * unregisters ALL job schedules
     */
    void unscheduleAllJobs();

    void start();
    void shutdown();
}
