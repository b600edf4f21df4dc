package jcf.cmd.runner;

/**
 * interface of container of CommandLineRunner
 *
 */
public interface CommandLineRunnerRepository {

	/**
	 * get registered Runner associated with command name
	 *
	 * @param command command name of command-line
	 * @return CommandLineRunners
	 */
	CommandLineRunner getRunner(String command);

	/**
	 * get all registered runners
	 * @return runners name as array
	 */
	String[] getRunners();

}
