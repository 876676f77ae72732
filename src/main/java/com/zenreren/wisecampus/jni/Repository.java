/*
 * Exposes two native string getters from the "repository" library, loaded when Companion is
 * initialised.
 */
package com.zenreren.wisecampus.jni;

public class Repository {
    public static class Companion {
        public native static String nativeKey1236();
        public native static String nativeKey1238();
        static {
            System.loadLibrary("repository");
        }
    }
}
