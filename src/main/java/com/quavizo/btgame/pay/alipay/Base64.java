/*
 * Encodes bytes to standard Base64 text with '=' padding, and decodes such text back to bytes. Two
 * static lookup tables, built once in the static block, map between 6-bit values and the 64
 * alphabet characters. encode walks the input in 3-byte groups and then writes one padded
 * 4-character block for any leftover 1 or 2 bytes. decode first removes whitespace and then
 * requires a multiple of 4 characters. It decodes every block but the last in a loop, then handles
 * the last block separately to allow for padding. It returns null on any malformed input rather
 * than throwing.
 */
package com.quavizo.btgame.pay.alipay;

/**
 * Base64工具类，负责字符编码和解码
 */
public final class Base64 {
    private static final int BASE64_ALPHABET_SIZE = 64;
    private static final int ASCII_SIZE = 128;
    private static final int BITS_PER_GROUP = 24;
    private static final int BITS_PER_BYTE = 8;
    /**
     * (b & SIGN_BIT_MASK) == 0 holds only for byte values 0..127. Negative bytes sign-extend, so a
     * right shift fills their high bits with ones, and the XOR in encode clears those bits. For
     * example, byte 0xFF is -1; -1 >> 2 ^ 0xc0 cast to byte gives 0x3F = 63, the top six bits of
     * 0xFF.
     */
    private static final int SIGN_BIT_MASK = 0xffffff80;
    private static final int SHIFT_4 = 4;
    private static final int SHIFT_16 = 16;

    private static char PAD_CHAR = '=';
    private static byte[] DECODE_TABLE = new byte[ASCII_SIZE];
    private static char[] ENCODE_TABLE = new char[BASE64_ALPHABET_SIZE];

