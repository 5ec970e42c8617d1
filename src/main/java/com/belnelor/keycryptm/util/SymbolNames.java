/*
 * Turns a one-character key label into readable text taken from string resources. The context
 * constructor fills a table from character code to string-resource id. getSymbolText looks a
 * single character up in that table and formats unmapped upper-case letters through a
 * capital-letter template. Anything else it returns as the character, or as the text unchanged.
 * The no-argument constructor leaves the table empty, so only the template and pass-through paths
 * apply then.
 */
package com.belnelor.keycryptm.util;

import android.content.Context;
import android.util.SparseIntArray;

import java.util.regex.Pattern;

public final class SymbolNames {
    /**
     * Keys are char values widened to int. Values are string resource ids, 0 when a name does not
     * resolve.
     */
    private final SparseIntArray symbolResIds = new SparseIntArray();
    private static final Pattern ASCII_NOISE = Pattern.compile("([\\-\\\\/|!@#$%^&*\\(\\)=_+\\[\\]\\{\\}.?;\'\":<>])\\1{2,}");

    public SymbolNames() {
    }

    /**
     * Every entry is looked up as a string resource, not a drawable. With a null context each id
     * is 0, which makes the table act as if empty.
     */
    public SymbolNames(Context context) {
        // Keys are matched against a single char from getSymbolText, so each must fit in one
        // UTF-16 code unit, as all the codes here do.
        this.symbolResIds.put(38, getResourceId(context, "zix_symbol_ampersand"));
        this.symbolResIds.put(60, getResourceId(context, "zix_symbol_angle_bracket_left"));
        this.symbolResIds.put(62, getResourceId(context, "zix_symbol_angle_bracket_right"));
        this.symbolResIds.put(39, getResourceId(context, "zix_symbol_apostrophe"));
        this.symbolResIds.put(42, getResourceId(context, "zix_symbol_asterisk"));
        this.symbolResIds.put(64, getResourceId(context, "zix_symbol_at_sign"));
        this.symbolResIds.put(92, getResourceId(context, "zix_symbol_backslash"));
        this.symbolResIds.put(8226, getResourceId(context, "zix_symbol_bullet"));
        this.symbolResIds.put(94, getResourceId(context, "zix_symbol_caret"));
        this.symbolResIds.put(162, getResourceId(context, "zix_symbol_cent"));
        this.symbolResIds.put(58, getResourceId(context, "zix_symbol_colon"));
        this.symbolResIds.put(44, getResourceId(context, "zix_symbol_comma"));
        this.symbolResIds.put(169, getResourceId(context, "zix_symbol_copyright"));
        this.symbolResIds.put(123, getResourceId(context, "zix_symbol_curly_bracket_left"));
        this.symbolResIds.put(125, getResourceId(context, "zix_symbol_curly_bracket_right"));
        this.symbolResIds.put(176, getResourceId(context, "zix_symbol_degree"));
        this.symbolResIds.put(247, getResourceId(context, "zix_symbol_division"));
        this.symbolResIds.put(36, getResourceId(context, "zix_symbol_dollar_sign"));
        this.symbolResIds.put(8230, getResourceId(context, "zix_symbol_ellipsis"));
        this.symbolResIds.put(8212, getResourceId(context, "zix_symbol_em_dash"));
        this.symbolResIds.put(8211, getResourceId(context, "zix_symbol_en_dash"));
        this.symbolResIds.put(8364, getResourceId(context, "zix_symbol_euro_sign"));
        this.symbolResIds.put(33, getResourceId(context, "zix_symbol_exclamation_mark"));
        this.symbolResIds.put(96, getResourceId(context, "zix_symbol_grave_accent"));
        this.symbolResIds.put(45, getResourceId(context, "zix_symbol_hyphen_minus"));
        this.symbolResIds.put(8222, getResourceId(context, "zix_symbol_low_double_quote"));
        this.symbolResIds.put(215, getResourceId(context, "zix_symbol_multiplication"));
        // Besides printable symbols, the table also names the newline and space characters, so
        // those keys do not fall through to the raw character.
        this.symbolResIds.put(10, getResourceId(context, "zix_symbol_new_line"));
        this.symbolResIds.put(182, getResourceId(context, "zix_symbol_paragraph_mark"));
        this.symbolResIds.put(40, getResourceId(context, "zix_symbol_parenthesis_left"));
        this.symbolResIds.put(41, getResourceId(context, "zix_symbol_parenthesis_right"));
        this.symbolResIds.put(37, getResourceId(context, "zix_symbol_percent"));
        this.symbolResIds.put(46, getResourceId(context, "zix_symbol_period"));
        this.symbolResIds.put(960, getResourceId(context, "zix_symbol_pi"));
        this.symbolResIds.put(35, getResourceId(context, "zix_symbol_pound"));
        this.symbolResIds.put(163, getResourceId(context, "zix_symbol_pound_sterling"));
        this.symbolResIds.put(63, getResourceId(context, "zix_symbol_question_mark"));
        this.symbolResIds.put(34, getResourceId(context, "zix_symbol_quotation_mark"));
        this.symbolResIds.put(174, getResourceId(context, "zix_symbol_registered_trademark"));
        this.symbolResIds.put(59, getResourceId(context, "zix_symbol_semicolon"));
        this.symbolResIds.put(47, getResourceId(context, "zix_symbol_slash"));
        this.symbolResIds.put(32, getResourceId(context, "zix_symbol_space"));
        this.symbolResIds.put(91, getResourceId(context, "zix_symbol_square_bracket_left"));
        this.symbolResIds.put(93, getResourceId(context, "zix_symbol_square_bracket_right"));
        this.symbolResIds.put(8730, getResourceId(context, "zix_symbol_square_root"));
        this.symbolResIds.put(8482, getResourceId(context, "zix_symbol_trademark"));
        this.symbolResIds.put(95, getResourceId(context, "zix_symbol_underscore"));
        this.symbolResIds.put(124, getResourceId(context, "zix_symbol_vertical_bar"));
        this.symbolResIds.put(165, getResourceId(context, "zix_symbol_yen_sign"));
        this.symbolResIds.put(172, getResourceId(context, "zix_symbol_not_sign"));
        this.symbolResIds.put(166, getResourceId(context, "zix_symbol_broken_bar"));
        this.symbolResIds.put(181, getResourceId(context, "zix_symbol_micro_sign"));
        this.symbolResIds.put(8776, getResourceId(context, "zix_symbol_almost_equals"));
        this.symbolResIds.put(8800, getResourceId(context, "zix_symbol_not_equals"));
        this.symbolResIds.put(164, getResourceId(context, "zix_symbol_currency_sign"));
        this.symbolResIds.put(167, getResourceId(context, "zix_symbol_section_sign"));
        this.symbolResIds.put(8593, getResourceId(context, "zix_symbol_upwards_arrow"));
        this.symbolResIds.put(8592, getResourceId(context, "zix_symbol_leftwards_arrow"));
        this.symbolResIds.put(183, getResourceId(context, "zix_symbol_middle_dot"));
        this.symbolResIds.put(8361, getResourceId(context, "zix_symbol_won_sign"));
        // Two different character codes map to the same won-sign name, so both read identically.
        this.symbolResIds.put(65510, getResourceId(context, "zix_symbol_won_sign"));
        this.symbolResIds.put(61, getResourceId(context, "zix_symbol_equals"));
        this.symbolResIds.put(126, getResourceId(context, "zix_symbol_wave"));
    }

