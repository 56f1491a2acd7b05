/*
 * One page of the sound-skin list: paging numbers and SoundSkinItem entries filled by
 * VoiceSkinResponseParser, plus the raw reply text that VoiceSkinFetchTask stores.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class VoiceSkinResponse extends ApiResult
{
	private String pgId;
	private int pgSize;
	private int pgCount;
	private int total;
	private int page;
	/**
	 * A raw list that getSkinItems returns directly, so callers can change it; items keep the
	 * order in which the parser met them.
	 */
	private List skinItems = new ArrayList();
	private String rawXml;
	
	public String getPgId()
	{
		return pgId;
	}
	
	public void setPgCount(int pgCount)
	{
		this.pgCount = pgCount;
	}
	
	public void setPgId(String pgId)
	{
		this.pgId = pgId;
	}
	
	public void addSkinItem(SoundSkinItem item)
	{
		skinItems.add(item);
	}

	public int getTotal()
	{
		return total;
	}

	public void setTotal(int total)
	{
		this.total = total;
	}

	public int getPage()
	{
		return page;
	}

	public void setPgSize(int pgSize)
	{
		this.pgSize = pgSize;
	}
	
	/**
	 * 列表中每项的类型为{@link SoundSkinItem}
	 * @return
	 */
	public List getSkinItems()
	{
		return skinItems;
	}

	public void setPage(int page)
	{
		this.page = page;
	}

	public void setRawXml(String rawXml)
	{
		this.rawXml = rawXml;
	}
}
