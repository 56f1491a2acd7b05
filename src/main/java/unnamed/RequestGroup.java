/*
 * An HttpRequest that never sends anything itself; it only groups the child requests of one
 * ConfigUpdateHandler so they stop together. cancel cancels itself, unhooks the owner from
 * AccountSession and cancels every child. parseResponse and buildUrl throw because the group is
 * never sent.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 一组请求
 *
 */
public class RequestGroup extends HttpRequest
{
    private List children = new ArrayList();
    /** 所属的配置更新处理器 */
    ConfigUpdateHandler owner = null;

    public RequestGroup(ConfigUpdateHandler owner)
    {
        this.owner = owner;
    }
    @Override
    protected ApiResult parseResponse(ByteArrayOutputStream buffer)
    {
        throw new IllegalArgumentException("不能使用");
    }

    @Override
    protected String buildUrl(BaseRequest request, String baseUrl)
    {
        throw new IllegalArgumentException("不能使用");
    }

    @Override
    public void cancel() {
        // The owner is unhooked before the children are cancelled, so AccountSession no longer
        // calls back into it.
        super.cancel();
        AccountSession.getInstance().removeListener(this.owner);

        if (this.children != null) {
            int size = children.size();
            for (int i = 0; i < size; i++) {
                //遍历子请求，全部取消掉
                HttpRequest request = (HttpRequest)children.get(i);
                if (request != null) {
                    request.cancel();
                }
            }

            // Clearing the list lets the group be reused; later addChild calls start from empty.
            children.clear();
        }
    }

    public void addChild(HttpRequest request)
    {
        children.add(request);
    }
}
