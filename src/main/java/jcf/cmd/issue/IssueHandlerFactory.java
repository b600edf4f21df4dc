/*
 * Supplies an IssueHandler on request; how it is built is up to implementations.
 */
package jcf.cmd.issue;

public interface IssueHandlerFactory {
	IssueHandler getIssueHandler();
}
