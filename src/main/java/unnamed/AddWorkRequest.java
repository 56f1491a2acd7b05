/*
 * Holds the fields of an add-work call (endpoint "addttswork", request type 160) and turns them
 * into a request string through ParamList and RequestBuilder. Callers fill the fields with the
 * setters, and then the executor from createExecutor sends the call and reads the reply with
 * AddWorkParser. getBaseUrl reads the fields only when it is called, so every setter must run
 * before it.
 */
package unnamed;

public class AddWorkRequest extends BaseRequest {
    private String adminId;
    private String anchorId;
    private String bgAudioUrl;
    private String id;
    private String isUncheck;
    private String name;
    private String textContent;
    private String setType;
    private String time;

    public AddWorkRequest() {
        this.content = "addttswork";
        this.requestType = 160;
    }

    public String getId() {
        return this.id;
    }

    public void setAdminId(String adminid) {
        this.adminId = adminid;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Maps the flag to the settype parameter: true gives "1" and false gives "0". If this is never
     * called, the field stays null.
     */
    public void setSetType(boolean shareWithAll) {
        this.setType = shareWithAll?"1":"0";
    }

    public String getTextContent() {
        return this.textContent;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String title) {
        this.name = title;
    }

    @Override
    public HttpRequest createExecutor() {
        return new EndpointRequest(this.content, new AddWorkParser());
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    @Override
    public String getBaseUrl() {
        // name and content go in through putParam, while the other fields use addParamText.
        // buildMergedRequest then merges the list with an empty second ParamList.
        ParamList params = new ParamList();
        params.addParamText("id", getId());
        params.putParam("name", getName());
        params.putParam("content", getTextContent());
        params.addParamText("anchorid", getAnchorId());
        params.addParamText("bgaudiourl", getBgAudioUrl());
        params.addParamText("isuncheck", getIsUncheck());
        params.addParamText("settype", this.setType);
        params.addParamText("time", this.time);
        params.addParamText("adminid", this.adminId);
        return new RequestBuilder().buildMergedRequest(params, new ParamList());
    }

    public void setAnchorId(String anchorId) {
        this.anchorId = anchorId;
    }

    public String getAnchorId() {
        return this.anchorId;
    }

    public void setBgAudioUrl(String url) {
        this.bgAudioUrl = url;
    }

    public String getBgAudioUrl() {
        return this.bgAudioUrl;
    }

    public String getIsUncheck() {
        return this.isUncheck;
    }
}
