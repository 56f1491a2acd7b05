/*
 * Sends only an anchor id and an id to the same "diy_ring_by_tts" endpoint and request type 76
 * that DiyRingByTtsRequest uses. What sets it apart is its executor, DiyRingByTtsUrlTask, which
 * builds the URL through the V2 builder.
 */
package unnamed;

public class DiyRingByTtsUrlRequest extends BaseRequest {
    private String anchorId;
    private String id;

    public DiyRingByTtsUrlRequest() {
        this.content = "diy_ring_by_tts";
        this.requestType = 76;
    }

    public void setAnchorId(String anchorId) {
        this.anchorId = anchorId;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public HttpRequest createExecutor() {
        return new DiyRingByTtsUrlTask();
    }

    @Override
    public String getBaseUrl() {
        ParamList params = new ParamList();
        params.addParamText("anchorid", this.anchorId);
        params.addParamText("id", this.id);
        return new RequestBuilder().buildParamRequest(params);
    }
}
