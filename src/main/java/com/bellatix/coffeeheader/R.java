package com.bellatix.coffeeheader;

public final class R {
    public static final class attr {
        public static final int coffeeColor = 2130903213;
        public static final int cupBodyColor = 2130903258;
        public static final int cupBottomColor = 2130903259;
        public static final int cupRadius = 2130903260;
        public static final int handColor = 2130903364;
        public static final int stickColor = 2130903670;

        private attr() {
        }
    }

    public static final class string {
        public static final int app_name = 2131623983;

        private string() {
        }
    }

    public static final class styleable {
        public static final int[] CoffeeHeader = {2130903213, 2130903258, 2130903259, 2130903260, 2130903364, 2130903670};
        public static final int CoffeeHeader_coffeeColor = 0;
        public static final int CoffeeHeader_cupBodyColor = 1;
        public static final int CoffeeHeader_cupBottomColor = 2;
        public static final int CoffeeHeader_cupRadius = 3;
        public static final int CoffeeHeader_handColor = 4;
        public static final int CoffeeHeader_stickColor = 5;

        private styleable() {
        }
    }

    private R() {
    }
}
