/*
 * A paged request for a user's information, keyed by caller, IMSI, user id and bind type. The same
 * four values feed two paths: getBaseUrl builds a parameter request for UserInfoConnector, while
 * query builds one through the RequestBuilder overload that takes a Context and an AppConfig.
 */
package unnamed;

import android.content.Context;

public class UserInfoRequest extends PagedRequest {
    private String caller;
    private String imsi;
    private String userId;
    private String bindType;

    public UserInfoRequest() {
        this.content = "query_user_info";
        this.requestType = 95;
    }

    /**
     * Uses the given Context and AppConfig, unlike getBaseUrl. The parameter order differs from
     * getBaseUrl, but the values sent are the same four fields.
     */
    public String query(Context context, AppConfig loginSession) {
        ParamList params = new ParamList();
        params.addParamText("caller", this.caller);
        params.addParamText("imsi", this.imsi);
        params.addParamText("userid", this.userId);
        params.addParamText("bindtype", this.bindType);
        return new RequestBuilder().buildRequest(context, params, loginSession);
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    /**
     * The inherited tag becomes the caller parameter on both paths.
     */
    @Override
    public void setTag(String tag) {
        this.caller = tag;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setBindType(String bindType) {
        this.bindType = bindType;
    }

    @Override
    public HttpRequest createExecutor() {
        return new UserInfoConnector();
    }

    @Override
    public String getBaseUrl() {
        // The order here is userid, bindtype, caller, imsi, which differs from the order in query.
        ParamList params = new ParamList();
        params.addParamText("userid", this.userId);
        params.addParamText("bindtype", this.bindType);
        params.addParamText("caller", this.caller);
        params.addParamText("imsi", this.imsi);
        return new RequestBuilder().buildParamRequest(params);
    }
}
