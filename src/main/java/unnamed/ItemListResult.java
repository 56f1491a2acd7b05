/*
 * Holds an item list parsed from a server reply, alongside the inherited ApiResult status fields.
 * The list starts empty, not null, and entries keep the order of the addOrderItem calls.
 * getOrderItems returns that same list, so callers see later additions.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存项目列表的返回结果数据。
 */
public class ItemListResult extends ApiResult {

    /** 所要保存的ScriptEntry类型的数据 */
    private List orderItems = new ArrayList();

    /**
     * 得到List类型的数据；
     *
     * @return orderItems
     */
    public List getOrderItems() {
        return orderItems;
    }

    /**
     * 添加ScriptEntry类型的数据；
     *
     * @param rif ScriptEntry类型的数据；
     */
    public void addOrderItem(ScriptEntry rif) {
        orderItems.add(rif);
    }

}
