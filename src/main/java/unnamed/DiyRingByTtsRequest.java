/*
 * Asks the "diy_ring_by_tts" endpoint (request type 76) to make a ring from text, an anchor id, a
 * background audio URL and an id. DiyRingByTtsTask builds the URL with buildDiyRingByTtsUrl and
 * reads the audio URL from the reply.
 */
package unnamed;

public class DiyRingByTtsRequest extends BaseRequest {
    private String anchorId;
    private String bgAudioUrl;
    private String id;
    private String textContent;

    public DiyRingByTtsRequest() {
        this.content = "diy_ring_by_tts";
        this.requestType = 76;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public void setAnchorId(String anchorId) {
        this.anchorId = anchorId;
    }

    public void setBgAudioUrl(String url) {
        this.bgAudioUrl = url;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public HttpRequest createExecutor() {
        return new DiyRingByTtsTask();
    }

    @Override
    public String getBaseUrl() {
        ParamList params = new ParamList();
        // The text is wrapped in a CDATA section, so "hello" is sent as <![CDATA[hello]]>. A null
        // text still yields <![CDATA[null]]>, because string concatenation turns null into the
        // text null.
        params.addParamText("textcontent", "<![CDATA[" + this.textContent + "]]>");
        params.addParamText("anchorid", this.anchorId);
        params.addParamText("bgaudiourl", this.bgAudioUrl);
        params.addParamText("id", this.id);
        return new RequestBuilder().buildParamRequest(params);
    }
}
