/*
 * Builds share messages by filling string-resource formats with the app name, a title or body
 * text, and a link that is either the APK download URL or a script's audio URL. The builders that
 * take body text fit it into a limit. Each renders its format with an empty body to measure the
 * fixed frame, takes the remainder as room, and cuts an overlong body so it ends in "...".
 * appLevel 0 measures with String.length(); any other value measures with
 * StringWidthUtil.getFullWidthCount. The builders taking a TextBlock or ScriptDetail return null
 * when it is missing.
 */
package unnamed;

import android.content.Context;

import com.iflytek.shring.R;

import java.util.Iterator;
import java.util.List;

public class ShareTextFactory {
    // //////////////////////////////////////////////////////////////////////
    // ///////////////
    // share feed

    public static final String createWeixinShareText(final Context context) {
        // Link-only message: the app name plus the download URL, padded with a space on each side.
        String text = String.format(
                context.getString(R.string.share_format_create_wx),
                context.getString(R.string.share_app_name),
                " " + context.getString(R.string.apk_download_url) + " ");
        return text;
    }

    public static final String createShareText(final Context context, final String title) {
        // Fills the general format with the app name, the title and the download URL, the last two
        // padded with spaces. A null title appears as the word null through string concatenation.
        String text = String.format(context.getString(R.string.share_format_create),
                context.getString(R.string.share_app_name),
                " " + title + " ",
                " " + context.getString(R.string.apk_download_url) + " ");
        return text;
    }

    public static final String createKaixinShareText(final Context context, final TextBlock wavItem,
            final int limit, final int appLevel) {
        // Returns null for a null block. The body is the block's joined segments, and the block's
        // title fills the last slot instead of a link.
        String text = null;
        if (wavItem != null) {
            String textItem = wavItem.joinSegments();

            if (appLevel == 0) {
                // Room is the limit minus the frame's char count. Example: limit 140 and a 40-char
                // frame leave 100, so a 120-char body becomes its first 97 chars plus "...",
                // exactly 100. Truncation needs at least 3 chars of room, or substring gets a
                // negative end.
                int freeTextLength = limit
                        - String.format(context.getString(R.string.share_format_kaixin)
                                , context.getString(R.string.share_app_name), ""
                                , " " + wavItem.getTitle() + " ").length();
                if (textItem.length() > freeTextLength) {
                    textItem = textItem.substring(0, freeTextLength
                            - "...".length()) + "...";
                }

                text = String.format(context.getString(R.string.share_format_kaixin),
                        context.getString(R.string.share_app_name), textItem,
                        " " + wavItem.getTitle() + " ");
            } else {
                // Same frame subtraction, but in StringWidthUtil.getFullWidthCount units, so both
                // the limit and the room are counted that way rather than in chars.
                int freeTextLength = limit
                        - StringWidthUtil.getFullWidthCount(String.format(context
                                .getString(R.string.share_format_kaixin),
                                context.getString(R.string.share_app_name), "",
                                " " + wavItem.getTitle() + " "));
                if (StringWidthUtil.getFullWidthCount(textItem) > freeTextLength) {
                    // Drops trailing chars one at a time until the width is at most freeTextLength
                    // - 1, holding one unit back before "..." is appended. A body of width exactly
                    // freeTextLength is left whole. Example: room 10 and body width 14 trims to
                    // width 9 or less.
                    while (StringWidthUtil.getFullWidthCount(textItem) > (freeTextLength - 1)) {
                        textItem = textItem.substring(0, textItem.length() - 1);
                    }
                    textItem += "...";
                }

                text = String.format(context.getString(R.string.share_format_kaixin),
                        context.getString(R.string.share_app_name), textItem,
                        " " + wavItem.getTitle() + " ");
            }
        }
        return text;
    }

