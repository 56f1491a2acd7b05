/*
 * Builds the bind-account call (endpoint "bindaccount", request type 151) from seven values fixed
 * at construction: user id, token, account type, account, nickname, picture URL and bind type.
 * getBaseUrl puts them into a ParamList in that order, and RequestBuilder turns the list into the
 * request string. The executor reads the reply with LoginResultParser.
 */
package unnamed;

public class BindAccountRequest extends BaseRequest {
    private String accType;
    private String account;
    private String bindType;
    private String nickname;
    private String picUrl;
    private String token;
    private String userId;

    /**
     * Values are stored exactly as given, with no check for null or empty strings.
     */
    public BindAccountRequest(String anUserId, String aTokenId, String aAccType, String anAccount, String aNickname, String aPicUrl, String aBindType) {
        this.content = "bindaccount";
        this.requestType = 151;
        this.userId = anUserId;
        this.token = aTokenId;
        this.accType = aAccType;
        this.account = anAccount;
        this.nickname = aNickname;
        this.picUrl = aPicUrl;
        this.bindType = aBindType;
    }

    @Override
    public String getBaseUrl() {
        ParamList params = new ParamList();
        params.addParamText("userid", this.userId);
        params.addParamText("token", this.token);
        params.addParamText("acctype", this.accType);
        params.addParamText("account", this.account);
        params.addParamText("nickname", this.nickname);
        params.addParamText("picurl", this.picUrl);
        params.addParamText("bindtype", this.bindType);
        return new RequestBuilder().buildParamRequest(params);
    }

    @Override
    public HttpRequest createExecutor() {
        return new EndpointRequest(this.content, new LoginResultParser());
    }
}
