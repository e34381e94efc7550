// Stand-in for the test framework's result of one request.
package cmg.tools.ffs.engine.result;

import java.util.Map;

public class Result
{

	public enum CodeTypes
	{
		OK, ERROR
	}

	private final Map<String, Object> itemData;

	private final Object incommingTrafficData;

	private final CodeTypes codeType;

	public Result(final Map<String, Object> itemData, final Object incommingTrafficData, final CodeTypes codeType)
	{
		this.itemData = itemData;
		this.incommingTrafficData = incommingTrafficData;
		this.codeType = codeType;
	}

	public Map<String, Object> getItemData()
	{
		return itemData;
	}

	public Object getIncommingTrafficData()
	{
		return incommingTrafficData;
	}

	public CodeTypes getCodeTypeAsLevel()
	{
		return codeType;
	}
}
