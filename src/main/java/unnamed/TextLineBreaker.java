package unnamed;

import android.text.TextPaint;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits text into lines stored as int[]{start, end} character index pairs. Widths come from the
 * given TextPaint; the result of the last call stays in the fields until the next call.
 */
public class TextLineBreaker {

    private boolean truncated = false;
    private ArrayList lines = new ArrayList();
    private float lastLineWidth;
    private float prefixWidth;
    private float suffixWidth;


    /**
     * True when the platform default charset encodes some character in more than one byte. Such
     * text is then broken per character and never at spaces.
     */
    private boolean hasWideChars(String str) {
        return (str.getBytes().length != str.length());
    }

    /**
     * Lays the text out with no prefix or suffix and no line limits.
     */
    public int measureWidth(String text, int maxWidth, TextPaint paint) {
        return layoutLines(text, null, null, -1, -1, maxWidth, paint);
    }

    /**
     * Splits the text into lines that fit into maxWidth and returns the width of the widest line.
     *
     * @param prefix  prefix of TextView
     * @param suffix  suffix of TextView
     * @param minLine the min line count
     * @param maxLine the max line count
     * @param maxWidth max width of a line, -1 to keep the text on one line
     * @return the width needed to draw the text
     */
    public int layoutLines(String text, String prefix, String suffix, int minLine,
            int maxLine, int maxWidth, TextPaint paint) {
        if (text == null) {
            text = "";
        }

        lines.clear();
        truncated = false;
        lastLineWidth = 0;

        prefixWidth = 0;
        suffixWidth = 0;

        float maxLineWidth = 0;
        // With maxWidth -1 no breaking happens, and the prefix and suffix widths stay 0.
        if (maxWidth != -1) {
            if (prefix != null) {
                prefixWidth = paint.measureText(prefix);
            }
            if (suffix != null) {
                suffixWidth = paint.measureText(suffix);
            }

            int x = -1;
            float width = 0;
            boolean isWholeWordWrap = true;
            for (int i = 0; i < text.length(); ++i) {
                if (x == -1) {
                    x = i;
                }

                // This runs before the character is laid out, so truncated is set only when text
                // is left over. A maxLine of -1 never matches.
                if (lines.size() == maxLine) {
                    truncated = true;
                    break;
                }

                // Each character is measured alone, so spacing between character pairs is not
                // counted.
                float w = paint.measureText("" + text.charAt(i));

                boolean isCurrentLineFull = false;

                if (!hasWideChars(text)) {
                    if (text.charAt(i) == '\n') {
                        // The '\n' belongs to no line; an empty line is stored as {x, x - 1}.
                        lines.add(new int[]{x, i - 1});
                        isCurrentLineFull = true;
                    } else if (width + w >= maxWidth) {
                        if (text.charAt(i) != ' ')  {
                            // break at the last space of this line, or inside the word if there is none
                            if (isWholeWordWrap && text.lastIndexOf(' ', i) >= x) {
                                // Steps back to the space, which ends this line; the next line
                                // starts right after it.
                                while (text.charAt(i) != ' ') {
                                    --i;
                                }
                                lines.add(new int[]{x, i});
                                isCurrentLineFull = true;
                            } else {
                                // Steps back so the character that overflowed starts the next
                                // line, unless it is alone on this one.
                                if (i > x) {
                                    --i;
                                }
                                lines.add(new int[]{x, i});
                                isCurrentLineFull = true;
                            }
                        } else {
                            // The overflowing space is re-read as the first character of the next
                            // line, unless it is alone on this one.
                            if (i > x) {
                                --i;
                            }
                            lines.add(new int[]{x, i});
                            isCurrentLineFull = true;
                        }
                    }
                } else {
                    if (text.charAt(i) == '\n') {
                        lines.add(new int[]{x, i - 1});
                        isCurrentLineFull = true;
                    } else if (width + w >= maxWidth) {
                        isCurrentLineFull = true;
                        if (i > x) {
                            --i;
                        }
                        lines.add(new int[]{x, i});
                    }
                }

                if (isCurrentLineFull) {
                    // Keeps maxLineWidth as the widest finished line so far.
                    if (!(width > maxLineWidth))
                        width = maxLineWidth;

                    x = -1;
                    if (lines.size() == maxLine - 1) {
                        // the rest doesn't fit on the last line: reserve room for prefix and suffix
                        if (paint.measureText(text.substring(i + 1)) > maxWidth - 1) {
                            // maxWidth stays narrowed for the rest of the loop. Whole-word
                            // wrapping is off so the last line fills up to the narrowed width.
                            maxWidth -= (prefixWidth + suffixWidth);
                            isWholeWordWrap = false;
                        }
                        maxLineWidth = width;
                        width = 0;
                    } else {
                        maxLineWidth = width;
                        width = 0;
                    }
                } else {
                    width += w;

                    // The final character closes the last line when no overflow or newline did.
                    if (i == text.length() - 1) {
                        if (width > maxLineWidth)
                            maxLineWidth = width;
                        lines.add(new int[]{x, i});
                    }
                }
            }
            // the real area to draw the last line,includes prefixWidth.
            if (truncated) {
                int[] lastInfo = (int[]) lines.get(lines.size() - 1);
                lastLineWidth = paint.measureText(text.substring(lastInfo[0], lastInfo[1] + 1));
                // The result can grow to include the prefix drawn on the truncated last line.
                if (getLastLineTotalWidth() > maxLineWidth) {
                    maxLineWidth = getLastLineTotalWidth();
                }
            }

            // {-1, -1} entries pad the result up to minLine empty lines.
            while (lines.size() < minLine)
                lines.add(new int[]{-1, -1});

            // Rounds up after adding 0.5, e.g. 100.2 gives 101.
            return (int) Math.ceil(.5f + maxLineWidth);
        }

        // Here the end index is text.length(), one past the last character, unlike the inclusive
        // ends above. Width 100.2 rounds to 100.
        lines.add(new int[]{0, text.length()});
        return (int) (paint.measureText(text) + .5f);
    }

    public boolean isTruncated() {
        return truncated;
    }

    /**
     * Returns the internal list, which the next layout call clears and refills.
     */
    public List getLines() {
        return lines;
    }

    /**
     * This stays 0 unless the last layout was truncated.
     */
    public float getLastLineWidth() {
        return lastLineWidth;
    }

    /**
     * get ths last line's width,includes prefix.
     */
    public float getLastLineTotalWidth() {
        return lastLineWidth + prefixWidth;
    }

    /**
     * get suffix's width.
     */
    public float getSuffixWidth() {
        return suffixWidth;
    }
}
