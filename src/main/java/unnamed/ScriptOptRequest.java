/*
 * Describes a script operation request with request type 96, carrying a script id (given through
 * setTag) and a list of items. getBaseUrl passes the whole request object to
 * RequestBuilder.buildOptionRequest. createExecutor hands the current request type to a new
 * ScriptOptTask.
 */
package unnamed;

import java.util.List;

/**
 * script 操作请求
 */
public class ScriptOptRequest extends BaseRequest {
    /**
     * script 的 id；
     */
    private String scriptId;

    /**
     * 请求 Item 的数据集合；
     */
    private List items = null;

    public ScriptOptRequest() {
        content = "script_opt_request";
        requestType = 96;
    }

    /**
     * 将Item的参数请求集合输出；
     *
     * @return List：items
     */
    public List getItems() {
        return items;
    }

    /**
     * 将Item的参数请求集合设置；
     *
     * @param items：items
     *            options
     */
    public void setItems(List items) {
        // The reference is kept as given, so later changes the caller makes to the list show up in
        // the request.
        this.items = items;
    }

    /**
     * 获取script的id；
     *
     * @return String：scriptId
     */
    public String getScriptId() {
        return scriptId;
    }

    /**
     * 将scriptId设置传递进来；
     *
     * @param scriptId:所传递进来的scriptId的数据；
     */
    @Override
    public void setTag(String scriptId) {
        this.scriptId = scriptId;
    }

    @Override
    public HttpRequest createExecutor() {
        // The request type is read at this moment, so it must be set before the executor is
        // created.
        return new ScriptOptTask(getRequestType());
    }

    @Override
    public String getBaseUrl() {
        return new RequestBuilder().buildOptionRequest(this);
    }

}
