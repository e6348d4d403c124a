/*
 * Stand-in for the maker's app-environment library (com.homework.core.env): the product name of this app.
 */
package com.homework.core.env;

public final class AppEnv {
    private AppEnv() {
    }

    public static final class Info {
        private static String product = "youxue";

        private Info() {
        }

        public static String getProduct() {
            return product;
        }
    }
}
