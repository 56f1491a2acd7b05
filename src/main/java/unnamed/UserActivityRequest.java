/*
 * Builds a user-activity query from the user id and activity type given at construction, plus
 * paging taken from the inherited name (page), value (pagesize) and extra (pgid) fields. Replies
 * are parsed by UserActivityParser through an EndpointRequest.
 */
package unnamed;

public class UserActivityRequest extends NamedRequest
{

    public UserActivityRequest(String s, String s1)
    {
        userId = s;
        activityType = s1;
        requestType = 139;
        content = "queryuseractivity";
    }

    @Override
    public HttpRequest createExecutor()
    {
        return new EndpointRequest(content, new UserActivityParser());
    }

    @Override
    public String getBaseUrl()
    {
        ParamList paramlist = new ParamList();
        paramlist.addParamText("userid", userId);
        paramlist.addParamText("type", activityType);
        paramlist.addParamText("page", getName());
        paramlist.addParamText("pagesize", getValue());
        paramlist.addParamText("pgid", getExtra());
        RequestBuilder requestbuilder = new RequestBuilder();
        return requestbuilder.buildParamRequest(paramlist);
    }

    private String activityType;
    private String userId;
}
