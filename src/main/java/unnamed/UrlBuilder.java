package unnamed;

import android.content.Context;

import com.iflytek.shring.R;

/**
 * Url Builder, you may use this class to build all kind of urls for different request
 * 
 *
 */
public class UrlBuilder {
	/**
	 * Queried on every build, so a provider whose base url changes affects every later url.
	 */
	private BaseUrlProvider baseUrlProvider;
	
	/**
	 * Throws IllegalArgumentException on a null provider, so getBaseUrl never needs a null check.
	 */
	public UrlBuilder(BaseUrlProvider baseUrlProvider) {
		this.baseUrlProvider = baseUrlProvider;
		
		if(this.baseUrlProvider == null) {
			throw new IllegalArgumentException("参数错误");
		}
	}
	
	/**
	 * The result is joined to page names with no separator, so it must already end with one.
	 */
	private String getBaseUrl() {
		return baseUrlProvider.getBaseUrl();
	}	

	/**
	 * build operating script url
	 *
	 * @param t value of the t query parameter
	 */
	public String buildOperatingScriptUrl(String t) {
		// t goes in as given, with no url encoding, here and in every other builder.
		return getBaseUrl() + "operatingscript.aspx?t=" + t;
	}
	
	/**
	 * build upload exception log url
	 *
	 * @param t value of the t query parameter
	 */
	public String buildUploadExceptionLogUrl(String t) {
		return getBaseUrl() + "uploadexceptionlog.aspx?t=" + t;
	}
	
	/**
	 * build delete work url
	 *
	 * @param t value of the t query parameter
	 */
	public String buildDeleteWorkUrl(String t) {
		return getBaseUrl() + "deletework.aspx?t=" + t;
	}
	
	/**
	 * build get right intro url
	 *
	 * @param t value of the t query parameter
	 */
	public String buildGetRightIntroUrl(String t) {
		return getBaseUrl() + "getrightintro.aspx?t=" + t;
	}
	
	/**
	 * build queryrespage url
	 *
	 * @param t value of the t query parameter
	 */
	public String buildQueryRespPageUrl(String t) {
		return getBaseUrl() + "queryrespage.aspx?t=" + t;
	}
	
	/**
	 * build upload record url
	 *
	 * @param context used for getting the app id 
	 * @param t value of the t query parameter
	 * @param name name of the record
	 */
	public String buildUploadRecordUrl(Context context, String t, String name) {
		// Stays null when there is no account or context is null, so callers must check the
		// result.
		String url = null;
		AppConfig account = AccountSession.getInstance().getAccount();

		if(account != null && context != null) {
			String appId = context.getString(R.string.app_id);
			String sid = account.getSid();
			String uid = account.getUid();
			
	        // Only name is url-encoded; appId, sid, uid and t go in as they are.
	        url = getBaseUrl() + "uploadrecord.aspx?appid=" + appId + "&sid=" + sid + 
				"&uid=" + uid + "&name=" + UrlCodec.encodeUtf8(name) + "&t=" + t;
		}
		
		return url;
	}
	
	/**
	 * build random code url
	 *
	 * @param t value of the t query parameter
	 */
	public String buildRandomCodeUrl(String t) {
		return getBaseUrl() + "randomcode.aspx?t=" + t;
	}
	
	/**
	 * build upload user icon url
	 *
	 * @param t value of the t query parameter
	 * @param context used for getting the app id
	 */
	public String buildUploadUserIconUrl(String t, Context context) {
		String url = null;
		AppConfig account = AccountSession.getInstance().getAccount();

		if(account != null && context != null) {
			String appId = context.getString(R.string.app_id);
			String sid = account.getSid();
			String uid = account.getUid();
			String caller = account.getCaller();
			
	        // Same null rule as buildUploadRecordUrl, and no field here is url-encoded.
	        url = getBaseUrl() + "uploadusericon.aspx?appid=" + appId + "&sid=" + sid + 
				"&uid=" + uid + "&caller=" + caller + "&t=" + t;
		}
		return url;
	}
	
	
	/**
	 * build set ring ring by record url
	 *
	 * @param t value of the t query parameter
	 * @param context used for getting the app id
	 * @param name name of the record
	 */
	public String buildSetRingRingByRecordUrl(String t, Context context, String name) {
		String url = null;
		AppConfig account = AccountSession.getInstance().getAccount();

		if(account != null && context != null) {
			String appId = context.getString(R.string.app_id);
			String sid = account.getSid();
			String uid = account.getUid();
			String caller = account.getCaller();
			
	        // isuncheck is always sent as 0; of all the fields, only name is encoded.
	        url = getBaseUrl() + "setringringbyrecord.aspx?appid=" + appId + "&sid=" + sid + 
				"&uid=" + uid + "&caller=" + caller + "&isuncheck=" + "0" + "&name=" + UrlCodec.encodeUtf8(name) + "&t=" + t;
		}
		return url;
	}
	
