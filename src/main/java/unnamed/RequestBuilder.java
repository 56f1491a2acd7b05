/*
 * Turns request data into XML strings shaped as a "request" root holding a "base" block of device
 * and session fields followed by a "param" block of request-specific values. Some builders
 * assemble an element tree with XmlRoot and XmlElement and serialize it with XmlFormatter; the
 * rest stream through XmlWriter, where each startTag needs its matching endTag before finish.
 * buildRequest and buildLogRequest fill base from collectDeviceInfo plus an AppConfig, while the
 * others read the DeviceInfo singleton. Most failures surface as a null return instead of an
 * exception.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.iflytek.shring.R;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class RequestBuilder {
	/**
	 * These device fields are set only by collectDeviceInfo and read only by buildRequest and
	 * buildLogRequest; on a fresh builder they are null.
	 */
	private String imsi;
	private String imei;
	private String osid;
	private String userAgent;
	private String protocolVersion;
	private String apn;
	private String appId;
	private String version;
	private String model;
	
	public RequestBuilder(){
	}
	
	/**
	 * Reads a public static field of android.os.Build by name through reflection and returns its
	 * toString value; an unknown name or a null value ends in the catch and yields "", so the
	 * result is never null. Field.get ignores the Build instance for static fields.
	 */
	private static String getBuildProperty(String propName) {
		String prop = "";
		try {
			Field f = Build.class.getField(propName);
			Build b = new Build();
			if (f != null) {
				prop = f.get(b).toString();
			}
		} catch (Exception e) {

		}

		return prop;
	}

	/**
	 * Fills the device fields from the telephony service, Build and app resources; it must run
	 * before those fields are written into a base block.
	 */
	private void collectDeviceInfo(Context context) {
		TelephonyManager telMgr = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		this.imsi = telMgr.getSubscriberId();
		this.imei = telMgr.getDeviceId();
		this.osid = "Android";
		String m = getBuildProperty("MANUFACTURER");
		// The user agent joins manufacturer, model and product with "|" and appends the OS
		// release, e.g. "Acme", "X1", "x1p" and "9" give "Acme|X1|x1p|ANDROID9".
		this.userAgent = m + "|" + getBuildProperty("MODEL") + "|"
				+ getBuildProperty("PRODUCT") + "|ANDROID"
				+ android.os.Build.VERSION.RELEASE;
		this.model = getBuildProperty("MODEL");
		// A model beginning with "oms" in any letter case switches osid from "Android" to "oms";
		// model is never null here because getBuildProperty falls back to "".
		if (model.toLowerCase().startsWith("oms")) {
			osid = "oms";
		}

		this.protocolVersion = context.getString(R.string.protocol_version);
		// apn comes from ApnNameHelper.getKey and version from PackageUtil.getAppVersion, both
		// given the same context as the resources.
		this.apn = ApnNameHelper.getKey(context);
		this.appId = context.getString(R.string.app_id);
		this.version = PackageUtil.getAppVersion(context);
	}
	
	/**
	 * Writes one friends block: acctype, then an acclist holding a friend element with account and
	 * nickname per entry, in list order. The caller must already have opened the enclosing tag,
	 * and the list must hold only Friend objects, because a ClassCastException is not among the
	 * exceptions the builders catch.
	 */
	private void writeFriends(XmlWriter writer,FriendList friendList)throws IOException{
		writer.startTag("friends");
		writer.writeText(friendList.getAcctype(), "acctype");
		int friendsCount = friendList.getFriends().size();
		List friends = friendList.getFriends();
		writer.startTag("acclist");
		for (int i = 0; i < friendsCount; i++) {
			Friend friend = (Friend) (friends.get(i));
			writer.startTag("friend");
			writer.writeText(friend.getAccount(), "account");
			writer.writeText(friend.getNickname(), "nickname");
			writer.endTag("friend");
		}
		writer.endTag("acclist");
		writer.endTag("friends");
	}
	
	/**
	 * Device info is collected before the try block, so a failure there reaches the caller instead
	 * of becoming null; after that, any exception while building yields null. A null paramlist
	 * leaves the param element empty.
	 */
	public String buildRequest(Context contex,
			ParamList paramlist, AppConfig session) {
		this.collectDeviceInfo(contex);
		String requestData = null;
		try {
			XmlRoot root = new XmlRoot();
			XmlElement baseElement = root.createRoot("request");

			// 添加base标签
			XmlElement base = baseElement.addChild("base");
			base.addChild("appid").setText(this.appId);
			// uid, sid and caller come from the session; the rest of base comes from the fields
			// just collected.
			base.addChild("uid").setText(session.getUid());
			base.addChild("imsi").setText(this.imsi);
			base.addChild("imei").setText(this.imei);
			base.addChild("sid").setText(session.getSid());
			base.addChild("caller").setText(session.getCaller());
			base.addChild("apn").setText(this.apn);
			base.addChild("nettype").setText(
					DeviceInfo.getInstance().getNetworkType());
			base.addChild("protocolver").setText(this.protocolVersion);
			base.addChild("osid").setText(this.osid);
			base.addChild("ua").setText(this.userAgent);
			base.addChild("version").setText(this.version);
			XmlElement e = baseElement.addChild("param");
			if (paramlist != null) {
				ArrayList params = paramlist.getParams();
				for (int p = 0; p < params.size(); p++) {
					String value = ((ParamEntry)params.get(p)).value;
                  // Each entry becomes a child named by its key with its value as text, in list
                  // order.
                  e.addChild(((ParamEntry)params.get(p)).key).setText(value);
				}
			}

			// Serialization runs only after the whole tree is built, so a failure anywhere above
			// leaves requestData null.
			requestData = XmlFormatter.toXmlString(root);
		} catch (Exception ex) {

		}

		return requestData;
	}
	
	/**
	 * Returns null before touching the device when the request is null or holds no logs; otherwise
	 * device info is collected outside the try, so its failures propagate. The param block carries
	 * the request's caller and one log element per entry.
	 */
	public String buildLogRequest(Context contex,UploadExceptionLogRequest request,AppConfig session){
		if(request == null)
			return null;
		if(request.getLogs() == null || request.getLogs().size() <= 0)
			return null;
		this.collectDeviceInfo(contex);
		try{
			XmlWriter writer = new XmlWriter() ;
			writer.startDocument("request") ;
			//write base node
			writer.startTag("base") ;
			writer.writeText(this.appId, "appid") ;
			// Base fields mirror buildRequest: session values for uid, sid and caller, collected
			// fields for the rest.
			writer.writeText(session.getUid(),"uid") ;
			writer.writeText(this.imsi, "imsi") ;
			writer.writeText(this.imei, "imei") ;
			writer.writeText(session.getSid(), "sid") ;
			writer.writeText(session.getCaller(), "caller") ;
			writer.writeText(this.apn, "apn") ;
			writer.writeText(DeviceInfo.getInstance().getNetworkType(), "nettype") ;
			writer.writeText(this.protocolVersion, "protocolver") ;
			writer.writeText(this.osid, "osid") ;
			writer.writeText(this.userAgent, "ua") ;
			writer.writeText(this.version, "version") ;
			writer.endTag("base") ;
			
			writer.startTag("param") ;
			writer.writeText(request.getCaller(), "caller") ;
            //loglist
            List<ExceptionLogEntry> logList = request.getLogs() ;
            // An exception thrown here is caught below, so the method returns null rather than a
            // partial document.
            if(logList == null || logList.size() <= 0)
            	throw new IllegalArgumentException("参数错误") ;
            
            int listSize = logList.size() ;
            writer.startTag("loglist") ;
            for (int i = 0; i < listSize; i++) {
				ExceptionLogEntry entry = logList.get(i) ;
				// Each entry's record becomes a sibling log element, e.g. three entries give three
				// log children inside loglist.
				writer.writeText(entry.getRecord(), "log") ;
			}
            writer.endTag("loglist");
			
			
			
			writer.endTag("param") ;
			
			return writer.finish() ;
			
		}catch (IllegalArgumentException ex) {
			ex.printStackTrace() ;
		}
		catch (IllegalStateException ex) {
			ex.printStackTrace() ;
		}catch (IOException ex) {
			ex.printStackTrace() ;
		} 
		return null ;
	}
	
	/**
	 * Writes the staffs document from DeviceInfo: a null request gives an empty param block, a
	 * null staff list omits the staffs tag, and null entries are skipped while the rest write
	 * themselves through StaffInfo.writeXml.
	 */
	public String buildStaffRequest(AddStaffsRequest staffRequest){
		try{
			XmlWriter writer = new XmlWriter() ;
			writer.startDocument("request") ;
			
			writer.startTag("base") ;
			
			// The base tags take DeviceInfo values under fixed names: appid from the app key, uid
			// from the token, sid from the app secret, caller from the user id, apn from the
			// channel, protocolver from the region, osid from the platform and ua from the device
			// description. The other DeviceInfo-based builders below use the same mapping.
			writer.writeText(DeviceInfo.getInstance().getAppKey(), "appid") ;
			writer.writeText(DeviceInfo.getInstance().getToken(),"uid") ;
			writer.writeText(DeviceInfo.getInstance().getImsi(), "imsi") ;
			writer.writeText(DeviceInfo.getInstance().getImei(), "imei") ;
			writer.writeText(DeviceInfo.getInstance().getAppSecret(), "sid") ;
			writer.writeText(DeviceInfo.getInstance().getUserId(), "caller") ;
			writer.writeText(DeviceInfo.getInstance().getChannel(), "apn") ;
			writer.writeText(DeviceInfo.getInstance().getNetworkType(), "nettype") ;
			writer.writeText(DeviceInfo.getInstance().getRegion(), "protocolver") ;
			writer.writeText(DeviceInfo.getInstance().getPlatform(), "osid") ;
			writer.writeText(DeviceInfo.getInstance().getDeviceDescription(), "ua") ;
			writer.writeText(DeviceInfo.getInstance().getAppVersion(), "version") ;
			
			writer.endTag("base") ;
			
			writer.startTag("param") ;
			if(staffRequest != null){
				writer.writeText(staffRequest.getId(), "id") ;
				// getStaffs returns a raw List, so this assignment is unchecked; a non-StaffInfo
				// element throws ClassCastException in the loop, which is not caught here.
				List<StaffInfo> staffs = staffRequest.getStaffs() ;
				if(staffs != null){
					writer.startTag("staffs") ;
					for (StaffInfo staffInfo : staffs){
						if(staffInfo != null)
						staffInfo.writeXml(writer) ;
					}
					writer.endTag("staffs") ;
				}
			}
			
			writer.endTag("param") ;
			
			return writer.finish() ;
		}
		
		catch (IllegalArgumentException ex) {
			ex.printStackTrace() ;
		}
		catch (IllegalStateException ex) {
			ex.printStackTrace() ;
		}catch (IOException ex) {
			ex.printStackTrace() ;
		} 
		
		return null ;
	}

	/**
	 * Writes a script option list: the script id goes under a "caller" tag, then an optlist with
	 * one item per ScriptItem. A null or empty item list throws inside the try and returns null,
	 * but a null optRequest raises NullPointerException, which is not caught.
	 */
	public String buildOptionRequest(ScriptOptRequest optRequest){
	    XmlWriter writer = new XmlWriter() ;
	    try {
			writer.startDocument("request") ;
			
			writer.startTag("base") ;
			
			writer.writeText(DeviceInfo.getInstance().getAppKey(), "appid") ;
			writer.writeText(DeviceInfo.getInstance().getToken(),"uid") ;
			writer.writeText(DeviceInfo.getInstance().getImsi(), "imsi") ;
			writer.writeText(DeviceInfo.getInstance().getImei(), "imei") ;
			writer.writeText(DeviceInfo.getInstance().getAppSecret(), "sid") ;
			writer.writeText(DeviceInfo.getInstance().getUserId(), "caller") ;
			writer.writeText(DeviceInfo.getInstance().getChannel(), "apn") ;
			writer.writeText(DeviceInfo.getInstance().getNetworkType(), "nettype") ;
			writer.writeText(DeviceInfo.getInstance().getRegion(), "protocolver") ;
			writer.writeText(DeviceInfo.getInstance().getPlatform(), "osid") ;
			writer.writeText(DeviceInfo.getInstance().getDeviceDescription(), "ua") ;
			writer.writeText(DeviceInfo.getInstance().getAppVersion(), "version") ;
			
			writer.endTag("base") ;
			
			writer.startTag("param") ;
			
			writer.writeText(optRequest.getScriptId(), "caller") ;
            List<ScriptItem> itemList = optRequest.getItems() ;
            if(itemList == null || itemList.size() <= 0)
            	throw new IllegalArgumentException("参数错误") ;
            
            int listSize = itemList.size() ;
            writer.startTag("optlist") ;
            for (int i = 0; i < listSize; i++) {
            	ScriptItem entry = itemList.get(i) ;
				//写item标签
            	writer.startTag("item") ;
            	writer.writeText(entry.name, "id") ;
            	// cmd carries the item's index as decimal text, e.g. index 3 gives "3", while id
            	// carries its name.
            	writer.writeText(String.valueOf(entry.index), "cmd") ;
            	writer.endTag("item") ;
			}
            writer.endTag("optlist");
			
			
			
			writer.endTag("param") ;
			
			return writer.finish() ;
			
	    }catch (IllegalArgumentException ex) {
			ex.printStackTrace() ;
		}
		catch (IllegalStateException ex) {
			ex.printStackTrace() ;
		}catch (IOException ex) {
			ex.printStackTrace() ;
		} 
	    
	    return null ;
	  }
	/**
	 * Tree-style builder that puts an optional cmd element, holding method.toString(), before
	 * base; a null method simply omits it. paramlist is dereferenced without a check, so null
	 * there makes the catch-all return null.
	 */
	public String buildCommandRequest(ApiMethod method,ParamList paramlist) {
		String requestData = null;
		try {
			XmlRoot root = new XmlRoot();
			XmlElement baseElement = root.createRoot("request");
			if(method != null)
				baseElement.addChild("cmd").setText(method.toString()) ;
			// 添加base标签
			XmlElement base = baseElement.addChild("base");
			// The base block here uses the DeviceInfo mapping described for buildStaffRequest.
			base.addChild("appid").setText(DeviceInfo.getInstance().getAppKey());
			base.addChild("uid").setText(DeviceInfo.getInstance().getToken());
			base.addChild("imsi").setText(DeviceInfo.getInstance().getImsi());
			base.addChild("imei").setText(DeviceInfo.getInstance().getImei());
			base.addChild("sid").setText(DeviceInfo.getInstance().getAppSecret());
			base.addChild("caller").setText(DeviceInfo.getInstance().getUserId());
			base.addChild("apn").setText(DeviceInfo.getInstance().getChannel());
			base.addChild("nettype").setText(
					DeviceInfo.getInstance().getNetworkType());
			base.addChild("protocolver").setText(DeviceInfo.getInstance().getRegion());
			base.addChild("osid").setText(DeviceInfo.getInstance().getPlatform());
			base.addChild("ua").setText(DeviceInfo.getInstance().getDeviceDescription());
			base.addChild("version").setText(DeviceInfo.getInstance().getAppVersion());
			XmlElement e = baseElement.addChild("param");
			ArrayList params = paramlist.getParams();
			for (int p = 0; p < params.size(); p++) {
				String value = ((ParamEntry)params.get(p)).value;
				e.addChild(((ParamEntry)params.get(p)).key).setText(value);
			}
            requestData = XmlFormatter.toXmlString(root);
		} catch (Exception ex) {

		}

		return requestData;
	}
	
	/**
	 * Writes every FriendList in the raw list under a friendslist tag; a null or empty list omits
	 * that tag, and null entries or lists whose hasFriends is false are skipped, so friendslist
	 * may end up empty. Elements must be FriendList or the cast throws uncaught.
	 */
	public String buildFriendsRequest(List friendsList){
		try{
			XmlWriter writer = new XmlWriter() ;
			writer.startDocument("request") ;
			
			writer.startTag("base") ;
			
			writer.writeText(DeviceInfo.getInstance().getAppKey(), "appid") ;
			writer.writeText(DeviceInfo.getInstance().getToken(),"uid") ;
			writer.writeText(DeviceInfo.getInstance().getImsi(), "imsi") ;
			writer.writeText(DeviceInfo.getInstance().getImei(), "imei") ;
			writer.writeText(DeviceInfo.getInstance().getAppSecret(), "sid") ;
			writer.writeText(DeviceInfo.getInstance().getUserId(), "caller") ;
			writer.writeText(DeviceInfo.getInstance().getChannel(), "apn") ;
			writer.writeText(DeviceInfo.getInstance().getNetworkType(), "nettype") ;
			writer.writeText(DeviceInfo.getInstance().getRegion(), "protocolver") ;
			writer.writeText(DeviceInfo.getInstance().getPlatform(), "osid") ;
			writer.writeText(DeviceInfo.getInstance().getDeviceDescription(), "ua") ;
			writer.writeText(DeviceInfo.getInstance().getAppVersion(), "version") ;
			
			writer.endTag("base") ;
			
			
			writer.startTag("param") ;
			
			if(friendsList != null && friendsList.size() > 0){
				writer.startTag("friendslist") ;
				for (int accIndex = 0; accIndex < friendsList.size(); accIndex++) {
					FriendList friendList = (FriendList)friendsList.get(accIndex) ;
					if(friendList == null || !friendList.hasFriends())
						continue ;
					writeFriends(writer,friendList) ;
				}
				writer.endTag("friendslist") ;
			}
			
			writer.endTag("param") ;
			
			return writer.finish() ;
			
		}catch (IllegalArgumentException ex) {
			ex.printStackTrace() ;
		}
		catch (IllegalStateException ex) {
			ex.printStackTrace() ;
		}catch (IOException ex) {
			ex.printStackTrace() ;
		} 
		
		return null ;
	}

	/**
	 * Same tree layout as buildRequest, but base comes from DeviceInfo, so no Context or session
	 * is needed; a null paramlist gives an empty param element, and any exception yields null.
	 */
	public String buildParamRequest(ParamList paramlist) {
		String requestData = null;
		try {
			XmlRoot root = new XmlRoot();
			XmlElement baseElement = root.createRoot("request");
			// 添加base标签
			XmlElement base = baseElement.addChild("base");
			base.addChild("appid").setText(DeviceInfo.getInstance().getAppKey());
			base.addChild("uid").setText(DeviceInfo.getInstance().getToken());
			base.addChild("imsi").setText(DeviceInfo.getInstance().getImsi());
			base.addChild("imei").setText(DeviceInfo.getInstance().getImei());
			base.addChild("sid").setText(DeviceInfo.getInstance().getAppSecret());
			base.addChild("caller").setText(DeviceInfo.getInstance().getUserId());
			base.addChild("apn").setText(DeviceInfo.getInstance().getChannel());
			base.addChild("nettype").setText(
					DeviceInfo.getInstance().getNetworkType());
			base.addChild("protocolver").setText(DeviceInfo.getInstance().getRegion());
			base.addChild("osid").setText(DeviceInfo.getInstance().getPlatform());
			base.addChild("ua").setText(DeviceInfo.getInstance().getDeviceDescription());
			base.addChild("version").setText(DeviceInfo.getInstance().getAppVersion());
			XmlElement e = baseElement.addChild("param");
			if (paramlist != null) {
				ArrayList params = paramlist.getParams();
				for (int p = 0; p < params.size(); p++) {
					String value = ((ParamEntry)params.get(p)).value;
					e.addChild(((ParamEntry)params.get(p)).key).setText(value);
				}
			}

			requestData = XmlFormatter.toXmlString(root);
		} catch (Exception ex) {

		}

		return requestData;
	}

	/**
	 * Entries of paramlist2 are appended inside base after its twelve standard children, while
	 * paramlist1 fills param. paramlist1 may be null, but paramlist2 is read without a check, so
	 * null there makes the catch return null; callers that need no extras pass an empty list, as
	 * the work requests do.
	 */
	public String buildMergedRequest(ParamList paramlist1,ParamList paramlist2){
		String requestData = null;
		try {
			XmlRoot root = new XmlRoot();
			XmlElement baseElement = root.createRoot("request");
			// 添加base标签
			XmlElement base = baseElement.addChild("base");
			base.addChild("appid").setText(DeviceInfo.getInstance().getAppKey());
			base.addChild("uid").setText(DeviceInfo.getInstance().getToken());
			base.addChild("imsi").setText(DeviceInfo.getInstance().getImsi());
			base.addChild("imei").setText(DeviceInfo.getInstance().getImei());
			base.addChild("sid").setText(DeviceInfo.getInstance().getAppSecret());
			base.addChild("caller").setText(DeviceInfo.getInstance().getUserId());
			base.addChild("apn").setText(DeviceInfo.getInstance().getChannel());
			base.addChild("nettype").setText(
					DeviceInfo.getInstance().getNetworkType());
			base.addChild("protocolver").setText(DeviceInfo.getInstance().getRegion());
			base.addChild("osid").setText(DeviceInfo.getInstance().getPlatform());
			base.addChild("ua").setText(DeviceInfo.getInstance().getDeviceDescription());
			base.addChild("version").setText(DeviceInfo.getInstance().getAppVersion());
			 ArrayList params = paramlist2.getParams();
				for (int p = 0; p < params.size(); p++) {
					String value = ((ParamEntry)params.get(p)).value;
					// Extra base entries follow version, in list order.
					base.addChild(((ParamEntry)params.get(p)).key).setText(value);
				}
			
			XmlElement e = baseElement.addChild("param");
			if (paramlist1 != null) {
				ArrayList params1 = paramlist1.getParams();
				for (int p = 0; p < params1.size(); p++) {
					String value = ((ParamEntry)params1.get(p)).value;
					e.addChild(((ParamEntry)params1.get(p)).key).setText(value);
				}
			}

			requestData = XmlFormatter.toXmlString(root);
		} catch (Exception ex) {

		}

		return requestData;
	
	}
			
	/**
	 * Writes a paged request: pgid from getExtra, then pagesize and page, then an optional friends
	 * block. A null pageRequest throws NullPointerException at the first param value, which is
	 * outside the caught types.
	 */
	public String buildPageRequest(DymRequest pageRequest){
		try {
			XmlWriter writer = new XmlWriter() ;
			writer.startDocument("request") ;
			
			writer.startTag("base") ;
			
			writer.writeText(DeviceInfo.getInstance().getAppKey(), "appid") ;
			writer.writeText(DeviceInfo.getInstance().getToken(),"uid") ;
			writer.writeText(DeviceInfo.getInstance().getImsi(), "imsi") ;
			writer.writeText(DeviceInfo.getInstance().getImei(), "imei") ;
			writer.writeText(DeviceInfo.getInstance().getAppSecret(), "sid") ;
			writer.writeText(DeviceInfo.getInstance().getUserId(), "caller") ;
			writer.writeText(DeviceInfo.getInstance().getChannel(), "apn") ;
			writer.writeText(DeviceInfo.getInstance().getNetworkType(), "nettype") ;
			writer.writeText(DeviceInfo.getInstance().getRegion(), "protocolver") ;
			writer.writeText(DeviceInfo.getInstance().getPlatform(), "osid") ;
			writer.writeText(DeviceInfo.getInstance().getDeviceDescription(), "ua") ;
			writer.writeText(DeviceInfo.getInstance().getAppVersion(), "version") ;
			
			writer.endTag("base") ;
			
			writer.startTag("param") ;

			writer.writeText(pageRequest.getExtra(), "pgid") ;
			writer.writeText(pageRequest.getPageSize(), "pagesize") ;
			writer.writeText(pageRequest.getPage(), "page") ;
			
			FriendList friendList = pageRequest.getFriendList() ;
			
			// The friends block, when present, follows page inside param.
			if(friendList != null){
				writeFriends(writer,friendList) ;
			}
			
		  writer.endTag("param") ;
			
		return writer.finish() ;
		}
		catch (IllegalArgumentException ex) {
		ex.printStackTrace() ;
	}
	catch (IllegalStateException ex) {
		ex.printStackTrace() ;
	}catch (IOException ex) {
		ex.printStackTrace() ;
	} 
		return null ;
		
	}
	
	/**
	 * Writes one FriendList into param even when it holds no friends, unlike buildFriendsRequest,
	 * which skips such lists; a null list leaves param empty.
	 */
	public String buildFriendRequest(FriendList friendRequest){
		
		try {
			XmlWriter writer = new XmlWriter() ;
			writer.startDocument("request") ;
			
			writer.startTag("base") ;
			
			writer.writeText(DeviceInfo.getInstance().getAppKey(), "appid") ;
			writer.writeText(DeviceInfo.getInstance().getToken(),"uid") ;
			writer.writeText(DeviceInfo.getInstance().getImsi(), "imsi") ;
			writer.writeText(DeviceInfo.getInstance().getImei(), "imei") ;
			writer.writeText(DeviceInfo.getInstance().getAppSecret(), "sid") ;
			writer.writeText(DeviceInfo.getInstance().getUserId(), "caller") ;
			writer.writeText(DeviceInfo.getInstance().getChannel(), "apn") ;
			writer.writeText(DeviceInfo.getInstance().getNetworkType(), "nettype") ;
			writer.writeText(DeviceInfo.getInstance().getRegion(), "protocolver") ;
			writer.writeText(DeviceInfo.getInstance().getPlatform(), "osid") ;
			writer.writeText(DeviceInfo.getInstance().getDeviceDescription(), "ua") ;
			writer.writeText(DeviceInfo.getInstance().getAppVersion(), "version") ;
			
			writer.endTag("base") ;
			
			writer.startTag("param") ;
		
		if(friendRequest != null){
			writeFriends(writer,friendRequest) ;
		}
			
		  writer.endTag("param") ;
			
		return writer.finish() ;	 		
			
		}catch (IllegalArgumentException ex) {
		ex.printStackTrace() ;
	}
	catch (IllegalStateException ex) {
		ex.printStackTrace() ;
	}catch (IOException ex) {
		ex.printStackTrace() ;
	} 
		return null ;
	}
	
	/**
	 * Writes registration extras into param: the image first, then the customer info, each only
	 * when present and each writing its own elements; a null request leaves param empty.
	 */
	public String buildExtraRequest(RegisterCustomerRequest extraRequest){
		try{
			XmlWriter writer = new XmlWriter() ;
			writer.startDocument("request") ;
			
			writer.startTag("base") ;
			
			writer.writeText(DeviceInfo.getInstance().getAppKey(), "appid") ;
			writer.writeText(DeviceInfo.getInstance().getToken(),"uid") ;
			writer.writeText(DeviceInfo.getInstance().getImsi(), "imsi") ;
			writer.writeText(DeviceInfo.getInstance().getImei(), "imei") ;
			writer.writeText(DeviceInfo.getInstance().getAppSecret(), "sid") ;
			writer.writeText(DeviceInfo.getInstance().getUserId(), "caller") ;
			writer.writeText(DeviceInfo.getInstance().getChannel(), "apn") ;
			writer.writeText(DeviceInfo.getInstance().getNetworkType(), "nettype") ;
			writer.writeText(DeviceInfo.getInstance().getRegion(), "protocolver") ;
			writer.writeText(DeviceInfo.getInstance().getPlatform(), "osid") ;
			writer.writeText(DeviceInfo.getInstance().getDeviceDescription(), "ua") ;
			writer.writeText(DeviceInfo.getInstance().getAppVersion(), "version") ;
			
			writer.endTag("base") ;
			
			writer.startTag("param") ;
			

			if(extraRequest != null){
				ImageInfo imageInfo = extraRequest.getImage()  ;
				if(imageInfo != null)
				imageInfo.writeXml(writer) ;
				CustomerInfo customerInfo = extraRequest.getCustomerInfo() ;
				if(customerInfo != null)
				customerInfo.writeXml(writer) ;
			}
			writer.endTag("param") ;
			
			return writer.finish() ;
}
catch (IllegalArgumentException ex) {
		ex.printStackTrace() ;
	}
	catch (IllegalStateException ex) {
		ex.printStackTrace() ;
	}catch (IOException ex) {
		ex.printStackTrace() ;
	} 

		return null ;
		}


	/**
	 * Same document as buildLogRequest but with base from DeviceInfo, so no Context or session is
	 * read; a null request or one without logs returns null before anything is written.
	 */
	public String buildLogOnlyRequest(UploadExceptionLogRequest logRequest){
	    
	      if(logRequest == null)
		return null;
	    
	      if(logRequest.getLogs() == null || logRequest.getLogs().size() <= 0)
		return null;

	    try{
		    XmlWriter writer = new XmlWriter() ;
		    writer.startDocument("request") ;
		    		
		    //write base node
		    writer.startTag("base") ;
		    writer.writeText(DeviceInfo.getInstance().getAppKey(), "appid") ;
		    writer.writeText(DeviceInfo.getInstance().getToken(),"uid") ;
		    writer.writeText(DeviceInfo.getInstance().getImsi(), "imsi") ;
		    writer.writeText(DeviceInfo.getInstance().getImei(), "imei") ;
		    writer.writeText(DeviceInfo.getInstance().getAppSecret(), "sid") ;
		    writer.writeText(DeviceInfo.getInstance().getUserId(), "caller") ;
		    writer.writeText(DeviceInfo.getInstance().getChannel(), "apn") ;
		    writer.writeText(DeviceInfo.getInstance().getNetworkType(), "nettype") ;
		    writer.writeText(DeviceInfo.getInstance().getRegion(), "protocolver") ;
		    writer.writeText(DeviceInfo.getInstance().getPlatform(), "osid") ;
		    writer.writeText(DeviceInfo.getInstance().getDeviceDescription(), "ua") ;
		    writer.writeText(DeviceInfo.getInstance().getAppVersion(), "version") ;
		    writer.endTag("base") ;
		    
		    writer.startTag("param") ;
		    // The request's own caller is written in param, separate from the caller in base.
		    writer.writeText(logRequest.getCaller(), "caller") ;
		//loglist
		List<ExceptionLogEntry> logList = logRequest.getLogs() ;
		
		if(logList == null || logList.size() <= 0)
		    throw new IllegalArgumentException("参数错误") ;

		int listSize = logList.size() ;

		writer.startTag("loglist") ;
		for (int i = 0; i < listSize; i++) {
		    ExceptionLogEntry entry = logList.get(i) ;
		    writer.writeText(entry.getRecord(), "log") ;
		    }
		writer.endTag("loglist");


		writer.endTag("param") ;

		return writer.finish() ; 

	    }catch (IllegalArgumentException ex) {
		    ex.printStackTrace() ;
	    }
	    catch (IllegalStateException ex) {
		    ex.printStackTrace() ;
	    }catch (IOException ex) {
		    ex.printStackTrace() ;
	    } 
	    
	    return null ;
	  
	}

	/**
	 * Writes param entries as text elements named by their keys, then lets items write a
	 * scriptinfo element after them. A null paramList just skips the entries, but null items
	 * throws NullPointerException, which is not caught.
	 */
	public String buildScriptRequest(ScriptItemList items,ParamList paramList){
		   
		XmlWriter writer = new XmlWriter() ;
		try{
			writer.startDocument("request") ;

			writer.startTag("base") ;
			writer.writeText(DeviceInfo.getInstance().getAppKey(), "appid") ;
			writer.writeText(DeviceInfo.getInstance().getToken(),"uid") ;
			writer.writeText(DeviceInfo.getInstance().getImsi(), "imsi") ;
			writer.writeText(DeviceInfo.getInstance().getImei(), "imei") ;
			writer.writeText(DeviceInfo.getInstance().getAppSecret(), "sid") ;
			writer.writeText(DeviceInfo.getInstance().getUserId(), "caller") ;
			writer.writeText(DeviceInfo.getInstance().getChannel(), "apn") ;
			writer.writeText(DeviceInfo.getInstance().getNetworkType(), "nettype") ;
			writer.writeText(DeviceInfo.getInstance().getRegion(), "protocolver") ;
			writer.writeText(DeviceInfo.getInstance().getPlatform(), "osid") ;
			writer.writeText(DeviceInfo.getInstance().getDeviceDescription(), "ua") ;
			writer.writeText(DeviceInfo.getInstance().getAppVersion(), "version") ;
			writer.endTag("base") ;

			writer.startTag("param") ;
			if (paramList != null) {
				ArrayList params = paramList.getParams();
				for (int p = 0; p < params.size(); p++) {
					String value = ((ParamEntry)params.get(p)).value;
					// writeText takes the value first and the tag name second, as in every
					// XmlWriter call here.
					writer.writeText(value, ((ParamEntry)params.get(p)).key);
				}
			}
			items.writeXml("scriptinfo", writer) ;
			writer.endTag("param") ;

			return writer.finish() ; 

	    }catch (IllegalArgumentException ex) {
		    ex.printStackTrace() ;
	    }
	    catch (IllegalStateException ex) {
		    ex.printStackTrace() ;
	    }catch (IOException ex) {
		    ex.printStackTrace() ;
	    } 

	    return null ;
		  
	}
	
		
}
