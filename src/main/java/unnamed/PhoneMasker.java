/*
 * Hides the middle four digits of an 11-character number, e.g. "13812345678" becomes
 * "138****5678"; other input gives null.
 */
package unnamed;

public class PhoneMasker
{
	public static final String maskPhone(String phone)
	{
		String maskedPhone = null;
		
		if (phone != null && phone.length() == 11)
		{
			maskedPhone = phone.substring(0, 3) + "****" + phone.substring(7);
		}
		
		return maskedPhone;
	}
}
