package com.coder.zzq.toolkit;

public final class R {
    private R() {
    }

    public final static class string {
        public static final int app_name = 2131623983;

        private string() {
        }
    }
}
