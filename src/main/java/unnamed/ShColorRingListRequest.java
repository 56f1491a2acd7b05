package unnamed;

public class ShColorRingListRequest extends NamedRequest {
    private String categoryId;

    /**
     * Paging uses the inherited slots: name is sent as page, extra as pgid and value as pagesize.
     * categoryId is sent as id.
     */
    public ShColorRingListRequest(String categoryId) {
        this.categoryId = categoryId;
        content = "queryshcolorringlist";
        requestType = 171;
    }

    @Override
    public String getBaseUrl() {
        ParamList paramList = new ParamList();
        paramList.addParamText("page", getName());
        paramList.addParamText("pgid", getExtra());
        paramList.addParamText("pagesize", getValue());
        paramList.addParamText("id", categoryId);

        RequestBuilder builder = new RequestBuilder();
        return builder.buildParamRequest(paramList);
    }

    @Override
    public HttpRequest createExecutor() {
        return new EndpointRequest(content, new ColorRingListParser());
    }
}
