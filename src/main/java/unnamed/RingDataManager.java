/*
 * Keeps one process-wide store of RingTaobaoListResponse values by key, along with the current
 * ring list and category. Different screens can share these through getInstance. Entries stay
 * until they are replaced under the same key.
 */
package unnamed;

import java.util.HashMap;

public class RingDataManager {
    private static RingDataManager inst = null;
    private RingTaobaoListResponse currentRing = null;
    private CategoryList currentCategory = null;
    private HashMap cache = new HashMap();

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static RingDataManager getInstance(){
        if(inst == null){
            inst = new RingDataManager();
        }
        return inst;
    }

    /**
     * Returns null when the key has no entry.
     */
    public RingTaobaoListResponse getRing(String key){
        RingTaobaoListResponse list = null;
        try {
            list = (RingTaobaoListResponse) this.cache.get(key);
        } catch (Exception e) {
            e.printStackTrace();
            list = null;
        }
        return list;
    }

    public void putRing(String key, RingTaobaoListResponse value){
        this.cache.put(key, value);
    }

    public void setCurrentCategory(CategoryList currentCategory) {
        this.currentCategory = currentCategory;
    }

    public void setCurrentRing(RingTaobaoListResponse currentRing) {
        this.currentRing = currentRing;
    }

    public RingTaobaoListResponse getCurrentRing() {
        return currentRing;
    }

    public CategoryList getCurrentCategory() {
        return currentCategory;
    }
}
