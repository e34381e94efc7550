/*
 * Adapts an account-consistency handler to the analyzer interface. loadArguments checks the
 * argument map, reads the config and report paths and an optional reset flag, and builds the
 * handler. getNewWorker then wraps each result in a ResultParser and asks the handler for a
 * worker. loadArguments must succeed before getNewWorker, which otherwise throws.
 */
package cmg.tools.ffs.analyzer.accountconsistency;

import cmg.tools.ffs.engine.analyze.Analyzer;
import cmg.tools.ffs.engine.result.Result;

import com.ericsson.em.tools.accountconsistency.AccountConsistencyHandler;

import java.util.Map;

public class AccountConsistency implements Analyzer
{

	private AccountConsistencyHandler accountConsistencyHandler;

	private static final String RESET = "reset";

	private static final String TRUE = "true";

	private static final String REPORT = "report";

	private static final String CONFIG = "config";

	/**
	 * Used when the arguments have no reset key, so reset defaults to on.
	 */
	private static final boolean RESET_DEFAULT = true;

	private boolean init = false;

	private String name;

	@Override
	public Runnable getNewWorker(final Result result) throws Exception
	{
		if (init && accountConsistencyHandler != null)
		{
			return accountConsistencyHandler.getConsistencyWorker(new ResultParser(result));
		}

		throw new Exception(name + " not Initialized: Arguments not loaded.");
	}

	@Override
	public boolean loadArguments(final Map<String, Object> arguments) throws Exception
	{
		checkArguments(arguments);

		final String configFile = (String) arguments.get(CONFIG);
		final String reportFile = (String) arguments.get(REPORT);
		boolean reset = RESET_DEFAULT;

		if (arguments.containsKey(RESET))
		{
			// Only a case-insensitive "true" keeps reset on; any other string, such as "yes",
			// turns it off.
			reset = TRUE.equalsIgnoreCase((String) arguments.get(RESET));
		}

		accountConsistencyHandler = new AccountConsistencyHandler(configFile, reportFile, reset);
		init = true;

		return init;
	}

	private void checkArguments(final Map<String, Object> arguments) throws Exception
	{
		// When both keys are absent, one message names both; otherwise the next two checks name
		// the single missing key.
		if (arguments == null || arguments.isEmpty() || !(arguments.containsKey(CONFIG) || arguments.containsKey(REPORT)))
		{
			throw new Exception(name + ": Missing mandatory arguments: " + CONFIG + ", " + REPORT);
		}

		if (!arguments.containsKey(CONFIG))
		{
			throw new Exception(name + ": Missing mandatory argument: " + CONFIG);
		}

		if (!arguments.containsKey(REPORT))
		{
			throw new Exception(name + ": Missing mandatory argument: " + REPORT);
		}
	}

	@Override
	public void shutdown()
	{
		// The handler is null until loadArguments succeeds, so calling shutdown earlier does
		// nothing.
		if (accountConsistencyHandler != null)
		{
			accountConsistencyHandler.shutdown();
		}
	}

	/**
	 * Use with care!
	 *
	 * @return {@link #accountConsistencyHandler}
	 */
	public AccountConsistencyHandler getAccountConsistencyHandler()
	{
		return accountConsistencyHandler;
	}

	@Override
	public void setName(final String name)
	{
		this.name = name;
	}

	@Override
	public String getName()
	{
		return name;
	}
}