	/**
	 * build url for the given page
     *
	 * @param t value of the t query parameter
     * @param page page name
	 */
	public String buildPageUrl(String page, String t) {
		// page is the path stem, so "login" gives the same url as buildLoginUrl.
		return getBaseUrl() + page + ".aspx?t=" + t;
	}
	
	/**
	 * build upload user icon by type url
	 *
	 * @param t value of the t query parameter
	 * @param type type of icon
	 * @param context used for getting the app id
	 */
	public String buildUploadUserIconByTypeUrl(String t, String type, Context context) {
		String url = null;
		AppConfig account = AccountSession.getInstance().getAccount();

		if(account != null && context != null) {
			String appId = context.getString(R.string.app_id);
			String sid = account.getSid();
			String uid = account.getUid();
			String userId = account.getCustomerCode();
			
	        // Same page as buildUploadUserIconUrl, but userid takes the customer code instead of
	        // the uid, and type is sent unencoded.
	        url = getBaseUrl() + "uploadusericon.aspx?appid=" + appId + "&sid=" + sid + 
				"&uid=" + uid + "&userid=" + userId + "&type=" + type + "&t=" + t;
		}
		return url;
	}	
	
	/**
	 * build set color ring by record url
	 *
	 * @param t value of the t query parameter
	 * @param time value of the time query parameter
	 * @param context used for getting the app id
	 * @param name name of the record
	 */
	public String buildSetColorRingByRecordUrl(String t, String time, Context context, String name) {
		String url = null;
		AppConfig account = AccountSession.getInstance().getAccount();

		if(account != null && context != null) {
			String appId = context.getString(R.string.app_id);
			String sid = account.getSid();
			String uid = account.getUid();
			String caller = account.getCaller();
			
	        // time is sent unencoded, between name and t.
	        url = getBaseUrl() + "setcolorringbyrecord.aspx?appid=" + appId + "&sid=" + sid + 
				"&uid=" + uid + "&caller=" + caller + "&isuncheck=" + "0" + "&name=" + UrlCodec.encodeUtf8(name) + "&time=" + time + "&t=" + t;
		}
		return url;
	}
	
	/**
	 * build release script by record url
	 *
	 * @param t value of the t query parameter
	 * @param type name of the record, left out of the url when null
	 * @param context used for getting the app id
	 * @param desc description of the record
	 * @param isQuery when true the caller is left out of the url
	 */
	public String buildReleaseScriptByRecordUrl(String t, String type, Context context, String desc, boolean isQuery) {
		// Builds one of four forms: name appears only when type is non-null, and caller only when
		// isQuery is false. desc is always encoded.
		String url = null;
		AppConfig account = AccountSession.getInstance().getAccount();

		if(account != null && context != null) {
			String appId = context.getString(R.string.app_id);
			String sid = account.getSid();
			String uid = account.getUid();
			String caller = account.getCaller();

			// type is sent under the name parameter, not under type.
			if (type == null) {
				if (isQuery) {
					url = getBaseUrl() + "releasescriptbyrecord.aspx?appid=" + appId + "&sid=" + sid +
							"&uid=" + uid + "&isuncheck=" + "0"  + "&desc=" + UrlCodec.encodeUtf8(desc) + "&t=" + t;
				} else {
					url = getBaseUrl() + "releasescriptbyrecord.aspx?appid=" + appId + "&sid=" + sid +
							"&uid=" + uid + "&caller=" + caller + "&isuncheck=" + "0"  + "&desc=" + UrlCodec.encodeUtf8(desc) + "&t=" + t;
				}

			} else {
				if (isQuery) {
					url = getBaseUrl() + "releasescriptbyrecord.aspx?appid=" + appId + "&sid=" + sid +
							"&uid=" + uid + "&isuncheck=" + "0"  + "&name=" + UrlCodec.encodeUtf8(type)  + "&desc=" + UrlCodec.encodeUtf8(desc) + "&t=" + t;
				} else {
					url = getBaseUrl() + "releasescriptbyrecord.aspx?appid=" + appId + "&sid=" + sid +
							"&uid=" + uid + "&caller=" + caller + "&isuncheck=" + "0" + "&name=" + UrlCodec.encodeUtf8(type)  + "&desc=" + UrlCodec.encodeUtf8(desc) + "&t=" + t;
				}
			}
		}
		return url;
	}

	
	/**
	 * build config url
	 *
	 * @param t value of the t query parameter
	 */
	public String buildConfigUrl(String t) {
		return getBaseUrl() + "config.aspx?t=" + t;
	}
	
