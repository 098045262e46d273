package com.dorranix.borno.lm;

/**
 * Phonetic parse of a typed Latin word into Bangla. The word is read left to right; at each
 * position the longest key found in the tables below is taken, ties going to the earlier table
 * (signs, vowels, consonants, digits). Characters matching no key pass through unchanged.
 * An upper-case letter with no key of its own is read as its lower-case letter.
 */
public final class BornoPhoneticParser {

    private static final String HASANTA = "্";

    /** Signs that attach to what precedes them; a consonant after one gets no hasanta. */
    static final String[][] SIGNS = {
        {"t``", "ৎ"}, {"ng", "ং"}, {"^", "ঁ"}, {":", "ঃ"},
    };

    /**
     * Vowels: key, independent letter (word start or after a non-consonant), sign after a
     * consonant. "o" after a consonant is the inherent vowel and adds nothing.
     */
    static final String[][] VOWELS = {
        {"rri", "ঋ", "ৃ"},
        {"OI", "ঐ", "ৈ"}, {"OU", "ঔ", "ৌ"}, {"ee", "ঈ", "ী"}, {"oo", "ঊ", "ূ"},
        {"a", "আ", "া"}, {"i", "ই", "ি"}, {"I", "ঈ", "ী"}, {"u", "উ", "ু"}, {"U", "ঊ", "ূ"},
        {"e", "এ", "ে"}, {"o", "অ", ""}, {"O", "ও", "ো"},
    };

    /**
     * Consonants. Two in a row are joined by a hasanta, which also gives ra-phala ("kr"), reph
     * ("rk") and conjuncts ("kk", "kSh").
     */
    static final String[][] CONSONANTS = {
        {"kh", "খ"}, {"gh", "ঘ"}, {"Ng", "ঙ"}, {"ch", "ছ"}, {"jh", "ঝ"}, {"NG", "ঞ"},
        {"Th", "ঠ"}, {"Dh", "ঢ"}, {"th", "থ"}, {"dh", "ধ"}, {"ph", "ফ"}, {"bh", "ভ"},
        {"sh", "শ"}, {"Sh", "ষ"}, {"Rh", "ঢ়"},
        {"k", "ক"}, {"g", "গ"}, {"c", "চ"}, {"j", "জ"}, {"T", "ট"}, {"D", "ড"}, {"N", "ণ"},
        {"t", "ত"}, {"d", "দ"}, {"n", "ন"}, {"p", "প"}, {"f", "ফ"}, {"b", "ব"}, {"v", "ভ"},
        {"m", "ম"}, {"z", "য"}, {"Y", "য"}, {"r", "র"}, {"l", "ল"}, {"S", "ষ"}, {"s", "স"},
        {"h", "হ"}, {"R", "ড়"}, {"y", "য়"}, {"w", "ব"}, {"q", "ক"}, {"x", "ক্স"},
    };

    /** Consonant keys read differently right after a consonant: the ya-phala. */
    static final String[][] PHALAS = {
        {"y", "্য"},
    };

    static final String[][] DIGITS = {
        {"0", "০"}, {"1", "১"}, {"2", "২"}, {"3", "৩"}, {"4", "৪"},
        {"5", "৫"}, {"6", "৬"}, {"7", "৭"}, {"8", "৮"}, {"9", "৯"},
    };

    private static final String[][][] TABLES = {SIGNS, VOWELS, CONSONANTS, DIGITS};

    /** Joins shown on the keymap page; their output is computed by parse. */
    private static final String[] JOIN_EXAMPLES = {"kk", "nd", "kSh", "str", "ky", "kr", "rk"};

    private BornoPhoneticParser() {
    }

