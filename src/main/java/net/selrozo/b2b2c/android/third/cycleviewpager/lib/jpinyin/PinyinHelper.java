/*
 * Converts a string one character at a time through pinyin4j, always in lowercase, in the tone
 * style chosen by pinyinFormat, and joins the results with separator. Characters that have no
 * reading are kept as they are.
 */
package net.selrozo.b2b2c.android.third.cycleviewpager.lib.jpinyin;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音：交给pinyin4j，多音字取第一个读音，非汉字原样保留
 */
public final class PinyinHelper {

    public static String convertToPinyinString(String str, String separator, PinyinFormat pinyinFormat) throws PinyinException {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        // pinyin4j rejects tone marks unless ü is written as its Unicode letter, so both settings
        // are made together.
        if (pinyinFormat == PinyinFormat.WITH_TONE_MARK) {
            format.setToneType(HanyuPinyinToneType.WITH_TONE_MARK);
            format.setVCharType(HanyuPinyinVCharType.WITH_U_UNICODE);
        } else if (pinyinFormat == PinyinFormat.WITH_TONE_NUMBER) {
            format.setToneType(HanyuPinyinToneType.WITH_TONE_NUMBER);
        } else {
            // Any other value, including null, gives plain letters without tones.
            format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        }
        StringBuilder sb = new StringBuilder();
        try {
            for (int i = 0; i < str.length(); i++) {
                char c = str.charAt(i);
                // For a character with no Chinese reading, pinyin4j returns null; that case is
                // handled below.
                String[] pinyin = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(c, format);
                // The separator goes between every pair of characters, Chinese or not. With ", "
                // as separator, the input "a1" gives "a, 1".
                if (i > 0) {
                    sb.append(separator);
                }
                // Only the first reading is kept, so a character with several readings always gets
                // the same one.
                sb.append(pinyin == null || pinyin.length == 0 ? String.valueOf(c) : pinyin[0]);
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // Only a bad format combination reaches this point. It is rethrown as the package's
            // own checked exception.
            throw new PinyinException(e.getMessage());
        }
        return sb.toString();
    }
}
