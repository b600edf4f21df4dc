package jcf.cmd.cron.monitor;

/**
 * Reports whether schedules changed and, when asked, feeds each loaded schedule to an updater.
 */
public interface ScheduleChangeChecker {

    /**
     * checks repository to see if any job scheduler setting has been modified
     *
     * @return true=scheduling refresh is needed
     */
    boolean isModified();

    /**
     * load schedules and refresh properties
     */
    void load(ScheduleUpdater listener);
}
