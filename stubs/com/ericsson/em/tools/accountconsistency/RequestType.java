// Stand-in for the account consistency library: the fields and rates of one request type.
package com.ericsson.em.tools.accountconsistency;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RequestType
{

	private final Properties properties;

	private final String uri;

	private final Map<String, Pattern> request;

	private final Map<String, Pattern> response;

	private final List<String> required;

	RequestType(final Properties properties, final String uri)
	{
		this.properties = properties;
		this.uri = uri;
		request = patterns(fields("request"));
		response = patterns(fields("response"));
		required = fields("required");
	}

	private List<String> fields(final String key)
	{
		final String value = properties.getProperty(uri + "." + key, "");
		return value.isEmpty() ? List.of() : List.of(value.split("\\s*,\\s*"));
	}

	public String getType()
	{
		return properties.getProperty(uri);
	}

	public Map<String, String> parseRequest(final String data)
	{
		return find(request, data);
	}

	public Map<String, String> parseResponse(final String body)
	{
		return find(response, body);
	}

	/** Matches each field written as name=value (form data) or "name":value (JSON). */
	private static Map<String, Pattern> patterns(final List<String> fields)
	{
		final Map<String, Pattern> patterns = new HashMap<>();
		for (final String field : fields)
		{
			patterns.put(field, Pattern.compile("(?:^|[&{,\\s])\"?" + Pattern.quote(field) + "\"?\\s*[=:]\\s*\"?([^&\",}\\s]*)"));
		}
		return patterns;
	}

	private static Map<String, String> find(final Map<String, Pattern> patterns, final String text)
	{
		final Map<String, String> values = new HashMap<>();
		patterns.forEach((field, pattern) ->
		{
			final Matcher m = pattern.matcher(text);
			if (m.find())
			{
				values.put(field, m.group(1));
			}
		});
		return values;
	}

	public Map<String, String> calculateFeeCommissionLoyalty(final BigDecimal amount)
	{
		final Map<String, String> values = new HashMap<>();
		for (final String rate : List.of("fee", "commission", "loyalty"))
		{
			values.put(rate, amount.multiply(new BigDecimal(properties.getProperty(uri + "." + rate, "0"))).toPlainString());
		}
		return values;
	}

	public boolean hasRequiredField(final String field)
	{
		return required.contains(field);
	}
}
