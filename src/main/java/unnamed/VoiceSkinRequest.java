/*
 * Paged request for the sound-skin list, with content voice_skin_request and type 93, executed by
 * VoiceSkinFetchTask.
 */
package unnamed;

public class VoiceSkinRequest extends BaseRequest
{
    private String pgId;
    private int page = 0;
    /**
     * The page size is fixed at 20 and has no setter; the page starts at 0.
     */
    private int pageSize = 20;
    
    public VoiceSkinRequest()
    {
        content = "voice_skin_request";
        requestType = 93;
    }
    
    public void setPgId(String pgId)
    {
    	this.pgId = pgId;
    }
    
    public void setPage(int page)
    {
    	this.page = page;
    }
    
    @Override
    public HttpRequest createExecutor()
    {
        return new VoiceSkinFetchTask ();
    }
    
    @Override
    public String getBaseUrl()
    {
        ParamList pl = new ParamList ();
        
        pl.addParamText("pgid", pgId);
        pl.addParam("pagesize", pageSize);
        pl.addParam("page", page);
        
        RequestBuilder builder = new RequestBuilder ();
        return builder.buildMergedRequest(pl, new ParamList ());
    }
    
}