    public static final String createScriptShareText(final Context context,
            final ScriptDetail script, final int limit, final int appLevel) {
        String text = null;
        // Returns null unless both the script and its audio URL are present. The audio URL is the
        // link in every message this method builds.
        if (script != null && script.getAudioUrl() != null) {
            List sentences = script.getClips();
            // The body starts with the description in 【】 when the description is non-null, so even
            // an empty description yields a non-blank body.
            String scriptText = "";
            if (script.scriptDesc != null) {
                scriptText = "【" + script.scriptDesc + "】";
            }

            // getClips() must return a list, since its iterator is taken without a null check.
            // Null clips, and clips whose type is not 1, add nothing.
            for (Iterator it = sentences.iterator(); it.hasNext();) {
                ItemInfo info = (ItemInfo) it.next();
                if (info != null) {
                    if (info.getType() == 1) {
                        scriptText += info.getText();
                    }
                }
            }

            // A body that is blank after trim switches to the empty-script format, which takes
            // only the app name and the audio URL.
            if (!"".equals(scriptText.trim())) {
                if (appLevel == 0) {
                    // Same char-count fitting as in createKaixinShareText, with the padded audio
                    // URL as the last frame slot.
                    int freeTextLength = limit
                            - String.format(context.getString(R.string.share_format_script),
                                    context.getString(R.string.share_app_name), "",
                                    " " + script.getAudioUrl() + " ").length();
                    if (scriptText.length() > freeTextLength) {
                        scriptText = scriptText.substring(0, freeTextLength
                                - "...".length())
                                + "...";
                    }
                    text = String.format(context.getString(R.string.share_format_script),
                            context.getString(R.string.share_app_name), scriptText,
                            " " + script.getAudioUrl() + " ");
                } else {
                    // Width-count fitting as in createKaixinShareText, measured against the frame
                    // that holds the audio URL.
                    int freeTextLength = limit
                            - StringWidthUtil.getFullWidthCount(String.format(
                                    context.getString(R.string.share_format_script),
                                    context.getString(R.string.share_app_name), "",
                                    " " + script.getAudioUrl() + " "));
                    if (StringWidthUtil.getFullWidthCount(scriptText) > freeTextLength) {
                        while (StringWidthUtil.getFullWidthCount(scriptText) > (freeTextLength - 1)) {
                            scriptText = scriptText.substring(0, scriptText.length() - 1);
                        }
                        scriptText += "...";
                    }
                    text = String.format(context.getString(R.string.share_format_script),
                            context.getString(R.string.share_app_name), scriptText,
                            " " + script.getAudioUrl() + " ");
                }
            } else {
                text = String.format(context.getString(R.string.share_format_script_empty),
                        context.getString(R.string.share_app_name),
                        " " + script.getAudioUrl() + " ");
            }
        }

        return text;
    }

    // //////////////////////////////////////////////////////////////////////
    // ///////////////
    // youtu share
    public static final String createYoutuWeixinShareText(final Context context) {
        // Link-only Youtu message: the app name and the padded download URL.
        String text = String.format(
                context.getString(R.string.share_format_youtu_wx),
                context.getString(R.string.share_app_name),
                " " + context.getString(R.string.apk_download_url) + " ");

        return text;
    }

    public static final String createYoutuShareText(final Context context, final String title) {
        // Unlike createShareText, the title goes in without padding spaces.
        String text = String.format(context.getString(R.string.share_format_youtu),
                context.getString(R.string.share_app_name),
                title,
                " " + context.getString(R.string.apk_download_url) + " ");

        return text;
    }