    /**
     * 初始化编码和解码的静态表
     */
    static {
        int i, j;
        for (i = 0; i < ASCII_SIZE; i++) {
            DECODE_TABLE[i] = -1;
        }
        for (i = 'Z'; i >= 'A'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'A');
        }
        for (i = 'z'; i >= 'a'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'a' + 26);
        }
        for (i = '9'; i >= '0'; i--) {
            DECODE_TABLE[i] = (byte) (i - '0' + 52);
        }
        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;

        for (i = 0; i <= 25; i++) {
            ENCODE_TABLE[i] = (char) ('A' + i);
        }
        for (i = 26, j = 0; i <= 51; i++, j++) {
            ENCODE_TABLE[i] = (char) ('a' + j);
        }
        for (i = 52, j = 0; i <= 61; i++, j++) {
            ENCODE_TABLE[i] = (char) ('0' + j);
        }
        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }

    /**
     * 判断是否是pad字符（'='）
     */
    private static boolean isPadChar(char ch) {
        return ch == PAD_CHAR;
    }

    /**
     * 判断是否在base64表中
     */
    private static boolean isBase64Char(char ch) {
        // The range check comes first because a char of 128 or above would index past the end of
        // DECODE_TABLE.
        return (ch < ASCII_SIZE) && (DECODE_TABLE[ch] != -1);
    }

    /**
     * 编码
     */
    public static String encode(byte[] raw) {
        if (raw == null) {
            return null;
        }
        int encodeValue, index = 0;
        int byteR1, byteR2, byteR3;
        int charQ1, charQ2, charQ3;
        int bits = raw.length * BITS_PER_BYTE;
        if (bits == 0) {
            return "";
        }
        int mod = bits % BITS_PER_GROUP;
        int groups = bits / BITS_PER_GROUP;
        // Each full 3-byte group yields 4 characters, and a partial group rounds up to one more
        // 4-character block. For example, 4 bytes give bits 32, groups 1 and mod 8, so the output
        // is 8 characters.
        char[] encodedText = new char[((mod != 0) ? groups + 1 : groups) * 4];
        int raw_index = 0;
        for (int i = 0; i < groups; i++) {
            byteR1 = raw[raw_index++];
            byteR2 = raw[raw_index++];
            byteR3 = raw[raw_index++];
            // Trace with bytes "Man" (77, 97, 110): charQ1 = 77 >> 2 = 19 gives 'T'. (77 & 3) << 4
            // = 16, OR'd with 97 >> 4 = 6, makes 22, giving 'W'. (97 & 15) << 2 = 4, OR'd with 110
            // >> 6 = 1, makes 5, giving 'F'. 110 & 0x3f = 46 gives 'u'. The result is "TWFu".
            byte fourBitsR2 = (byte) (byteR2 & 0x0f);
            byte twoBitsR1 = (byte) (byteR1 & 3);
            charQ1 = (byte) (((byteR1 & SIGN_BIT_MASK) == 0) ?
                    byteR1 >> 2 :
                    byteR1 >> 2 ^ 0xc0);
            charQ2 = (byte) (((byteR2 & SIGN_BIT_MASK) == 0) ?
                    byteR2 >> SHIFT_4 :
                    byteR2 >> SHIFT_4 ^ 0xf0);
            charQ3 = (byte) (((byteR3 & SIGN_BIT_MASK) == 0) ?
                    byteR3 >> 6 :
                    byteR3 >> 6 ^ 0xfc);
            encodeValue = twoBitsR1 << SHIFT_4;
            encodedText[index++] = ENCODE_TABLE[charQ1];
            encodedText[index++] = ENCODE_TABLE[charQ2 | encodeValue];
            encodedText[index++] = ENCODE_TABLE[fourBitsR2 << 2 | charQ3];
            encodedText[index++] = ENCODE_TABLE[byteR3 & 0x3f];
        }
        // One leftover byte (mod 8) gives two characters plus "=="; two leftover bytes (mod 16)
        // give three characters plus "=". mod is 0 when there are no leftover bytes, and then no
        // padding block is written.
        if (mod == BITS_PER_BYTE) {
            byteR1 = raw[raw_index];
            byte twoBitsR1 = (byte) (byteR1 & 3);
            charQ1 = (byte) (((byteR1 & SIGN_BIT_MASK) == 0) ?
                    byteR1 >> 2 :
                    byteR1 >> 2 ^ 0xc0);
            encodeValue = twoBitsR1 << SHIFT_4;
            encodedText[index++] = (char) ENCODE_TABLE[charQ1];
            encodedText[index++] = (char) ENCODE_TABLE[encodeValue];
            encodedText[index++] = PAD_CHAR;
            encodedText[index++] = PAD_CHAR;
        } else if (mod == SHIFT_16) {
            byteR1 = raw[raw_index++];
            byteR2 = raw[raw_index];
            byte fourBitsR2 = (byte) (byteR2 & 0x0f);
            byte twoBitsR1 = (byte) (byteR1 & 3);
            charQ1 = (byte) (((byteR1 & SIGN_BIT_MASK) == 0) ?
                    byteR1 >> 2 :
                    byteR1 >> 2 ^ 0xc0);
            charQ2 = (byte) (((byteR2 & SIGN_BIT_MASK) == 0) ?
                    byteR2 >> SHIFT_4 :
                    byteR2 >> SHIFT_4 ^ 0xf0);
            encodeValue = twoBitsR1 << SHIFT_4;
            encodedText[index++] = (char) ENCODE_TABLE[charQ1];
            encodedText[index++] = (char) ENCODE_TABLE[charQ2 | encodeValue];
            encodedText[index++] = (char) ENCODE_TABLE[fourBitsR2 << 2];
            encodedText[index++] = PAD_CHAR;
        }
        return new String(encodedText);
    }

    /**
     * 解码
     */
    public static byte[] decode(String text) {
        if (text == null) {
            return null;
        }
        char[] chars = text.toCharArray();
        // Whitespace is stripped before the length check, so line-wrapped text still decodes.
        chars = stripWhitespace(chars);
        int length = chars.length;
        if (length % 4 != 0) {
            return null; //长度不是4的倍数
        }
        length /= 4;
        if (length == 0) {
            return new byte[0];
        }
        int encodeLength = length * 3;
        byte[] encodedPacket = new byte[encodeLength];
        int raw_index = 0;
        int index = 0;
        // All blocks except the last are decoded here. Any '=' or other character outside the
        // alphabet in these blocks makes the whole decode return null.
        for (int i = 0; i < length - 1; i++) {
            char charQ1 = chars[raw_index++];
            char charQ2 = chars[raw_index++];
            char charQ3 = chars[raw_index++];
            char charQ4 = chars[raw_index++];
            if (!isBase64Char(charQ1) || !isBase64Char(charQ2) ||
                    !isBase64Char(charQ3) || !isBase64Char(charQ4)) {
                return null; //非base64字符串
            }
            charQ1 = (char) DECODE_TABLE[charQ1];
            charQ2 = (char) DECODE_TABLE[charQ2];
            charQ3 = (char) DECODE_TABLE[charQ3];
            charQ4 = (char) DECODE_TABLE[charQ4];
            // This reverses encode. For "TWFu": 19 << 2 | 22 >> 4 = 77, then (22 & 0xf) << 4 | 5
            // >> 2 = 97, then 5 << 6 | 46 = 110, cast to byte.
            encodedPacket[index++] = (byte)
                    ((charQ1 << 2) |
                            (charQ2 >> 4));
            encodedPacket[index++] =
                    (byte) (((charQ2 & 0xf) << 4) |
                            ((charQ3 >> 2) & 0xf));
            encodedPacket[index++] =
                    (byte) (charQ3 << 6 | charQ4);
        }
        char charQ1 = chars[raw_index++];
        char charQ2 = chars[raw_index++];
        if (!isBase64Char(charQ1) || !isBase64Char(charQ2)) {
            return null; //非base64字符串
        }
        charQ1 = (char) DECODE_TABLE[charQ1];
        charQ2 = (char) DECODE_TABLE[charQ2];
        char charQ3 = chars[raw_index++];
        char charQ4 = chars[raw_index++];
        // A last block with no padding fills the final 3 bytes, so encodedPacket already has the
        // exact length.
        if (isBase64Char(charQ3) && isBase64Char(charQ4)) {
            charQ3 = (char) DECODE_TABLE[charQ3];
            charQ4 = (char) DECODE_TABLE[charQ4];
            encodedPacket[index++] = (byte) (charQ1 << 2 | charQ2 >> 4);
            encodedPacket[index++] = (byte) ((charQ2 & 0xf) << 4 | charQ3 >> 2 & 0xf);
            encodedPacket[index] = (byte) (charQ3 << 6 | charQ4);
            return encodedPacket;
        }
        // "xx==" carries one byte. The low 4 bits of the second value must be zero, so only the
        // exact output of encode is accepted. index equals (length - 1) * 3 here, the first free
        // slot in the shorter copy.
        if (isPadChar(charQ3) && isPadChar(charQ4)) {
            if ((charQ2 & 0xf) != 0) {
                return null; //解码错误
            }
            byte[] tmp = new byte[(length - 1) * 3 + 1];
            System.arraycopy(encodedPacket, 0, tmp, 0, (length - 1) * 3);
            tmp[index] = (byte) (charQ1 << 2
                    | (charQ2 >> 4));
            return tmp;
        }
        // "xxx=" carries two bytes. The low 2 bits of the third value must be zero, the same rule
        // as the "==" case.
        if (!isPadChar(charQ3) && isPadChar(charQ4)) {
            charQ3 = (char) DECODE_TABLE[charQ3];
            if ((charQ3 & 3) != 0) {
                return null; //解码错误
            }
            byte[] temp = new byte[(length - 1) * 3 + 2];
            System.arraycopy(encodedPacket, 0, temp, 0, (length - 1) * 3);
            temp[index++] = (byte) (charQ1 << 2 |
                    (charQ2 >> 4));
            temp[index] = (byte)
                    (((charQ2 & 0xf) << 4) |
                            ((charQ3 >> 2) & 0xf));
            return temp;
        }
        // Any other last-block shape, such as "=" before a data character, is rejected.
        return null; //非base64字符串
    }

    /**
     * 去掉数组中的空白字符
     */
    private static char[] stripWhitespace(char[] data) {
        // Compacts the non-whitespace characters to the front of the given array, overwriting it
        // in place, then copies that prefix out. decode passes the fresh array from toCharArray. A
        // null input gives an empty array.
        if (data == null) {
            return new char[0];
        }
        int newSize = 0;
        int length = data.length;
        for (int i = 0; i < length; i++) {
            if (!isWhitespace(data[i])) {
                data[newSize++] = data[i];
            }
        }
        char[] newArray = new char[newSize];
        System.arraycopy(data, 0, newArray, 0, newSize);
        return newArray;
    }

    private static boolean isWhitespace(char ch) {
        // Only space, CR, LF and tab count as whitespace; any other character is passed on to the
        // alphabet checks in decode.
        return ch == ' ' || ch == '\r' || ch == '\n' || ch == '\t';
    }
}
