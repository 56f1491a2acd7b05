/*
 * Result of a version check: string fields that UpdateCheckResponseParser fills from the matching
 * elements.
 */
package unnamed;

public class UpdateCheckResponse extends ApiResult
{
	/**
	 * The update flag is kept as the raw element text and is not converted to a boolean.
	 */
	private String needUpdate;
	private String descInfo;
	private String updateInfo;
	private String updateVersion;
	private String downUrl;

	public String getNeedUpdate()
	{
		return needUpdate;
	}

	public String getDescInfo()
	{
		return descInfo;
	}
	
	/**
	 * 获取新版本升级显示说明
	 * @return
	 */
	public String getUpdateInfo()
	{
		return updateInfo;
	}
	
	/**
	 * 获取新版本专用下载地址
	 * @return
	 */
	public String getDownUrl()
	{
		return downUrl;
	}
	
	public void setNeedUpdate(String needUpdate)
	{
		this.needUpdate = needUpdate;
	}
	
	public void setDescInfo(String descInfo)
	{
		this.descInfo = descInfo;
	}
	
	public void setUpdateInfo(String updateInfo)
	{
		this.updateInfo = updateInfo;
	}
	
	public void setUpdateVersion(String updateVersion)
	{
		this.updateVersion = updateVersion;
	}
	
	public void setDownUrl(String downUrl)
	{
		this.downUrl = downUrl;
	}
	
}
