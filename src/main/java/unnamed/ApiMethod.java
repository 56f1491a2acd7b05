/*
 * Fixed set of API method names; each name() returns the constant exactly as cased here.
 */
package unnamed;

public enum ApiMethod {

	config,	login,	register,
	GetSid,	version,getsmscategory,
	getsms,updict,	DownDict,
	FeedBack,forward,UseLog,
	errorLog,getfeeInfo, imeStatistics,
	pwdmodify,usermodify,getuserinfo,
	getrecommend, useradvice,getadinfo
}
