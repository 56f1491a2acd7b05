/*
 * Runnable posted by Mp3Converter to its Handler; it turns an int result into a success flag and a
 * message for the converter's callback.
 */
package unnamed;

class ConvertResultNotifier implements Runnable {

	final Mp3Converter converter;
	final int result;

	ConvertResultNotifier(Mp3Converter oConverter, int oResult) {
		converter = oConverter;
		result = oResult;
	}

	@Override
	public void run() {
		if (converter.callback != null) {

			String desc = "";
			boolean success = false;

			// 0 means success, -1 and -2 carry messages, and any other code is a failure with an
			// empty message.
			switch (result) {
			case 0:
				success = true;
				break;
			case -1:
				desc = "没有找到音频文件";
				break;
			case -2:
				desc = "对音频文件的优化失败";
				break;
			default:
				break;
			}
			converter.callback.onConvertFinished(converter, converter.cancelled, success,
					desc);
		}
	}
}
