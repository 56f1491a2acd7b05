/*
 * Holds a page of parsed scripts and the more-pages flag reported in the response; hasNextPage
 * answers from that flag alone, not from the inherited paging counters.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ScriptListResult extends PagedResult
        implements Serializable
{

    public ScriptListResult()
    {
        scripts = new ArrayList();
        hasMore = false;
    }

    public void addScript(ScriptDetail scriptdetail)
    {
        scripts.add(scriptdetail);
    }

    public void setHasMore(boolean flag)
    {
        hasMore = flag;
    }

    @Override
    public boolean hasNextPage()
    {
        return hasMore;
    }

    public List getScripts()
    {
        return scripts;
    }

    public int getScriptCount()
    {
        return scripts.size();
    }

    /**
     * Public and mutable; getScripts returns this same list.
     */
    public List scripts;
    public boolean hasMore;
}
