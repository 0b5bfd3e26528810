package au.com.raltalin.mobilex.core;

public final class R {

    private R() {
    }

    public static final class color {

        private color() {
        }

        public static int blue_10 = 0x7f060026;
        public static int blue_100 = 0x7f060027;
        public static int blue_200 = 0x7f060028;
        public static int blue_300 = 0x7f060029;
        public static int blue_400 = 0x7f06002a;
        public static int blue_500 = 0x7f06002b;
        public static int errorDark = 0x7f06009f;
        public static int errorLight = 0x7f0600a0;
        public static int errorMain = 0x7f0600a1;
        public static int gold_10 = 0x7f0600ad;
        public static int gold_100 = 0x7f0600ae;
        public static int gold_200 = 0x7f0600af;
        public static int gold_300 = 0x7f0600b0;
        public static int gold_400 = 0x7f0600b1;
        public static int gold_500 = 0x7f0600b2;
        public static int green_10 = 0x7f0600b3;
        public static int green_100 = 0x7f0600b4;
        public static int green_200 = 0x7f0600b5;
        public static int green_300 = 0x7f0600b6;
        public static int green_400 = 0x7f0600b7;
        public static int green_500 = 0x7f0600b8;
        public static int neutral_0 = 0x7f060414;
        public static int neutral_100 = 0x7f060415;
        public static int neutral_1000 = 0x7f060416;
        public static int neutral_150 = 0x7f060417;
        public static int neutral_200 = 0x7f060418;
        public static int neutral_400 = 0x7f060419;
        public static int neutral_50 = 0x7f06041a;
        public static int neutral_600 = 0x7f06041b;
        public static int neutral_800 = 0x7f06041c;
        public static int neutral_900 = 0x7f06041d;
        public static int neutral_950 = 0x7f06041e;
        public static int orange_100 = 0x7f060422;
        public static int orange_200 = 0x7f060423;
        public static int orange_300 = 0x7f060424;
        public static int orange_400 = 0x7f060425;
        public static int orange_500 = 0x7f060426;
        public static int purple_10 = 0x7f060437;
        public static int purple_100 = 0x7f060438;
        public static int purple_200 = 0x7f060439;
        public static int purple_300 = 0x7f06043a;
        public static int purple_400 = 0x7f06043b;
        public static int purple_500 = 0x7f06043c;
        public static int red_10 = 0x7f06043e;
        public static int red_100 = 0x7f06043f;
        public static int red_200 = 0x7f060440;
        public static int red_300 = 0x7f060441;
        public static int red_400 = 0x7f060442;
        public static int red_500 = 0x7f060443;
        public static int successDark = 0x7f060455;
        public static int successLight = 0x7f060456;
        public static int successMain = 0x7f060457;
        public static int warnDark = 0x7f060470;
        public static int warnLight = 0x7f060471;
        public static int warnMain = 0x7f060472;
    }

    public static final class dimen {

        private dimen() {
        }

        public static int font_m100 = 0x7f07011a;
        public static int font_m1000 = 0x7f07011b;
        public static int font_m150 = 0x7f07011c;
        public static int font_m200 = 0x7f07011d;
        public static int font_m250 = 0x7f07011e;
        public static int font_m300 = 0x7f07011f;
        public static int font_m400 = 0x7f070120;
        public static int font_m50 = 0x7f070121;
        public static int font_m500 = 0x7f070122;
        public static int font_m600 = 0x7f070123;
        public static int font_m650 = 0x7f070124;
        public static int font_m700 = 0x7f070125;
        public static int font_m750 = 0x7f070126;
        public static int font_m800 = 0x7f070127;
        public static int font_m850 = 0x7f070128;
        public static int font_m900 = 0x7f070129;
        public static int font_m950 = 0x7f07012a;
        public static int spacing_large = 0x7f07051b;
        public static int spacing_medium = 0x7f07051c;
        public static int spacing_nano = 0x7f07051d;
        public static int spacing_pico = 0x7f07051f;
        public static int spacing_small = 0x7f070520;
        public static int spacing_tiny = 0x7f070521;
        public static int spacing_xlarge = 0x7f070522;
        public static int spacing_zero = 0x7f070523;
    }
}