	/**
	 * build query help url
	 * @param t value of the t query parameter
	 */
	public String buildQueryHelpUrl(String t) {
		return getBaseUrl() + "queryhelp.aspx?t=" + t;
	}
	
	/**
	 * build query ad url
	 * @param t value of the t query parameter
	 */
	public String buildQueryAdUrl(String t) {
		return getBaseUrl() + "queryad.aspx?t=" + t;
	}
	
	/**
	 * build open ring or diy ring url
	 * @param t value of the t query parameter
	 */
	public String buildOpenRingOrDiyRingUrl(String t) {
		// This path keeps its mixed case, while every other path here is lower case.
		return getBaseUrl() + "OpenRingOrDiyRing.aspx?t=" + t;
	}
	
	/**
	 * build login url
	 * @param t value of the t query parameter
	 */	
	public String buildLoginUrl(String t) {
		return getBaseUrl() + "login.aspx?t=" + t;
	}
	
	/**
	 * build user advice url
	 * @param t value of the t query parameter
	 */	
	public String buildUserAdviceUrl(String t) {
		return getBaseUrl() + "useradvice.aspx?t=" + t;
	}
	
	/**
	 * build update url
	 * @param t value of the t query parameter
	 */	
	public String buildUpdateUrl(String t) {
		return getBaseUrl() + "update.aspx?t=" + t;
	}
	
	/**
	 * build query default ring url
	 * @param t value of the t query parameter
	 */	
	public String buildQueryDefaultRingUrl(String t) {
		return getBaseUrl() + "querydefaultring.aspx?t=" + t;
	}
		
	/**
	 * build query anchor list url
	 * @param t value of the t query parameter
	 */	
	public String buildQueryAnchorListUrl(String t) {
		return getBaseUrl() + "queryanchorlist.aspx?t=" + t;
	}
	
	/**
	 * build query background audio list url
	 * @param t value of the t query parameter
	 */	
	public String buildQueryBgAudioListUrl(String t) {
		return getBaseUrl() + "querybgaudiolist.aspx?t=" + t;
	}
	
	
	/**
	 * build query text category list url
	 * @param t value of the t query parameter
	 */	
	public String buildQueryTextCategoryListUrl(String t) {
		return getBaseUrl() + "querytextcategorylist.aspx?t=" + t;
	}
	
	/**
	 * build query text content list url
	 * @param t value of the t query parameter
	 */	
	public String buildQueryTextContentListUrl(String t) {
		return getBaseUrl() + "querytextcontentlist.aspx?t=" + t;
	}	

	/**
	 * build diy ring by tts url
	 * @param t value of the t query parameter
	 */	
	public String buildDiyRingByTtsUrl(String t) {
		return getBaseUrl() + "diyringbytts.aspx?t=" + t;
	}	
	
	/**
	 * build diy ring by tts v2 url
	 * @param t value of the t query parameter
	 */
	public String buildDiyRingByTtsV2Url(String t) {
		return getBaseUrl() + "diyringbyttsv2.aspx?t=" + t;
	}
	
	/**
	 * build get time url
	 * @param t value of the t query parameter
	 */	
	public String buildGetTimeUrl(String t) {
		return getBaseUrl() + "gettime.aspx?t=" + t;
	}
	
	/**
	 * build get pwd url
	 * @param t value of the t query parameter
	 */	
	public String buildGetPasswordUrl(String t) {
		return getBaseUrl() + "getpassword.aspx?t=" + t;
	}

	/**
	 * build query category url
	 * @param t value of the t query parameter
	 */
	public String buildQueryCategoryUrl(String t) {
		return getBaseUrl() + "querycategory.aspx?t=" + t;
	}
	
	public String buildReleaseScriptByIdUrl(String t) {
		return getBaseUrl() + "releasescriptbyid.aspx?t=" + t;
	}
	
	public String buildReleaseScriptByTextUrl(String t) {
		return getBaseUrl() + "releasescriptbytext.aspx?t=" + t;
	}

	public String buildSetColorRingByTextUrl(String t) {
		return getBaseUrl() + "setcolorringbytext.aspx?t=" + t;
	}
	
	public String buildSetRingRingByTextUrl(String t) {
		return getBaseUrl() + "setringringbytext.aspx?t=" + t;
	}
	
	public String buildQuerySoundSkinListUrl(String t) {
		return getBaseUrl() + "querysoundskinlist.aspx?t=" + t;
	}
	
	public String buildModifyUserInfoUrl(String t) {
		return getBaseUrl() + "modifyuserinfo.aspx?t=" + t;
	}
	
	public String buildQueryUserInfoUrl(String t) {
		return getBaseUrl() + "queryuserinfo.aspx?t=" + t;
	}

    public String buildQueryPushInfoUrl(String t) {
        return getBaseUrl() + "querypushinfo.aspx?t=" + t;
    }
}
