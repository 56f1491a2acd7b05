/*
 * Describes the set-ring call with request type 117. User id, phone number, name, description,
 * time and an isuncheck flag are combined with the ring's ScriptItemList by
 * RequestBuilder.buildScriptRequest. SetColorRingTask sends the request. Two inherited setters
 * take other meanings here: setTag holds the phone number and setApiPath holds the time.
 */
package unnamed;

/**
 * 设置彩铃请求
 */
public class SetRingRequest extends PathRequest {
    /**
     * 用户id
     */
    private String userId;

    /**
     * 用户手机号
     */
    private String caller;

    private ScriptItemList ring;

    private String name;

    private String desc;

    private String time;

    /**
     * No setter changes this field, so every request sends isuncheck as "0".
     */
    private String isUncheck = "0";

    public SetRingRequest() {
        content = "setring_by_kaixinres_id";
        requestType = 117;
    }

    @Override
    public void setApiPath(String time) {
        this.time = time;
    }

    public void setRing(ScriptItemList ring) {
        this.ring = ring;
    }

    @Override
    public void setTag(String caller) {
        this.caller = caller;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public HttpRequest createExecutor() {
        return new SetColorRingTask();
    }

    @Override
    public String getBaseUrl() {
        ParamList pl = new ParamList();
        pl.addParamText("userid", userId);
        pl.addParamText("caller", caller);
        pl.addParamText("name", name);
        pl.addParamText("desc", desc);
        pl.addParamText("time", time);
        pl.addParamText("isuncheck", isUncheck);

        return new RequestBuilder().buildScriptRequest(ring, pl);
    }
}