    /**
     * Returns null for a null context or an unknown name; otherwise returns the string as resolved
     * for the context's configuration.
     */
    public static String getStringResource(Context context, String name) {
        if (context == null) {
            return null;
        }
        int resId = context.getResources().getIdentifier(name, "string", context.getPackageName());
        if (resId == 0) {
            return null;
        }
        return context.getResources().getString(resId);
    }

    /**
     * Returns 0 both for a null context and for an unknown name, which matches SparseIntArray's
     * default for an absent key.
     */
    private static int getResourceId(Context context, String name) {
        if (context == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    public final CharSequence getSymbolText(Context context, CharSequence text) {
        if (text == null) {
            return null;
        }
        // Empty text and text longer than one character come back unchanged; only a single
        // character is looked up.
        if (text.length() != 1) {
            return text;
        }
        char c = text.charAt(0);
        // SparseIntArray.get yields 0 for an absent key. So an unmapped character and a mapped
        // name that did not resolve are treated alike and fall through.
        int resId = this.symbolResIds.get(c);
        if (resId != 0) {
            // A mapped symbol is replaced by its full name text.
            return context.getString(resId);
        }
        // An upper-case letter not in the table is passed as the template's format argument, so
        // 'Q' becomes the template with Q filled in. Other characters, such as lower-case letters
        // or digits, come back as a one-character string.
        if (Character.isUpperCase(c)) {
            int upperResId = getResourceId(context, "zix_template_capital_letter");
            return context.getString(upperResId, Character.toString(c));
        }
        return Character.toString(c);
    }
}
