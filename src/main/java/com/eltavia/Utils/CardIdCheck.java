/*
 * Validates an 18-character ID: the first 17 characters must be digits, which are weighted and
 * summed, and the sum's remainder mod 11 picks the required final character.
 */
package com.eltavia.Utils;

/**
 * 18 位居民身份证号校验：前 17 位为数字，最后一位为 ISO 7064 MOD 11-2 校验码
 */
public class CardIdCheck {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    public boolean verify(String idCard) {
        if (idCard == null || idCard.length() != 18) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            char c = idCard.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
            sum += (c - '0') * WEIGHTS[i];
        }
        // Example: a weighted sum of 189 leaves remainder 2, so the last character must be 'X' or
        // 'x'.
        return Character.toUpperCase(idCard.charAt(17)) == CHECK_CODES[sum % 11];
    }

}
