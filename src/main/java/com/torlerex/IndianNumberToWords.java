/*
 * Works by recursion: words takes the largest group that fits (crore, lakh, thousand, then
 * hundred) and names that group's count by calling itself on it. It then names the remainder the
 * same way, and join puts the two parts together. Below one hundred, TENS and UNITS name the value
 * directly. Because of this, each group's count can be any size.
 */
package com.torlerex;

/**
 * Writes a whole number in words in the Indian system (crore, lakh, thousand, hundred), each word
 * capitalised and separated by one space: 1234567 gives "Twelve Lakh Thirty Four Thousand Five
 * Hundred Sixty Seven".
 */
public class IndianNumberToWords {

    private static final String[] UNITS = {"", "One", "Two", "Three", "Four", "Five", "Six", "Seven",
            "Eight", "Nine", "Ten", "Eleven", "Twelve", "Thirteen", "Fourteen", "Fifteen", "Sixteen",
            "Seventeen", "Eighteen", "Nineteen"};
    private static final String[] TENS = {"", "", "Twenty", "Thirty", "Forty", "Fifty", "Sixty",
            "Seventy", "Eighty", "Ninety"};

    public static String convert(long number) {
        // Zero gets its own word because words(0) returns UNITS[0], which is blank. join depends
        // on that blank to drop a zero remainder, so words itself must keep returning it.
        return number == 0 ? "Zero" : words(number);
    }

    private static String words(long n) {
        if (n >= 10000000) {
            // The crore count is named in full by the same recursion. For 1205000000, words(120)
            // gives One Hundred Twenty, and the remainder 5000000 gives Fifty Lakh.
            return join(words(n / 10000000) + " Crore", words(n % 10000000));
        }
        if (n >= 100000) {
            return join(words(n / 100000) + " Lakh", words(n % 100000));
        }
        if (n >= 1000) {
            return join(words(n / 1000) + " Thousand", words(n % 1000));
        }
        if (n >= 100) {
            return join(UNITS[(int) (n / 100)] + " Hundred", words(n % 100));
        }
        if (n >= 20) {
            // This covers 20 to 99. For 45, TENS[4] gives Forty and UNITS[5] gives Five. For 40,
            // UNITS[0] is blank, so join leaves just Forty.
            return join(TENS[(int) (n / 10)], UNITS[(int) (n % 10)]);
        }
        return UNITS[(int) n];
    }

    private static String join(String first, String rest) {
        return rest.isEmpty() ? first : first + " " + rest;
    }
}
