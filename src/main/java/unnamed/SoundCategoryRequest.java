/*
 * Fixes the content name and request type of the sound category query and runs it through a
 * SoundCategoryHttpRequest.
 */
package unnamed;

public class SoundCategoryRequest extends NamedRequest {
    public SoundCategoryRequest() {
        this.content = "querysoundcategory";
        this.requestType = 120;
    }

    @Override
    public HttpRequest createExecutor() {
        return new SoundCategoryHttpRequest();
    }

    @Override
    public String getBaseUrl() {
        ParamList paramList = new ParamList();
        // The paging token, page size and page number come from the inherited extra, value and
        // name properties; the header list stays empty.
        paramList.addParamText("pgid", getExtra());
        paramList.addParamText("pagesize", getValue());
        paramList.addParamText("page", getName());

        ParamList headerList = new ParamList();
        RequestBuilder builder = new RequestBuilder();
        return builder.buildMergedRequest(paramList, headerList);
    }
}
