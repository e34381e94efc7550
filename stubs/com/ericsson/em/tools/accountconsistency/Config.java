// Stand-in for the account consistency library: request types read from a properties file.
package com.ericsson.em.tools.accountconsistency;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class Config
{

	private final Map<String, RequestType> requestTypes = new HashMap<>();

	/** A key without a dot is a URI, its value the type; keys URI.* describe it. */
	public Config(final String configFile) throws IOException
	{
		final Properties properties = new Properties();
		try (Reader reader = Files.newBufferedReader(Path.of(configFile)))
		{
			properties.load(reader);
		}
		for (final String key : properties.stringPropertyNames())
		{
			if (!key.contains("."))
			{
				requestTypes.put(key, new RequestType(properties, key));
			}
		}
	}

	public Map<String, RequestType> getRequestTypes()
	{
		return requestTypes;
	}

	public static boolean isNumber(final String value)
	{
		return value != null && value.matches("-?\\d+(\\.\\d+)?");
	}
}
