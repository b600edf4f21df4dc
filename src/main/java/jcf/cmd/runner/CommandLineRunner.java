package jcf.cmd.runner;

/**
 * interface of command-line runner<br>
 * to execute any desired methods
 *
 */
public interface CommandLineRunner {

	/**
	 * executer of this runner
	 *
	 * @param commands command-line arguments
	 */
	void run(String[] commands);

}
