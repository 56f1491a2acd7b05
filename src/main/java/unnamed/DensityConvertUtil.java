package unnamed;

/**
 * dp and sp to pixels for a density given in dpi (see DensityUtil.getDensity), rounded: 10dp at
 * 320 dpi is 20 px. sp is taken at the default font scale.
 */
public class DensityConvertUtil {

	public static int dpToPx(float dp, float densityDpi) {
		return (int) (dp * densityDpi / 160f + 0.5f);
	}

	public static int dipToPx(float dip, float densityDpi) {
		return dpToPx(dip, densityDpi);
	}

	public static int dip2px(int dip, float densityDpi) {
		return dpToPx(dip, densityDpi);
	}

	public static int spToPx(float sp, float densityDpi) {
		return dpToPx(sp, densityDpi);
	}
}
