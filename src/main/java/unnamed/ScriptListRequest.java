/*
 * Builds the query parameters for two kinds of script lookup, selected by mode: mode 0 asks for
 * specific ids, and mode 1 asks for a page of the store list. The static factories fill in the
 * mode and the paging fields, and getBaseUrl turns them into parameters. createExecutor hands the
 * same mode to ScriptListTask, so the endpoint matches the parameters sent.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ScriptListRequest extends NamedRequest
{

    public ScriptListRequest()
    {
        content = "querystorelistv2";
        requestType = 122;
    }

    /**
     * Mode 1 request for page "0" with page size 30 and sync sent as "1"; s becomes the caller and
     * s1 the pgid.
     */
    public static ScriptListRequest newSyncRequest(String s, String s1)
    {
        ScriptListRequest scriptlistrequest = new ScriptListRequest();
        scriptlistrequest.setTag(s);
        scriptlistrequest.sync = true;
        scriptlistrequest.setExtra(s1);
        scriptlistrequest.setName("0");
        scriptlistrequest.setValue(String.valueOf(30));
        scriptlistrequest.mode = 1;
        return scriptlistrequest;
    }

    /**
     * Same as newSyncRequest, but for page i and with sync sent as "0".
     */
    public static ScriptListRequest newPagedRequest(String s, String s1, int i)
    {
        ScriptListRequest scriptlistrequest = new ScriptListRequest();
        scriptlistrequest.setTag(s);
        scriptlistrequest.sync = false;
        scriptlistrequest.setExtra(s1);
        scriptlistrequest.setName(String.valueOf(i));
        scriptlistrequest.setValue(String.valueOf(30));
        scriptlistrequest.mode = 1;
        return scriptlistrequest;
    }

    public static ScriptListRequest newIdsRequest(List list)
    {
        ScriptListRequest scriptlistrequest = new ScriptListRequest();
        scriptlistrequest.setIds(list);
        scriptlistrequest.mode = 0;
        return scriptlistrequest;
    }

    // joins the ids with '|'
    private String joinIds()
    {
        // An empty list throws IllegalArgumentException, and a single id is returned alone; for
        // example ["a","b","c"] gives "a|b|c".
        if(ids.isEmpty())
            throw new IllegalArgumentException("ID\u4E0D\u80FD\u4E3A\u7A7A");
        StringBuilder stringbuilder = new StringBuilder();
        int i = ids.size();
        for(int j = 0; j < i - 1; j++)
        {
            stringbuilder.append((String)ids.get(j));
            stringbuilder.append("|");
        }
        return stringbuilder.append((String)ids.get(i - 1)).toString();
    }

    /**
     * Keeps the tag only as the caller parameter; the base setTag is not invoked.
     */
    @Override
    public void setTag(String s)
    {
        caller = s;
    }

    public void setIds(List list)
    {
        ids = list;
    }

    @Override
    public HttpRequest createExecutor()
    {
        return new ScriptListTask(mode);
    }

    @Override
    public String getBaseUrl()
    {
        ParamList paramlist = new ParamList();
        ParamList paramlist2 = new ParamList();
        // Any mode other than 0 or 1 yields no parameters. In mode 1 the inherited name, value and
        // extra fields carry page, pagesize and pgid.
        switch(mode)
        {
        case 0:
            paramlist.addParamText("id", joinIds());
            break;
        case 1:
            paramlist.addParamText("caller", caller);
            paramlist.addParamText("sync", sync ? "1" : "0");
            paramlist.addParamText("pgid", extra);
            paramlist.addParamText("pagesize", value);
            paramlist.addParamText("page", name);
            break;
        default:
            break;
        }
        return new RequestBuilder().buildMergedRequest(paramlist, paramlist2);
    }

    public List getIds()
    {
        return ids;
    }

    private String caller;
    /**
     * 0 selects the id lookup and 1 the paged list; the value also decides the endpoint in
     * ScriptListTask.
     */
    private int mode = 0;
    private List ids = new ArrayList();
    private boolean sync = false;
}
