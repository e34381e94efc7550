// Stand-in for the test framework's analyzer interface.
package cmg.tools.ffs.engine.analyze;

import cmg.tools.ffs.engine.result.Result;

import java.util.Map;

public interface Analyzer
{

	Runnable getNewWorker(Result result) throws Exception;

	boolean loadArguments(Map<String, Object> arguments) throws Exception;

	void shutdown();

	void setName(String name);

	String getName();
}
