// Stand-in for the account consistency library: one parsed result.
package com.ericsson.em.tools.accountconsistency;

import java.util.Map;

public class ResultData
{

	private final String uri;

	private final String type;

	private final Map<String, String> values;

	private final boolean ok;

	public ResultData(final String uri, final String type, final Map<String, String> values, final boolean ok)
	{
		this.uri = uri;
		this.type = type;
		this.values = values;
		this.ok = ok;
	}

	public String getUri()
	{
		return uri;
	}

	public String getType()
	{
		return type;
	}

	public Map<String, String> getValues()
	{
		return values;
	}

	public boolean isOk()
	{
		return ok;
	}
}
