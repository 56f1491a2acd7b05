/*
 * Describes a delete-ring call (endpoint "deletering", request type 134). The caller, id, type id
 * and anchor id are set by the constructor. The user id comes only from setUserId, so it must be
 * set before getBaseUrl reads it. The reply goes through the base XmlResultParser.
 */
package unnamed;

public class DeleteRingRequest extends BaseRequest {
    private String anchorId;
    private String caller;
    private String id;
    private String typeId;
    private String userId;

    public DeleteRingRequest(String aCaller, String anId, String aTypeId, String anAnchorId) {
        this.caller = aCaller;
        this.id = anId;
        this.typeId = aTypeId;
        this.anchorId = anAnchorId;
        this.content = "deletering";
        this.requestType = 134;
    }

    public void setUserId(String anUserId) {
        this.userId = anUserId;
    }

    @Override
    public HttpRequest createExecutor() {
        return new EndpointRequest(this.content, new XmlResultParser());
    }

    @Override
    public String getBaseUrl() {
        ParamList params = new ParamList();
        params.addParamText("caller", this.caller);
        params.addParamText("id", this.id);
        params.addParamText("typeid", this.typeId);
        params.addParamText("anchorid", this.anchorId);
        params.addParamText("userid", this.userId);
        return new RequestBuilder().buildParamRequest(params);
    }
}
