// Stand-in for the account consistency library: sums balances, fees and failures and writes the report.
package com.ericsson.em.tools.accountconsistency;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class AccountConsistencyHandler
{

	private final Config config;

	private final Path report;

	private final Map<String, BigDecimal> sums = new TreeMap<>();

	/** Reads the config; with reset, deletes the report of an earlier run. */
	public AccountConsistencyHandler(final String configFile, final String reportFile, final boolean reset) throws IOException
	{
		config = new Config(configFile);
		report = Path.of(reportFile);
		if (reset)
		{
			Files.deleteIfExists(report);
		}
	}

	public Runnable getConsistencyWorker(final Parser parser)
	{
		return () -> add(parser.parse(config));
	}

	private synchronized void add(final ResultData data)
	{
		if (!data.isOk())
		{
			add("failed " + data.getType() + " " + data.getUri(), BigDecimal.ONE);
			return;
		}
		final Map<String, String> values = data.getValues();
		final BigDecimal amount = number(values.get("amount"));
		final BigDecimal fee = number(values.get("fee"));
		add(values.get("sender"), amount.add(fee).negate());
		add(values.get("receiver"), amount);
		add("fee", fee);
		add("commission", number(values.get("commission")));
		add("loyalty", number(values.get("loyalty")));
	}

	private void add(final String key, final BigDecimal value)
	{
		if (key != null)
		{
			sums.merge(key, value, BigDecimal::add);
		}
	}

	private static BigDecimal number(final String value)
	{
		return Config.isNumber(value) ? new BigDecimal(value) : BigDecimal.ZERO;
	}

	/** Appends one line "key sum" per sum, sorted by key. */
	public synchronized void shutdown()
	{
		final List<String> lines = new ArrayList<>();
		sums.forEach((key, sum) -> lines.add(key + " " + sum.toPlainString()));
		try
		{
			Files.write(report, lines, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		}
		catch (final IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}
}
