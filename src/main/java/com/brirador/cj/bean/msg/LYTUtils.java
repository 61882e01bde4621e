package com.brirador.cj.bean.msg;

import java.util.Random;

public class LYTUtils {

    private static final Random RANDOM = new Random();

    /**
     * A string of the given number of random decimal digits.
     */
    public static String getRandom(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }
}
