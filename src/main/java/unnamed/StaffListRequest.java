/*
 * Builds the staff query for one id. The constructor stores the id and fixes the content and
 * request type, getBaseUrl sends the id as the only parameter, and createExecutor pairs the
 * endpoint with a StaffListParser.
 */
package unnamed;

public class StaffListRequest extends BaseRequest {
    private String staffId;

    public StaffListRequest(String id) {
        staffId = id;
        content = "querystaffs";
        requestType = 163;
    }

    @Override
    public String getBaseUrl() {
        ParamList paramList = new ParamList();
        paramList.addParamText("id", staffId);

        RequestBuilder builder = new RequestBuilder();
        return builder.buildParamRequest(paramList);
    }

    @Override
    public HttpRequest createExecutor() {
        return new EndpointRequest(content, new StaffListParser());
    }
}
