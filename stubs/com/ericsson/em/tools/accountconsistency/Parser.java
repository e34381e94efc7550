// Stand-in for the account consistency library: turns one result into ResultData.
package com.ericsson.em.tools.accountconsistency;

public interface Parser
{

	ResultData parse(Config config);
}