    /** Returns the Bangla spelling of the whole typed word; empty for null or empty input. */
    public static String parse(String latin) {
        if (latin == null) return "";
        StringBuilder out = new StringBuilder();
        String s = latin;
        boolean afterConsonant = false;
        int i = 0;
        while (i < s.length()) {
            char c = s.charAt(i);
            int[] hit = match(s, i);
            if (hit == null && c >= 'A' && c <= 'Z') {
                s = s.substring(0, i) + Character.toLowerCase(c) + s.substring(i + 1);
                hit = match(s, i);
            }
            if (hit == null) {
                out.append(c);
                afterConsonant = false;
                i++;
                continue;
            }
            String[][] table = TABLES[hit[0]];
            String[] row = table[hit[1]];
            if (table == VOWELS) {
                out.append(afterConsonant ? row[2] : row[1]);
                afterConsonant = false;
            } else if (table == CONSONANTS) {
                String phala = afterConsonant ? lookup(PHALAS, row[0]) : null;
                if (phala != null) {
                    out.append(phala);
                } else {
                    if (afterConsonant) out.append(HASANTA);
                    out.append(row[1]);
                }
                afterConsonant = true;
            } else {
                out.append(row[1]);
                afterConsonant = false;
            }
            i += row[0].length();
        }
        return out.toString();
    }

    /** Longest key starting at i, as {table index, row index}; null when none matches. */
    private static int[] match(String s, int i) {
        int[] best = null;
        int bestLength = 0;
        for (int t = 0; t < TABLES.length; t++) {
            for (int r = 0; r < TABLES[t].length; r++) {
                String key = TABLES[t][r][0];
                if (key.length() > bestLength && s.startsWith(key, i)) {
                    best = new int[] {t, r};
                    bestLength = key.length();
                }
            }
        }
        return best;
    }

    private static String lookup(String[][] table, String key) {
        for (String[] row : table) {
            if (row[0].equals(key)) return row[1];
        }
        return null;
    }

    /** The keymap page (assets/keymap.html), built from the tables above. */
    public static String keymapHtml() {
        StringBuilder b = new StringBuilder();
        b.append("<!DOCTYPE html>\n<html lang=\"bn\">\n<head>\n<meta charset=\"utf-8\">\n")
                .append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">\n")
                .append("<title>Borno Phonetic Keymap</title>\n<style>\n")
                .append("body { font-family: sans-serif; margin: 1em; }\n")
                .append("table { border-collapse: collapse; margin-bottom: 1em; }\n")
                .append("th, td { border: 1px solid #999; padding: 4px 12px; text-align: left; }\n")
                .append("</style>\n</head>\n<body>\n<h1>Borno Phonetic Keymap</h1>\n");
        String[][] vowels = new String[VOWELS.length][];
        String[][] signs = new String[VOWELS.length][];
        for (int r = 0; r < VOWELS.length; r++) {
            vowels[r] = new String[] {VOWELS[r][0], VOWELS[r][1]};
            signs[r] = new String[] {"k" + VOWELS[r][0], parse("k" + VOWELS[r][0])};
        }
        String[][] joins = new String[JOIN_EXAMPLES.length + SIGNS.length][];
        for (int r = 0; r < JOIN_EXAMPLES.length; r++) {
            joins[r] = new String[] {JOIN_EXAMPLES[r], parse(JOIN_EXAMPLES[r])};
        }
        System.arraycopy(SIGNS, 0, joins, JOIN_EXAMPLES.length, SIGNS.length);
        table(b, "Vowels", "At the start of a word or after a vowel.", vowels);
        table(b, "Vowel signs", "After a consonant; o there adds no sign.", signs);
        table(b, "Consonants", "Upper-case letters not listed read as lower case.", CONSONANTS);
        table(b, "Phala, reph and signs", "Consonants in a row join with a hasanta.", joins);
        table(b, "Digits", null, DIGITS);
        return b.append("</body>\n</html>\n").toString();
    }

    private static void table(StringBuilder b, String title, String note, String[][] rows) {
        b.append("<h2>").append(title).append("</h2>\n");
        if (note != null) b.append("<p>").append(note).append("</p>\n");
        b.append("<table>\n<tr><th>Key</th><th>Bangla</th></tr>\n");
        for (String[] row : rows) {
            b.append("<tr><td>").append(row[0]).append("</td><td>").append(row[1])
                    .append("</td></tr>\n");
        }
        b.append("</table>\n");
    }
}
