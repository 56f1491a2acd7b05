/*
 * Builds the query-help call (endpoint "queryhelp", request type 34) with one parameter, helpno,
 * set through setHelpNo. QueryHelpTask sends the call and reads the help text.
 */
package unnamed;

public class QueryHelpRequest extends BaseRequest {
    private String helpNo;

    public QueryHelpRequest() {
        this.content = "queryhelp";
        this.requestType = 34;
    }

    public void setHelpNo(String helpNo) {
        this.helpNo = helpNo;
    }

    @Override
    public HttpRequest createExecutor() {
        return new QueryHelpTask();
    }

    @Override
    public String getBaseUrl() {
        ParamList params = new ParamList();
        params.addParamText("helpno", this.helpNo);
        return new RequestBuilder().buildParamRequest(params);
    }
}
