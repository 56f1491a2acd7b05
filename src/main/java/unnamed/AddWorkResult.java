/*
 * Extends the common reply with the id and url that AddWorkParser reads from an add-work reply.
 */
package unnamed;

public class AddWorkResult extends ApiResult {
    private String id;
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUrl(String url){
        this.url = url;
    }
}