    public static final String createKaixinWeixinShareText(final Context context,
            final TextBlock wavItem, final int limit, final int appLevel) {
        // Like createKaixinShareText, but the last slot holds the padded download URL, so the
        // block's title is not used.
        String text = null;
        if (wavItem != null) {
            String textItem = wavItem.joinSegments();

            if (appLevel == 0) {
                // The frame measured here includes the download URL, so a longer URL leaves less
                // room for the body.
                int freeTextLength = limit
                        - String.format(context.getString(R.string.share_format_kaixin_wx),
                                context.getString(R.string.share_app_name), "",
                                " " + context.getString(R.string.apk_download_url) + " ")
                                .length();
                if (textItem.length() > freeTextLength) {
                    textItem = textItem.substring(0, freeTextLength
                            - "...".length()) + "...";
                }

                text = String.format(context.getString(R.string.share_format_kaixin_wx),
                        context.getString(R.string.share_app_name), textItem,
                        " " + context.getString(R.string.apk_download_url) + " ");
            } else {
                int freeTextLength = limit
                        - StringWidthUtil.getFullWidthCount(String.format(
                                context.getString(R.string.share_format_kaixin_wx),
                                context.getString(R.string.share_app_name), "",
                                " " + context.getString(R.string.apk_download_url) + " "));
                if (StringWidthUtil.getFullWidthCount(textItem) > freeTextLength) {
                    // Trims until the width is at most freeTextLength - 1, as in the other width
                    // branches.
                    while (StringWidthUtil.getFullWidthCount(textItem) > (freeTextLength - 1)) {
                        textItem = textItem.substring(0, textItem.length() - 1);
                    }
                    textItem += "...";
                }

                text = String.format(context.getString(R.string.share_format_kaixin_wx),
                        context.getString(R.string.share_app_name), textItem,
                        " " + context.getString(R.string.apk_download_url) + " ");
            }
        }
        return text;
    }

    public static final String createScriptWeixinShareText(final Context context,
            final ScriptDetail script, final int limit, final int appLevel) {
        // Same null checks and body assembly as createScriptShareText. Here the audio URL only
        // decides whether a result is built; every message carries the download URL instead.
        String text = null;
        if (script != null && script.getAudioUrl() != null) {
            List sentences = script.getClips();
            String scriptText = "";

            if (script.scriptDesc != null) {
                scriptText = "【" + script.scriptDesc + "】";
            }

            for (Iterator it = sentences.iterator(); it.hasNext();) {
                ItemInfo info = (ItemInfo) it.next();
                if (info != null) {
                    if (info.getType() == 1) {
                        scriptText += info.getText();
                    }
                }
            }

            // A blank body falls back to the Weixin empty-script format, which takes the app name
            // and the download URL.
            if (!"".equals(scriptText.trim())) {
                if (appLevel == 0) {
                    // Char-count fitting, with the frame measured against the padded download URL.
                    int freeTextLength = limit
                            - String.format(context.getString(R.string.share_format_script_wx),
                                    context.getString(R.string.share_app_name), "",
                                    " " + context.getString(R.string.apk_download_url) + " ").length();
                    if (scriptText.length() > freeTextLength) {
                        scriptText = scriptText.substring(0, freeTextLength
                                - "...".length())
                                + "...";
                    }
                    text = String.format(context.getString(R.string.share_format_script_wx),
                            context.getString(R.string.share_app_name), scriptText,
                            " " + context.getString(R.string.apk_download_url) + " ");
                } else {
                    int freeTextLength = limit
                            - StringWidthUtil.getFullWidthCount(String.format(
                                    context.getString(R.string.share_format_script_wx),
                                    context.getString(R.string.share_app_name), "",
                                    " " + context.getString(R.string.apk_download_url) + " "));
                    if (StringWidthUtil.getFullWidthCount(scriptText) > freeTextLength) {
                        while (StringWidthUtil.getFullWidthCount(scriptText) > (freeTextLength - 1)) {
                            scriptText = scriptText.substring(0, scriptText.length() - 1);
                        }
                        scriptText += "...";
                    }
                    text = String.format(context.getString(R.string.share_format_script_wx),
                            context.getString(R.string.share_app_name), scriptText,
                            " " + context.getString(R.string.apk_download_url) + " ");
                }
            } else {
                text = String.format(context.getString(R.string.share_format_script_wx_empty),
                        context.getString(R.string.share_app_name),
                        " " + context.getString(R.string.apk_download_url) + " ");
            }
        }

        return text;
    }
}
