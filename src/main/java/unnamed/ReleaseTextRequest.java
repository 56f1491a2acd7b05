/*
 * A request that releases free text under a name on behalf of a caller, sent through
 * ReleaseTextConnector. The text is wrapped in a CDATA section so that markup inside it is not
 * read as XML.
 */
package unnamed;

public class ReleaseTextRequest extends BaseRequest {
    private String caller;
    private String name;
    private String text;
    /**
     * Defaults to false, so isuncheck is sent as 0 unless setUncheck(true) is called.
     */
    private boolean uncheck = false;

    public ReleaseTextRequest() {
        this.content = "release_text_request";
        this.requestType = 85;
    }

    public String getCaller() {
        return this.caller;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return this.text;
    }

    /**
     * The tag becomes the caller parameter in getBaseUrl.
     */
    @Override
    public void setTag(String tag) {
        this.caller = tag;
    }

    public void setUncheck(boolean uncheck) {
        this.uncheck = uncheck;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public HttpRequest createExecutor() {
        return new ReleaseTextConnector();
    }

    @Override
    public String getBaseUrl() {
        ParamList declaredParams = new ParamList();
        declaredParams.addParamText("caller", getCaller());
        // String concatenation wraps the text: hello becomes <![CDATA[hello]]>, and a null text
        // becomes <![CDATA[null]]>.
        declaredParams.addParamText("textcontent", "<![CDATA[" + getText() + "]]>");
        declaredParams.addParamText("isuncheck", this.uncheck ? "1" : "0");
        declaredParams.addParamText("name", this.name);
        ParamList buildParams = new ParamList();
        return new RequestBuilder().buildMergedRequest(declaredParams, buildParams);
    }
}
