/*
 * Describes the sound list query for one category. The constructor fixes its content name and
 * request type, and getBaseUrl adds the category id to the paging parameters.
 */
package unnamed;

public class SoundListRequest extends NamedRequest {
    /**
     * Stays null until setCategoryId is called, and is read each time getBaseUrl builds the URL.
     */
    private String categoryId;

    public SoundListRequest() {
        this.content = "querysoundlist";
        this.requestType = 121;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public HttpRequest createExecutor() {
        return new SoundListHttpRequest();
    }

    @Override
    public String getBaseUrl() {
        ParamList paramList = new ParamList();
        // The paging token, page size and page number are taken from the inherited extra, value
        // and name properties.
        paramList.addParamText("pgid", getExtra());
        paramList.addParamText("pagesize", getValue());
        paramList.addParamText("page", getName());
        paramList.addParamText("id", categoryId);

        ParamList headerList = new ParamList();
        RequestBuilder builder = new RequestBuilder();
        return builder.buildMergedRequest(paramList, headerList);
    }
}
