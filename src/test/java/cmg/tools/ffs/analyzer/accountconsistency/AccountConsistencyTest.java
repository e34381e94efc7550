/*
 * Tests the AccountConsistency analyzer in two ways: as a whole run over the example results and
 * config through AbstractFramework.main, and directly through loadArguments, getNewWorker and
 * ResultParser. The end-to-end test checks the exact report lines, and that a second run with
 * reset=false appends to them.
 */
package cmg.tools.ffs.analyzer.accountconsistency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import cmg.tools.ffs.AbstractFramework;
import cmg.tools.ffs.engine.result.Result;
import cmg.tools.ffs.engine.result.Result.CodeTypes;

import com.ericsson.em.tools.accountconsistency.Config;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AccountConsistencyTest
{

	/**
	 * JUnit creates a new temporary folder for each test and deletes it afterwards, so the first
	 * run's report file does not exist yet.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void runWritesReportAndAppendsWithoutReset() throws Exception
	{
		final Path report = folder.getRoot().toPath().resolve("report.txt");
		// The arguments are the analyzer class name, the results file, and then key=value
		// arguments for the analyzer.
		final String[] args = {AccountConsistency.class.getName(), "example/results.tsv", "config=example/config.properties", "report=" + report};
		// 4711 pays 100 + fee 1.00; 200 gets 100, pays 50 + 0.50; 300 gets 50 + 25.
		final List<String> expected = List.of("200 49.50", "300 75", "4711 -101.00", "commission 0.750",
				"failed transfer /money/transfer 1", "fee 1.50", "loyalty 3.00");
		AbstractFramework.main(args);
		assertEquals(expected, Files.readAllLines(report));

		final List<String> twice = new ArrayList<>(expected);
		twice.addAll(expected);
		// Arrays.copyOf pads the array to five elements, which leaves room for reset=false, so the
		// second run keeps the first report and the file holds the seven lines twice.
		final String[] again = Arrays.copyOf(args, 5);
		again[4] = "reset=false";
		AbstractFramework.main(again);
		assertEquals(twice, Files.readAllLines(report));
	}

	@Test
	public void analyzerErrorsNameTheMissingArgumentsAndLeaveItUninitialized()
	{
		final AccountConsistency analyzer = new AccountConsistency();
		analyzer.setName("AC");
		final String both = "AC: Missing mandatory arguments: config, report";
		// A null map and an empty map give the same message, which names both missing arguments in
		// the order config, report.
		assertEquals(both, assertThrows(Exception.class, () -> analyzer.loadArguments(null)).getMessage());
		assertEquals(both, assertThrows(Exception.class, () -> analyzer.loadArguments(Map.of())).getMessage());
		assertEquals("AC: Missing mandatory argument: config",
				assertThrows(Exception.class, () -> analyzer.loadArguments(Map.of("report", "r"))).getMessage());
		assertEquals("AC: Missing mandatory argument: report",
				assertThrows(Exception.class, () -> analyzer.loadArguments(Map.of("config", "c"))).getMessage());
		// With both arguments present, a config path that does not exist makes loadArguments fail
		// with IOException.
		assertThrows(IOException.class, () -> analyzer.loadArguments(Map.of("config", "missing", "report", "r")));
		// After all the failed loads, getNewWorker still reports that no arguments were loaded.
		assertEquals("AC not Initialized: Arguments not loaded.", assertThrows(Exception.class, () -> analyzer.getNewWorker(null)).getMessage());
	}

	private static Map<String, String> parse(final CodeTypes code, final String uri) throws Exception
	{
		// The amount "x" is not a number, and the Basic Authentication credential is "9:9"; the
		// incoming traffic data is null.
		final Map<String, Object> item = Map.of("URI", uri, ResultParser.DATA, "sender=1&amount=x", ResultParser.BASIC_AUTH, "9:9");
		return new ResultParser(new Result(item, null, code)).parse(new Config("example/config.properties")).getValues();
	}

	@Test
	public void parserGivesCredentialToReceiverAndNoFeeForBadAmount() throws Exception
	{
		final Map<String, String> values = parse(CodeTypes.OK, "http://h/money/transfer");
		assertEquals("9", values.get("receiver"));
		// The fee is 0 because the amount "x" cannot be read as a number.
		assertEquals(0, Double.parseDouble(values.get("fee")), 0);
		// An ERROR result yields no values at all.
		assertTrue(parse(CodeTypes.ERROR, "http://h/money/transfer").isEmpty());
	}

	@Test
	public void parserRejectsBadResults()
	{
		// A URI with no path and a path that is not in the config both throw
		// IllegalStateException.
		assertThrows(IllegalStateException.class, () -> parse(CodeTypes.OK, "nouri"));
		assertThrows(IllegalStateException.class, () -> parse(CodeTypes.OK, "http://h/money/unknown"));
		// Null item data with a null config is rejected with IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> new ResultParser(new Result(null, null, CodeTypes.OK)).parse(null));
	}
}
