/*
 * Describes the login call, with command name "login" and request type 56. The caller fills
 * account, account type, nickname, picture URL and token through the setters. createExecutor
 * supplies a LoginTask to send it, and getBaseUrl turns the fields into the request through
 * ParamList and RequestBuilder.
 */
package unnamed;

/*
 * 登录请求
 */
public class LoginRequest extends BaseRequest {

    private String token;

    private String acctype;

    private String account;

    private String nickname;

    private String picUrl;

    public LoginRequest() {
        content = "login";
        requestType = 56;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setAcctype(String acctype) {
        this.acctype = acctype;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    @Override
    public HttpRequest createExecutor() {
        return new LoginTask();
    }

    @Override
    public String getBaseUrl() {
        // Parameters are added in this fixed order, and any field never set is passed to
        // addParamText as null.
        ParamList pl = new ParamList();
        pl.addParamText("account", account);
        pl.addParamText("acctype", acctype);
        pl.addParamText("nickname", nickname);
        pl.addParamText("picurl", picUrl);
        pl.addParamText("token", token);

        return new RequestBuilder().buildParamRequest(pl);
    }

}
