// Stand-in for the test framework: its main loads one analyzer and hands it each result of a file.
package cmg.tools.ffs;

import cmg.tools.ffs.engine.analyze.Analyzer;
import cmg.tools.ffs.engine.result.Result;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public abstract class AbstractFramework
{

	/** The value under key as text, "" when there is none. */
	public static String getValueFromKey(final String key, final Map<String, Object> data)
	{
		final Object value = data == null ? null : data.get(key);
		return value == null ? "" : value.toString();
	}

	/** Arguments: analyzer class, results file, then key=value arguments for the analyzer. */
	public static void main(final String[] args) throws Exception
	{
		final Analyzer analyzer = (Analyzer) Class.forName(args[0]).getDeclaredConstructor().newInstance();
		analyzer.setName(analyzer.getClass().getSimpleName());
		final Map<String, Object> arguments = new HashMap<>();
		for (int i = 2; i < args.length; i++)
		{
			final String[] pair = args[i].split("=", 2);
			arguments.put(pair[0], pair[1]);
		}
		analyzer.loadArguments(arguments);

		for (final String line : Files.readAllLines(Path.of(args[1])))
		{
			final String[] fields = Arrays.copyOf(line.split("\t"), 5);
			final Map<String, Object> itemData = new HashMap<>();
			itemData.put("URI", fields[1]);
			itemData.put("data", fields[2]);
			itemData.put("Basic Authentication", fields[4]);
			final HashMap<String, Object> traffic = new HashMap<>();
			traffic.put("body", fields[3]);
			try
			{
				analyzer.getNewWorker(new Result(itemData, traffic, Result.CodeTypes.valueOf(fields[0]))).run();
			}
			catch (final RuntimeException e)
			{
				System.err.println(e.getMessage());
			}
		}
		analyzer.shutdown();
	}
}
