package unnamed;

import java.io.IOException;
import java.io.Serializable;

/**
 * One script item. Unset fields keep Java defaults: itemType and fileSize are 0, the strings null.
 */
public class WorkClipScriptItem implements Serializable
{
	private int itemType;
	private long fileSize;
	private String anchorId;
	private String itemText;
	private String itemId;
	
	public void setItemType(int itemtype)
	{
		this.itemType = itemtype;
	}
	
	public void setFileSize(long fileSize)
	{
		this.fileSize = fileSize;
	}
	
	public void setItemId(String itemId)
	{
		this.itemId = itemId;
	}
	
	/**
	 * Child elements go in a fixed order: itemtype, itemid, itemtext, anchorid, filesize.
	 */
	public void writeXml(String tag, XmlWriter writer) throws IOException
	{
		writer.startTag(tag);
		writer.writeInt(itemType, "itemtype");
		writer.writeText(itemId, "itemid");
		writer.writeText(itemText, "itemtext");
		writer.writeText(anchorId, "anchorid");
		writer.writeLong(fileSize, "filesize");
		writer.endTag(tag);
	}
	
	public void setItemText(String itemText)
	{
		this.itemText = itemText;
	}
	
	public void setAnchorId(String anchorId)
	{
		this.anchorId = anchorId;
	}
}
