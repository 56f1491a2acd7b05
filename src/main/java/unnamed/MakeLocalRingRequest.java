/*
 * Describes the make-and-set-local-ring call. The caller sets user id, ring content, name,
 * description and set type. getBaseUrl combines the ring's ScriptItemList with those parameters
 * through RequestBuilder.buildScriptRequest. The reply is handled by a generic EndpointRequest
 * keyed by the content name and parsed with CommonResultParser.
 */
package unnamed;

public class MakeLocalRingRequest extends BaseRequest {

    private ScriptItemList ring;

    private String name;

    private String desc;

    private String isUncheck;

    private String userId;

    private String setType;

    public MakeLocalRingRequest() {
        content = "makeandsetlocalring";
        requestType = 118;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRing(ScriptItemList ring) {
        this.ring = ring;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Replaces the request type 118 set in the constructor with whatever action code the caller
     * passes.
     */
    public void setAction(int action) {
        requestType = action;
    }

    public void setSetType(String setType) {
        this.setType = setType;
    }

    @Override
    public HttpRequest createExecutor() {
        return new EndpointRequest(content, new CommonResultParser());
    }

    @Override
    public String getBaseUrl() {
        RequestBuilder rb = new RequestBuilder();

        ParamList pl = new ParamList();

        pl.addParamText("userid", userId);
        pl.addParamText("name", name);
        pl.addParamText("desc", desc);
        pl.addParamText("settype", setType);
        pl.addParamText("isuncheck", isUncheck);

        return rb.buildScriptRequest(ring, pl);
    }
}
