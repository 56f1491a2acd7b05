/*
 * Converts Chinese text to pinyin with pinyin4j. toUpperPinyin keeps the uppercase first letter of
 * each character's reading. toLowerPinyin gives lowercase toneless syllables with ü written as v.
 * isAlphabetic tests for an ASCII letter. Each converter builds its own output format on every
 * call.
 */
package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 拼音工具类<br>
 */
public class PinyinUtils {
	
    /**
     * 将文字转换为拼音 返回大写字母
     * @param chinese
     * @return
     */
    public static String toUpperPinyin(String chinese) {

    	// A null input gives "#".
    	if (chinese == null) {
    		return "#";
    	}
    	
        String pinyinStr = "";
        char[] newChar = chinese.toCharArray();  //转为单个字符
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        for (int i = 0; i < newChar.length; i++) {
            // Characters above 128 add only the first letter of their first reading, and other
            // characters are copied unchanged, so "张a" gives "Za". If a character fails, it is
            // dropped, and "#" is added only when nothing has been produced yet.
            if (newChar[i] > 128) {
                try {
                	if (String.valueOf(newChar[i]) != null) {
                		pinyinStr += PinyinHelper.toHanyuPinyinStringArray(newChar[i], defaultFormat)[0].charAt(0);
                	}
                    
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                    
                	if (pinyinStr.equalsIgnoreCase("")) {
                		pinyinStr += "#";
                	}
                } catch (Exception e) {
                	
                	e.printStackTrace();
                	
                	if (pinyinStr.equalsIgnoreCase("")) {
                		pinyinStr += "#";
                	}
	
                }
            } else {
                pinyinStr += newChar[i];
            }
        }
        return pinyinStr;
    }
    
    /**
     * 将文字转换为拼音 返回小写字母
     * @param chinese
     * @param defalult 输入为null时返回的值
     * @return 出错时返回空字符串
     */
    public static String toLowerPinyin(String chinese, String defalult) {
    	try {

    		HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
    		defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
    		defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    		defaultFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
    		
    		if (chinese != null) {
    			char[] newChar = chinese.trim().toCharArray();
    			String pinyinStr = "";
    			if (newChar != null) {
    				// If the trimmed text starts with an ASCII letter, the result is only that
    				// letter in lowercase, so "Bob 张" gives "b". An input that is empty after
    				// trimming fails on newChar[0], and the outer catch returns "".
    				if ((newChar[0] >= 'a' && newChar[0] <= 'z') || (newChar[0] >= 'A' && newChar[0] <= 'Z')) {
    					//英文
    					char word = newChar[0];
    					pinyinStr = String.valueOf(word).toLowerCase();
    				} else {
    					try {
		    		        for (int i = 0; i < newChar.length; i++) {
		    		        	// Only characters in U+4E00–U+9FA5 become their first full
		    		        	// reading; anything else is kept, so "张3" gives "zhang3".
		    		        	if (Character.toString(newChar[i]).matches("[\\u4E00-\\u9FA5]+")) { //判定字符为中文才转换
		    		        		pinyinStr += PinyinHelper.toHanyuPinyinStringArray(newChar[i], defaultFormat)[0];
		                		} else { //不是汉字
		                			pinyinStr += Character.toString(newChar[i]);
		                		}
		    		        }
    		    		} catch (BadHanyuPinyinOutputFormatCombination e) {
    		    			e.printStackTrace();
    		    		}
    				}
    			}
    			// The caller's default survives only when chinese is null.
    			defalult = pinyinStr;
    		}

	    } catch (Exception e) {
	    	defalult = "";
	    }
    	return defalult;
    }
    
    /**
     * 判断字符是否是英文字母<br>
     * 
     * @param c
     * @return
     */
    public static boolean isAlphabetic(char c) {
    	// The pattern is compiled on every call, and it accepts only A–Z and a–z.
    	String patternStr = "^[A-Za-z]+$";
    	Pattern pattern = Pattern.compile(patternStr);
    	Matcher matcher = pattern.matcher("" + c);
    	if (matcher.matches()) {
    		return true;
    	} else {
    		return false;
    	}
    }
}
