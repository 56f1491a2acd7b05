/*
 * Describes the nickname change call with request type 94. User id, phone number (given through
 * setTag) and nickname become parameters for RequestBuilder.buildParamRequest. ModifyUserInfoTask
 * sends the request and parses the reply into a UserInfoResult.
 */
package unnamed;

/**
 * 更改用户呢称
 */
public class ModifyUserInfoRequest extends BaseRequest {
    /**
     * 用户id
     */
    private String userId;

    /**
     * 用户手机
     */
    private String caller;

    /**
     * 用户呢称
     */
    private String nickname;

    public ModifyUserInfoRequest() {
        content = "modifyuserinfo";
        requestType = 94;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public void setTag(String caller) {
        this.caller = caller;
    }

    /**
     * 设置昵称
     *
     * @param nickname 用户昵称
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    @Override
    public HttpRequest createExecutor() {
        return new ModifyUserInfoTask();
    }

    @Override
    public String getBaseUrl() {
        ParamList pl = new ParamList();
        pl.addParamText("caller", caller);
        pl.addParamText("userid", userId);
        // 昵称中的 "]]>" 会提前结束 CDATA 段，需拆分成两段
        pl.addParamText("nickname", "<![CDATA[" + String.valueOf(nickname).replace("]]>", "]]]]><![CDATA[>") + "]]>");

        return new RequestBuilder().buildParamRequest(pl);
    }

}
