/*
 * Callback that receives one schedule entry with its command id and name.
 */
package jcf.cmd.cron.monitor;

public interface ScheduleUpdater {
    void updateSchedule(String schedule, String commandId, String commandName);
}
