package jcf.cmd.issue;

/**
 * An issue handed to an IssueHandler; what it holds is up to the caller.
 */
public class Issue {
}
