/*
 * Single-method callback that is handed an Issue to report.
 */
package jcf.cmd.issue;

public interface IssueHandler {
    void report(Issue issue);
}
