/*
 * Named item with a key that can be matched against a typed query by its name, its full pinyin or
 * its pinyin initials. init computes both pinyin forms once, so matching only needs substring
 * checks.
 */
package unnamed;

import java.io.Serializable;

public class SearchableItem implements DisplayItem, Serializable
{
	private String key;
	
	private String name;
	
	private String pinyin;
	
	private String initials;
	
	public SearchableItem(String key, String name)
	{
		init(key, name);
	}
	
	@Override
	public String getText()
	{
		return name;
	}
	
	public void init(String key, String name)
	{
		this.key = key;
		this.name = name;
		
		// Upper-cased full pinyin and per-character initials, used for query matching.
		int numChars = this.name.length();
		this.pinyin = PinyinUtils.toLowerPinyin(this.name, "");
		if(this.pinyin != null) {
		    this.pinyin = this.pinyin.toUpperCase();
		}
		this.initials = "";
		// Takes the first letter of each character's pinyin; for example, syllables hao and ren
		// give HR. Characters with no pinyin are skipped.
		for(int i = 0; i < numChars; i++) {
            String pinyin = PinyinUtils.toLowerPinyin(this.name.substring(i, i + 1), "");
            if(pinyin == null || pinyin.length() < 1) {
                continue;
            }
            this.initials += pinyin.substring(0, 1);
		}
        if(this.initials != null) {
            this.initials = this.initials.toUpperCase();
        }
	}
	
	public boolean matchesQuery(String query)
	{
	    // The name is matched case-sensitively against the raw query, while both pinyin forms are
	    // matched against the upper-cased query.
	    String upperQuery = query.toUpperCase();
		return 
		    this.name.contains(query) ||
		    this.pinyin != null && this.pinyin.contains(upperQuery) ||
		    this.initials != null && this.initials.contains(upperQuery);
	}
	
	public String getDisplayName()
	{
	    return this.name;
	} 
	
	public String getKey()
	{
		return this.key;
	}
	
}
