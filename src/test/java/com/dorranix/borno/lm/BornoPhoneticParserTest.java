/*
 * Checks the Latin-to-Bangla phonetic conversion by passing romanized input to
 * BornoPhoneticParser.parse and comparing the result with the expected Bangla text. The cases
 * cover conjuncts, ya-phala and reph, vowel signs against independent vowels, case-sensitive
 * letters, signs, digits and text that passes through. The last test requires the packaged keymap
 * page to equal the page the parser builds from its tables.
 */
package com.dorranix.borno.lm;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

public class BornoPhoneticParserTest {

    /**
     * The Latin input doubles as the assertion message, so a failure names the word that broke.
     */
    private static void check(String latin, String bangla) {
        assertEquals(latin, bangla, BornoPhoneticParser.parse(latin));
    }

    @Test
    public void plainWords() {
        check("ami", "আমি");
        check("bangla", "বাংলা");
    }

    @Test
    public void consonantsInARowFormConjuncts() {
        check("kSh", "ক্ষ");
        check("str", "স্ত্র");
    }

    @Test
    public void yaPhalaAndReph() {
        check("bakyo", "বাক্য");
        check("kormo", "কর্ম");
    }

    @Test
    public void vowelAfterVowelIsIndependent() {
        check("bhai", "ভাই");
        check("boi", "বই");
    }

    @Test
    public void upperCaseLetters() {
        check("Taka", "টাকা");
        check("Ami", "আমি");
        check("kOU", "কৌ");
    }

    @Test
    public void signs() {
        check("ca^d", "চাঁদ");
        check("du:kh", "দুঃখ");
        // Per these cases, ^ gives chandrabindu, : gives visarga and a doubled backquote gives
        // khanda ta.
        check("hoThat``", "হঠাৎ");
    }

    @Test
    public void emptyInput() {
        check("", "");
    }

    @Test
    public void digitsConvertOtherTextPasses() {
        check("2024", "২০২৪");
        // Text already in Bangla, and the hyphen, come back unchanged.
        check("আমি-", "আমি-");
    }

    @Test
    public void keymapAssetMatchesTables() throws Exception {
        // The relative path resolves against the working directory, so the test must run from the
        // module root.
        byte[] page = Files.readAllBytes(Paths.get("src/main/assets/keymap.html"));
        assertEquals(BornoPhoneticParser.keymapHtml(), new String(page, StandardCharsets.UTF_8));
    }
}
