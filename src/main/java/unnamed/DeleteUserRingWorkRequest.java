/*
 * Builds the delete-user-ring-work call (endpoint "deleteuserringwork", request type 134) from an
 * id, a type id and a user id fixed at construction. getBaseUrl sends them in that order, and the
 * base XmlResultParser reads the reply.
 */
package unnamed;

public class DeleteUserRingWorkRequest extends BaseRequest {
    private String id;
    private String typeId;
    private String userId;

    public DeleteUserRingWorkRequest(String anId, String aTypeId, String anUserId) {
        this.id = anId;
        this.typeId = aTypeId;
        this.userId = anUserId;
        this.content = "deleteuserringwork";
        this.requestType = 134;
    }

    @Override
    public HttpRequest createExecutor() {
        return new EndpointRequest(this.content, new XmlResultParser());
    }

    @Override
    public String getBaseUrl() {
        ParamList params = new ParamList();
        params.addParamText("id", this.id);
        params.addParamText("typeid", this.typeId);
        params.addParamText("userid", this.userId);
        return new RequestBuilder().buildParamRequest(params);
    }
}
