/*
 * Builds dynamics-list requests in three forms: a numbered page after a token, a refresh from a
 * token, and the first page with no token. Each sets the content name, a request type, a page size
 * of 30 and the friend list. createExecutor pairs the content with a DymListParser, and getBaseUrl
 * has RequestBuilder.buildPageRequest read this request's fields.
 */
package unnamed;

public class DymRequest extends NamedRequest{
    private FriendList friendList;
    private String page;
    private String pageSize;

    public static DymRequest newQueryPage(String token, int pageIndex, FriendList friendList){
        DymRequest request = new DymRequest();
        request.content = "querydymlist";
        request.requestType = 136;
        request.extra = token;
        request.page = String.valueOf(pageIndex);
        request.pageSize = String.valueOf(30);
        request.setFriendList(friendList);
        
        return request;
    }
    
    /**
     * No page is set here, so getPage returns null for refresh requests.
     */
    public static DymRequest newRefresh(String token, FriendList friendList) {
        DymRequest request = new DymRequest();
        request.content = "refreshdymlist";
        request.requestType = 137;
        request.extra = token;
        request.pageSize = String.valueOf(30);
        request.setFriendList(friendList);
        
        return request;
    }
    
    /**
     * Leaves extra unset and asks for page "0" with the query content.
     */
    public static DymRequest newQueryFirst(FriendList friendList) {
        DymRequest request = new DymRequest();
        request.content = "querydymlist";
        request.requestType = 136;
        request.page = "0";
        request.pageSize = String.valueOf(30);
        request.setFriendList(friendList);
        
        return request;
    }
    
    public void setFriendList(FriendList friendList) {
        this.friendList = friendList;
    }

    @Override
    public HttpRequest createExecutor() {
        return new EndpointRequest(content,new DymListParser());
    }
    
    @Override
    public String getBaseUrl() {
        return new RequestBuilder().buildPageRequest(this);
    }

    public FriendList getFriendList() {
        return friendList;
    }

    public String getPage() {
        return page;
    }

    public String getPageSize() {
        return pageSize;
    }

}
