package cmg.tools.ffs.analyzer.accountconsistency;

import cmg.tools.ffs.AbstractFramework;
import cmg.tools.ffs.engine.result.Result;

import com.ericsson.em.tools.accountconsistency.Config;
import com.ericsson.em.tools.accountconsistency.Parser;
import com.ericsson.em.tools.accountconsistency.RequestType;
import com.ericsson.em.tools.accountconsistency.ResultData;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns one Result into ResultData for the account consistency handler.
 */
public class ResultParser implements Parser
{

	private final Result result;

	/**
	 * The whole credential must be digits, optionally followed by colons and digits; group 1 keeps
	 * the leading digits, e.g. "4711:0" gives "4711".
	 */
	private static final Pattern basicAuthPattern = Pattern.compile("(\\d+):*\\d*");

	private static final Pattern uriPattern = Pattern.compile("\\S*(/\\w*/\\w+)$");


	public static final String BASIC_AUTH = "Basic Authentication";

	public static final String DATA = "data";

	public static final String BODY = "body";

	/**
	 * Expects the {@link Result result}'s item data, incomming traffic and code to be set.
	 *
	 *
	 * @param result containing at least item data
	 */
	public ResultParser(final Result result)
	{
		this.result = result;
	}

	@SuppressWarnings("boxing")
	@Override
	public ResultData parse(final Config config)
	{
		if (result == null || result.getItemData() == null)
		{
			throw new IllegalArgumentException("Missing request data! " + ( result != null ? result.toString() : ""));
		}

		// Failed results still need a known request type but carry an empty value map.
		final boolean ok = (result.getCodeTypeAsLevel() == Result.CodeTypes.OK);
		final String uri = getURI(result);

		if (uri == null || uri == "")
		{
			throw new IllegalArgumentException("Missing URI! " + result.toString());
		}

		final RequestType requestType = config.getRequestTypes().get(uri);

		if (requestType == null)
		{
			throw new IllegalStateException(uri + ": RequestType not found!");
		}

		Map<String, String> values = new HashMap<>();

		if (ok)
		{
			values = setValues(requestType, result);
		}

		return new ResultData(uri, requestType.getType(), values, ok);
	}

	/**
	 * Parses the response and request stored in the result argument.
	 *
	 *
	 * @param requestType containing paths and values to be read.
	 *
	 * @param result containing response and request to be read.
	 *
	 * @return {@link Map Map<String, String>} containing key-value pairs
	 *         specified in {@link RequestType}
	 */
	@SuppressWarnings("boxing")
	private Map<String, String> setValues(final RequestType requestType, final Result result)
	{
		final Map<String, String> values = new HashMap<>();

		// Request values go in first, so response values, and then the fee, commission and loyalty
		// values, overwrite equal keys.
		values.putAll(requestType.parseRequest(AbstractFramework.getValueFromKey(DATA, result.getItemData())));

		// The response is read only when the incoming traffic is a HashMap.
		if (result.getIncommingTrafficData() instanceof HashMap<?,?>)
		{
			values.putAll(requestType.parseResponse(AbstractFramework.getValueFromKey(BODY, (HashMap) result.getIncommingTrafficData())));
		}

		BigDecimal amount;

		// A missing or non-numeric amount is treated as zero for the fee calculation.
		if (Config.isNumber(values.get("amount")))
		{
			amount = new BigDecimal(values.get("amount"));
		}
		else
		{
			amount = BigDecimal.ZERO;
		}

		values.putAll(requestType.calculateFeeCommissionLoyalty(amount));

		final String auth = getAuth(result);

		// Add the unique identifier from Basic Authentication if not found in any other field.
		if (auth != null)
		{
			// At most one field gets the credential: sender if required and absent, otherwise
			// receiver under the same rule.
			if (requestType.hasRequiredField("sender") && !values.containsKey("sender"))
			{
				values.put("sender", auth);
			}
			else if (requestType.hasRequiredField("receiver") && !values.containsKey("receiver"))
			{
				values.put("receiver", auth);
			}
		}

		return values;
	}

	private String getAuth(final Result result)
	{
		final String auth = AbstractFramework.getValueFromKey(BASIC_AUTH, result.getItemData());
		final Matcher m = basicAuthPattern.matcher(auth);

		if (m.matches() && m.groupCount() > 0)
		{
			return m.group(1);
		}

		return null;
	}

	/**
	 * Extracts the last two path segments of a {@link Result#getItemData() Result item}'s request URI. Example:
	 * for 'protocol://host.example/1/root/sub1/file' it returns '/sub1/file'.
	 *
	 *
	 * @param result containing the URI which to be parsed.
	 *
	 * @return the last two path segments, e.g. '/sub1/file'
	 *
	 * @throws IllegalStateException if the URI cannot be matched.
	 */
	private String getURI(final Result result) throws IllegalStateException
	{
		final String uri = AbstractFramework.getValueFromKey("URI", result.getItemData());
		final Matcher m = uriPattern.matcher(uri);

		if (m.matches() && m.groupCount() > 0)
		{
			return m.group(1);
		}

		// A URI without two trailing segments throws here, so parse never sees a null URI.
		throw new IllegalStateException(uri + ": Unreadable URI!");
	}

}
