/*
 * Holds one weibo account type's friends, collected page by page, plus the paging text from the
 * latest response; friends are only appended here, never replaced.
 */
package unnamed;

import java.util.List;

public class FriendListData
{
	public String hasNext = "";
	public String currentPage = "";
	public String totalNumberText = "";
	FriendList friendList = new FriendList();
	
	public FriendListData(String acctType)
	{
		friendList.setAcctype(acctType);
	}
	
	public FriendList getFriendList()
	{
		return friendList;
	}
	
	public void addFriends(List lstFriends)
	{
		friendList.addAllFriends(lstFriends);
	}
	
	public int getFriendCount()
	{
		return friendList.getFriends().size();
	}
	
	/**
     * 获取关注人的在新浪中的总数
     */
    public int getTotalNumber()
    {
        // Null or blank text gives 0; otherwise the untrimmed text is parsed, so "45" gives 45.
        return (null != totalNumberText && !"".equals(totalNumberText.trim())) ? Integer
                .parseInt(totalNumberText) : 0;
    }
}
