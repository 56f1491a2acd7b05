/*
 * Holds a song's display and search data. setTitle derives the upper-cased full pinyin and pinyin
 * initials of the title. matches searches those alongside the title and alias, and getAlias
 * prepends an optional prefix.
 */
package unnamed;

import java.io.Serializable;

public class SongInfo implements Serializable
{
	public boolean favorite = false;
	
	/**
	 * Rank of the song.
	 */
	public int rank = 0;
	
	public String title;
	
	public String alias;
	
	public String artist;
	
	public String album;
	
	private String sortKey;
	
	private String pinyinFull;
	
	private String pinyinInitials;
	
	private String prefix = "";
	
	public String getTitle()
	{
		return this.title;
	}
	
	public void setTitle(String title)
	{
		this.title = title;
		
		// The title must be non-null, since its length is taken before anything else.
		int len = this.title.length();
		
		this.pinyinFull = PinyinUtils.toLowerPinyin(this.title, "");
		
		if (this.pinyinFull != null)
		{
			this.pinyinFull = this.pinyinFull.toUpperCase();
		}
		
		this.pinyinInitials = "";
		
		// Initials are built one character at a time from the first letter of each character's
		// pinyin; characters that convert to null or an empty string are skipped.
		for (int i = 0; i < len; i++)
		{
			String ch = this.title.substring(i, i + 1);
			String z = PinyinUtils.toLowerPinyin(ch, "");
			
			if (z == null || z.length() < 1)
			{
				continue;
			}
			
			this.pinyinInitials += z.substring(0, 1);
		}
		
		if (this.pinyinInitials != null)
		{
			this.pinyinInitials = this.pinyinInitials.toUpperCase();
		}
	}
	
	public String getAlias()
	{
		// A prefix that is blank after trimming is not prepended.
		if (hasPrefix()) {
			return this.prefix + this.alias;
		}
		return this.alias;
	}
	
	public void setAlias(String alias)
	{
		this.alias = alias;
	}
	
	public String getSortKey()
	{
		return this.sortKey;
	}
	
	public void setSortKey(String sortKey)
	{
		this.sortKey = sortKey;
	}
	
	public String getPrefix()
	{
		if (this.prefix == null) {
			return "";
		}
		return this.prefix;
	}
	
	public boolean matches(String condition)
	{
		// condition must be non-null, and setTitle must have run first, because title is checked
		// before the other fields.
		String upperCondition = condition.toUpperCase();
		
		boolean hit = true;
		
		// the title is matched as given, the pinyin forms and the alias in upper case
		if (this.title.contains(condition)
				|| (this.pinyinFull != null && this.pinyinFull.contains(upperCondition))
				|| (this.pinyinInitials != null && this.pinyinInitials.contains(upperCondition))
				|| (this.alias != null && this.alias.contains(upperCondition)))
		{
			hit = true;
		}
		else
		{
			hit = false;
		}
		
		return hit;
	}
	
	public void setPrefix(String prefix)
	{
		this.prefix = prefix;
	}
	
	public boolean hasPrefix()
	{
		return prefix != null && !"".equals(prefix.trim());
	}
}
