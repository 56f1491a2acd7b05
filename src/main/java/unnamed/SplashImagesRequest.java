/*
 * Builds the splash image query with no parameters and runs it through an EndpointRequest named by
 * its content.
 */
package unnamed;

/**
 * 查询开机图片请求
 * 
 */
public class SplashImagesRequest extends BaseRequest {

    public SplashImagesRequest() {
        content = "querysplashimages";
        requestType = 164;
    }

    @Override
    public String getBaseUrl() {
        RequestBuilder builder = new RequestBuilder();
        ParamList paramList = new ParamList();
        return builder.buildParamRequest(paramList);
    }

    @Override
    public HttpRequest createExecutor() {
        // A new SplashImageParser is created for each executor, so each response's raw text stays
        // separate.
        return new EndpointRequest(content, new SplashImageParser());
    }
}
