/*
 * Holds compile-time constants only, with no methods and no state; even the shift expressions are
 * folded by the compiler. Nested classes group message types and error codes as shorts, plus
 * flags, statuses and levels. Top-level fields come in numbered sets of int values and two sets of
 * long single-bit masks. Every field is static final with a constant initializer, so callers
 * inline the values when they compile, and a changed value reaches a caller only after that caller
 * is recompiled. Many sets reuse the same numbers, so a value alone does not show which set it
 * came from.
 */
package app.constants;

/**
 * Common constants.
 */
public class ProtocolConstants {
    /**
     * Declared without static, which makes it an inner class of ProtocolConstants. Java still
     * allows static final fields with constant values here, so callers read them as
     * ProtocolConstants.MessageTypes.MSG_n without any instance. The values are shorts, whose
     * range ends at 32767. The largest here, 503, fits, but a new value above that limit would
     * need an int type or a cast.
     */
    public class MessageTypes {
        /**
         * The first block runs from 1 to 16 without gaps. The next constant is 31, so numbers 17
         * to 30 have no name in this class.
         */
        public static final short MSG_1 = 1;
        public static final short MSG_2 = 2;
        public static final short MSG_3 = 3;
        public static final short MSG_4 = 4;
        public static final short MSG_5 = 5;
        public static final short MSG_6 = 6;
        public static final short MSG_7 = 7;
        public static final short MSG_8 = 8;
        public static final short MSG_9 = 9;
        public static final short MSG_10 = 10;
        public static final short MSG_11 = 11;
        public static final short MSG_12 = 12;
        public static final short MSG_13 = 13;
        public static final short MSG_14 = 14;
        public static final short MSG_15 = 15;
        public static final short MSG_16 = 16;
        /**
         * From here the numbering has gaps: 33 to 35, 41 and 46 to 50 have no constant. A type
         * therefore cannot be found by adding an offset to a neighbouring constant.
         */
        public static final short MSG_31 = 31;
        public static final short MSG_32 = 32;
        public static final short MSG_36 = 36;
        public static final short MSG_37 = 37;
        public static final short MSG_38 = 38;
        public static final short MSG_39 = 39;
        public static final short MSG_40 = 40;
        public static final short MSG_42 = 42;
        public static final short MSG_43 = 43;
        public static final short MSG_44 = 44;
        public static final short MSG_45 = 45;
        public static final short MSG_51 = 51;
        public static final short MSG_52 = 52;
        public static final short MSG_53 = 53;
        public static final short MSG_54 = 54;
        public static final short MSG_55 = 55;
        public static final short MSG_56 = 56;
        public static final short MSG_57 = 57;
        public static final short MSG_58 = 58;
        public static final short MSG_59 = 59;
        /**
         * From 100 to 340 the values step by ten, and 341 and 342 sit between 340 and 350. No
         * single arithmetic rule covers the whole run, so a switch over these shorts needs one
         * case per constant.
         */
        public static final short MSG_100 = 100;
        public static final short MSG_110 = 110;
        public static final short MSG_120 = 120;
        public static final short MSG_130 = 130;
        public static final short MSG_140 = 140;
        public static final short MSG_150 = 150;
        public static final short MSG_160 = 160;
        public static final short MSG_170 = 170;
        public static final short MSG_180 = 180;
        public static final short MSG_190 = 190;
        public static final short MSG_200 = 200;
        public static final short MSG_210 = 210;
        public static final short MSG_220 = 220;
        public static final short MSG_230 = 230;
        public static final short MSG_240 = 240;
        public static final short MSG_250 = 250;
        public static final short MSG_260 = 260;
        public static final short MSG_270 = 270;
        public static final short MSG_280 = 280;
        public static final short MSG_290 = 290;
        public static final short MSG_300 = 300;
        public static final short MSG_310 = 310;
        public static final short MSG_320 = 320;
        public static final short MSG_330 = 330;
        public static final short MSG_340 = 340;
        public static final short MSG_341 = 341;
        public static final short MSG_342 = 342;
        public static final short MSG_350 = 350;
        public static final short MSG_360 = 360;
        public static final short MSG_370 = 370;
        public static final short MSG_380 = 380;
        public static final short MSG_390 = 390;
        public static final short MSG_400 = 400;
        public static final short MSG_410 = 410;
        /**
         * The last two values, 501 and 503, skip 502 and lie above every other message type.
         */
        public static final short MSG_501 = 501;
        public static final short MSG_503 = 503;

        /**
         * This final class is nested in the inner class MessageTypes and is itself not static, yet
         * its constants are read as ProtocolConstants.MessageTypes.ToggleValues.TOGGLE_ON with no
         * instance. The byte type limits values to -128..127, and 0 and 1 go straight into a byte
         * variable or array without a cast.
         */
        public final class ToggleValues {
            /**
             * A read byte b is compared after both sides widen to int, so b == TOGGLE_ON holds
             * only for the byte 1. Any other nonzero byte, such as 2, matches neither constant.
             */
            public static final byte TOGGLE_OFF = 0;
            public static final byte TOGGLE_ON = 1;
        }
    }

    /**
     * Another non-static inner class of short constants. The largest value, 18000, is still below
     * the short limit of 32767. Most codes are multiples of 100, with finer steps of 10 or 1
     * inside a hundred, for example 13300, 13310 and 13311.
     */
    public class ErrorCodes {
        /**
         * This is the only code below 1000. Its value equals MessageTypes.MSG_100, and the two
         * shorts compare equal, so the number alone cannot tell an error code from a message type.
         */
        public static final short ERROR_100 = 100;
        public static final short ERROR_1000 = 1000;
        public static final short ERROR_1100 = 1100;
        public static final short ERROR_1200 = 1200;
        public static final short ERROR_1210 = 1210;
        public static final short ERROR_2000 = 2000;
        public static final short ERROR_2100 = 2100;
        public static final short ERROR_2200 = 2200;
        public static final short ERROR_2210 = 2210;
        public static final short ERROR_3000 = 3000;
        public static final short ERROR_3100 = 3100;
        public static final short ERROR_4000 = 4000;
        public static final short ERROR_4100 = 4100;
        public static final short ERROR_4200 = 4200;
        public static final short ERROR_4210 = 4210;
        public static final short ERROR_4220 = 4220;
        public static final short ERROR_4230 = 4230;
        public static final short ERROR_4300 = 4300;
        public static final short ERROR_4400 = 4400;
        public static final short ERROR_4500 = 4500;
        public static final short ERROR_4510 = 4510;
        public static final short ERROR_4520 = 4520;
        public static final short ERROR_5000 = 5000;
        /**
         * 5100 and 5101, like 5200 and 5201, pair a hundred-step code with one that is one higher.
         */
        public static final short ERROR_5100 = 5100;
        public static final short ERROR_5101 = 5101;
        public static final short ERROR_5200 = 5200;
        public static final short ERROR_5201 = 5201;
        public static final short ERROR_5300 = 5300;
        public static final short ERROR_5400 = 5400;
        public static final short ERROR_5500 = 5500;
        public static final short ERROR_5600 = 5600;
        public static final short ERROR_6000 = 6000;
        public static final short ERROR_6100 = 6100;
        public static final short ERROR_6110 = 6110;
        public static final short ERROR_6200 = 6200;
        public static final short ERROR_6300 = 6300;
        public static final short ERROR_6400 = 6400;
        public static final short ERROR_7000 = 7000;
        public static final short ERROR_8000 = 8000;
        public static final short ERROR_9000 = 9000;
        public static final short ERROR_10000 = 10000;
        public static final short ERROR_10100 = 10100;
        public static final short ERROR_11000 = 11000;
        public static final short ERROR_11100 = 11100;
        public static final short ERROR_11200 = 11200;
        public static final short ERROR_11300 = 11300;
        public static final short ERROR_12000 = 12000;
        public static final short ERROR_12100 = 12100;
        public static final short ERROR_12200 = 12200;
        public static final short ERROR_13000 = 13000;
        public static final short ERROR_13100 = 13100;
        public static final short ERROR_13101 = 13101;
        public static final short ERROR_13200 = 13200;
        public static final short ERROR_13300 = 13300;
        public static final short ERROR_13310 = 13310;
        public static final short ERROR_13311 = 13311;
        public static final short ERROR_14000 = 14000;
        public static final short ERROR_15000 = 15000;
        public static final short ERROR_15100 = 15100;
        public static final short ERROR_15200 = 15200;
        public static final short ERROR_15300 = 15300;
        public static final short ERROR_15301 = 15301;
        public static final short ERROR_16000 = 16000;
        public static final short ERROR_16100 = 16100;
        /**
         * The 17xxx codes are the densest part of the table: 17000 to 17950, then 18000, followed
         * by further 17xxx codes declared after it.
         */
        public static final short ERROR_17000 = 17000;
        public static final short ERROR_17100 = 17100;
        public static final short ERROR_17200 = 17200;
        public static final short ERROR_17300 = 17300;
        public static final short ERROR_17500 = 17500;
        public static final short ERROR_17600 = 17600;
        public static final short ERROR_17700 = 17700;
        public static final short ERROR_17800 = 17800;
        public static final short ERROR_17900 = 17900;
        public static final short ERROR_17920 = 17920;
        public static final short ERROR_17930 = 17930;
        public static final short ERROR_17940 = 17940;
        public static final short ERROR_17950 = 17950;
        public static final short ERROR_18000 = 18000;
        /**
         * This field is declared after ERROR_18000 but its value is 17010, so declaration order is
         * not ascending. Code that needs the codes in numeric order has to sort them by value.
         */
        public static final short ERROR_17010 = 17010;
        /**
         * These four continue the 179xx run after ERROR_17950 in steps of ten, ending at 17990.
         */
        public static final short ERROR_17960 = 17960;
        public static final short ERROR_17970 = 17970;
        public static final short ERROR_17980 = 17980;
        public static final short ERROR_17990 = 17990;
    }

    // Integer constants, grouped in sets of increasing values
    public static final int SET_01_VALUE_0 = 0;
    /**
     * SET_01 is contiguous from 0 to 9, then jumps to 99 and 100. The number 1 also appears as
     * SET_08_VALUE_1, SET_09_VALUE_1 and others, all equal ints that Java treats as
     * interchangeable.
     */
    public static final int SET_01_VALUE_1 = 1;
    public static final int SET_01_VALUE_2 = 2;
    public static final int SET_01_VALUE_3 = 3;
    public static final int SET_01_VALUE_4 = 4;
    public static final int SET_01_VALUE_5 = 5;
    public static final int SET_01_VALUE_6 = 6;
    public static final int SET_01_VALUE_7 = 7;
    public static final int SET_01_VALUE_8 = 8;
    public static final int SET_01_VALUE_9 = 9;
    public static final int SET_01_VALUE_99 = 99;
    public static final int SET_01_VALUE_100 = 100;

    /**
     * The int sets go from SET_01 straight to SET_04 because SET_02 and SET_03 are the long bit
     * masks at the end of the class.
     */
    public static final int SET_04_VALUE_5 = 5;
    public static final int SET_04_VALUE_200 = 200;

    /**
     * 200 also appears as SET_04_VALUE_200 and SET_06_VALUE_200. Because these are equal constant
     * ints, using any two of them as labels in one switch is rejected as a duplicate case label.
     */
    public static final int SET_05_VALUE_200 = 200;

    /**
     * SET_06 runs from 200 to 213 without gaps. Its last value, 213, is also the first value of
     * SET_07, so the two sets overlap at exactly one number.
     */
    public static final int SET_06_VALUE_200 = 200;
    public static final int SET_06_VALUE_201 = 201;
    public static final int SET_06_VALUE_202 = 202;
    public static final int SET_06_VALUE_203 = 203;
    public static final int SET_06_VALUE_204 = 204;
    public static final int SET_06_VALUE_205 = 205;
    public static final int SET_06_VALUE_206 = 206;
    public static final int SET_06_VALUE_207 = 207;
    public static final int SET_06_VALUE_208 = 208;
    public static final int SET_06_VALUE_209 = 209;
    public static final int SET_06_VALUE_210 = 210;
    public static final int SET_06_VALUE_211 = 211;
    public static final int SET_06_VALUE_212 = 212;
    public static final int SET_06_VALUE_213 = 213;

    /**
     * SET_07 is contiguous from 213 to 223, then sparse: 226, 230 to 233, 235, 239, 242, 243, 247
     * and 251. The highest, 251, is above the signed byte maximum of 127. Storing it in a byte
     * needs a cast and reads back as 251 - 256 = -5.
     */
    public static final int SET_07_VALUE_213 = 213;
    public static final int SET_07_VALUE_214 = 214;
    public static final int SET_07_VALUE_215 = 215;
    public static final int SET_07_VALUE_216 = 216;
    public static final int SET_07_VALUE_217 = 217;
    public static final int SET_07_VALUE_218 = 218;
    public static final int SET_07_VALUE_219 = 219;
    public static final int SET_07_VALUE_220 = 220;
    public static final int SET_07_VALUE_221 = 221;
    public static final int SET_07_VALUE_222 = 222;
    public static final int SET_07_VALUE_223 = 223;
    public static final int SET_07_VALUE_226 = 226;
    public static final int SET_07_VALUE_230 = 230;
    public static final int SET_07_VALUE_231 = 231;
    public static final int SET_07_VALUE_232 = 232;
    public static final int SET_07_VALUE_233 = 233;
    public static final int SET_07_VALUE_235 = 235;
    public static final int SET_07_VALUE_239 = 239;
    public static final int SET_07_VALUE_242 = 242;
    public static final int SET_07_VALUE_243 = 243;
    public static final int SET_07_VALUE_247 = 247;
    public static final int SET_07_VALUE_251 = 251;

    /**
     * Each of SET_08 to SET_12 is a short contiguous run starting at 0. Membership can be checked
     * by range: a value v is in SET_08 exactly when 0 <= v <= SET_08_VALUE_2.
     */
    public static final int SET_08_VALUE_0 = 0;
    public static final int SET_08_VALUE_1 = 1;
    public static final int SET_08_VALUE_2 = 2;

    public static final int SET_09_VALUE_0 = 0;
    public static final int SET_09_VALUE_1 = 1;
    public static final int SET_09_VALUE_2 = 2;
    public static final int SET_09_VALUE_3 = 3;
    public static final int SET_09_VALUE_4 = 4;

    public static final int SET_10_VALUE_0 = 0;
    public static final int SET_10_VALUE_1 = 1;
    public static final int SET_10_VALUE_2 = 2;
    public static final int SET_10_VALUE_3 = 3;

    /**
     * SET_11 has nine values, 0 to 8. Its 0 also equals the default of an unset int field, so an
     * uninitialised field already compares equal to SET_11_VALUE_0.
     */
    public static final int SET_11_VALUE_0 = 0;
    public static final int SET_11_VALUE_1 = 1;
    public static final int SET_11_VALUE_2 = 2;
    public static final int SET_11_VALUE_3 = 3;
    public static final int SET_11_VALUE_4 = 4;
    public static final int SET_11_VALUE_5 = 5;
    public static final int SET_11_VALUE_6 = 6;
    public static final int SET_11_VALUE_7 = 7;
    public static final int SET_11_VALUE_8 = 8;

    public static final int SET_12_VALUE_0 = 0;
    public static final int SET_12_VALUE_1 = 1;
    public static final int SET_12_VALUE_2 = 2;

    /**
     * SET_13 starts at 1 rather than 0, so 0 has no constant in this set and a default-initialised
     * int matches none of its values.
     */
    public static final int SET_13_VALUE_1 = 1;
    public static final int SET_13_VALUE_2 = 2;
    public static final int SET_13_VALUE_3 = 3;
    public static final int SET_13_VALUE_4 = 4;
    public static final int SET_13_VALUE_5 = 5;

    public static final int SET_14_VALUE_0 = 0;
    public static final int SET_14_VALUE_1 = 1;
    public static final int SET_14_VALUE_2 = 2;
    public static final int SET_14_VALUE_3 = 3;
    public static final int SET_14_VALUE_4 = 4;
    public static final int SET_14_VALUE_5 = 5;
    public static final int SET_14_VALUE_6 = 6;
    public static final int SET_14_VALUE_7 = 7;
    public static final int SET_14_VALUE_8 = 8;
    /**
     * After the run 0 to 8 the set jumps to 20, leaving 9 to 19 unnamed.
     */
    public static final int SET_14_VALUE_20 = 20;

    /**
     * Each value is a power of two, so each occupies its own bit and they can be combined with |.
     * For example, SET_15_VALUE_2 | SET_15_VALUE_8 is 10, and 10 & SET_15_VALUE_4 is 0, which
     * shows the 4 bit is clear.
     */
    public static final int SET_15_VALUE_1 = 1;
    public static final int SET_15_VALUE_2 = 2;
    public static final int SET_15_VALUE_4 = 4;
    public static final int SET_15_VALUE_8 = 8;
    public static final int SET_15_VALUE_16 = 16;

    /**
     * Both values repeat numbers from SET_15 (8 and 16) and from Flags.FLAG_EIGHT and
     * Flags.FLAG_SIXTEEN. They are separate names for equal ints.
     */
    public static final int SET_16_VALUE_8 = 8;
    public static final int SET_16_VALUE_16 = 16;

    public static final int SET_17_VALUE_5 = 5;

    /**
     * Two short runs, 2 to 4 and 20 to 21. Values 0, 1 and 5 to 19 have no constant here.
     */
    public static final int SET_18_VALUE_2 = 2;
    public static final int SET_18_VALUE_3 = 3;
    public static final int SET_18_VALUE_4 = 4;
    public static final int SET_18_VALUE_20 = 20;
    public static final int SET_18_VALUE_21 = 21;

    public static final int SET_19_VALUE_0 = 0;
    public static final int SET_19_VALUE_1 = 1;
    public static final int SET_19_VALUE_2 = 2;

    /**
     * The set holds 0 and 1, then jumps to 24 to 26.
     */
    public static final int SET_20_VALUE_0 = 0;
    public static final int SET_20_VALUE_1 = 1;
    public static final int SET_20_VALUE_24 = 24;
    public static final int SET_20_VALUE_25 = 25;
    public static final int SET_20_VALUE_26 = 26;

    public static final int SET_21_VALUE_0 = 0;
    public static final int SET_21_VALUE_1 = 1;
    public static final int SET_21_VALUE_2 = 2;
    public static final int SET_21_VALUE_3 = 3;
    public static final int SET_21_VALUE_4 = 4;
    public static final int SET_21_VALUE_5 = 5;
    public static final int SET_21_VALUE_6 = 6;
    public static final int SET_21_VALUE_7 = 7;
    /**
     * After 0 to 7 the set continues with 21 to 23 and ends at 30.
     */
    public static final int SET_21_VALUE_21 = 21;
    public static final int SET_21_VALUE_22 = 22;
    public static final int SET_21_VALUE_23 = 23;
    public static final int SET_21_VALUE_30 = 30;

    public static final int SET_22_VALUE_0 = 0;
    public static final int SET_22_VALUE_1 = 1;
    public static final int SET_22_VALUE_2 = 2;
    public static final int SET_22_VALUE_3 = 3;
    public static final int SET_22_VALUE_4 = 4;

    public static final int SET_23_VALUE_0 = 0;
    public static final int SET_23_VALUE_1 = 1;
    public static final int SET_23_VALUE_2 = 2;
    public static final int SET_23_VALUE_3 = 3;
    public static final int SET_23_VALUE_4 = 4;
    /**
     * 100 repeats SET_01_VALUE_100 and is far above the rest of this set, which stops at 4.
     */
    public static final int SET_23_VALUE_100 = 100;

    public static final int SET_24_VALUE_0 = 0;
    public static final int SET_24_VALUE_1 = 1;
    public static final int SET_24_VALUE_2 = 2;
    public static final int SET_24_VALUE_100 = 100;
    public static final int SET_24_VALUE_101 = 101;
    /**
     * 150 ends SET_24 and also starts SET_25, the same one-number overlap seen between SET_06 and
     * SET_07 at 213.
     */
    public static final int SET_24_VALUE_150 = 150;

    public static final int SET_25_VALUE_150 = 150;
    public static final int SET_25_VALUE_151 = 151;
    public static final int SET_25_VALUE_200 = 200;

    public static final int SET_26_VALUE_0 = 0;
    public static final int SET_26_VALUE_1 = 1;
    public static final int SET_26_VALUE_2 = 2;
    public static final int SET_26_VALUE_3 = 3;

    public static final int SET_27_VALUE_0 = 0;
    public static final int SET_27_VALUE_1 = 1;
    public static final int SET_27_VALUE_2 = 2;

    /**
     * This is the only negative int in the class. A == test matches it exactly, but a range test
     * such as v >= 0 excludes it, so range-based checks on SET_28 must allow for -1.
     */
    public static final int SET_28_VALUE_MINUS_1 = -1;
    public static final int SET_28_VALUE_0 = 0;
    public static final int SET_28_VALUE_1 = 1;
    public static final int SET_28_VALUE_2 = 2;
    public static final int SET_28_VALUE_3 = 3;
    public static final int SET_28_VALUE_4 = 4;
    public static final int SET_28_VALUE_5 = 5;
    public static final int SET_28_VALUE_6 = 6;
    public static final int SET_28_VALUE_7 = 7;
    public static final int SET_28_VALUE_8 = 8;
    public static final int SET_28_VALUE_9 = 9;
    public static final int SET_28_VALUE_10 = 10;
    public static final int SET_28_VALUE_11 = 11;
    public static final int SET_28_VALUE_12 = 12;
    public static final int SET_28_VALUE_13 = 13;
    /**
     * The numbering jumps from 13 to 31. Further gaps follow at 39, 54 and 55, 57 to 59, 63 to 69,
     * and 72 to 230. The set ends at 231, which equals SET_51_VALUE_231 and SET_07_VALUE_231.
     */
    public static final int SET_28_VALUE_31 = 31;
    public static final int SET_28_VALUE_32 = 32;
    public static final int SET_28_VALUE_33 = 33;
    public static final int SET_28_VALUE_34 = 34;
    public static final int SET_28_VALUE_35 = 35;
    public static final int SET_28_VALUE_36 = 36;
    public static final int SET_28_VALUE_37 = 37;
    public static final int SET_28_VALUE_38 = 38;
    public static final int SET_28_VALUE_40 = 40;
    public static final int SET_28_VALUE_41 = 41;
    public static final int SET_28_VALUE_42 = 42;
    public static final int SET_28_VALUE_43 = 43;
    public static final int SET_28_VALUE_44 = 44;
    public static final int SET_28_VALUE_45 = 45;
    public static final int SET_28_VALUE_46 = 46;
    public static final int SET_28_VALUE_47 = 47;
    public static final int SET_28_VALUE_48 = 48;
    public static final int SET_28_VALUE_49 = 49;
    public static final int SET_28_VALUE_50 = 50;
    public static final int SET_28_VALUE_51 = 51;
    public static final int SET_28_VALUE_52 = 52;
    public static final int SET_28_VALUE_53 = 53;
    public static final int SET_28_VALUE_56 = 56;
    public static final int SET_28_VALUE_60 = 60;
    public static final int SET_28_VALUE_61 = 61;
    public static final int SET_28_VALUE_62 = 62;
    public static final int SET_28_VALUE_70 = 70;
    public static final int SET_28_VALUE_71 = 71;
    public static final int SET_28_VALUE_231 = 231;

    /**
     * SET_29 runs from 52 to 57. Its 52, 53 and 56 equal the SET_28 constants with the same
     * suffix.
     */
    public static final int SET_29_VALUE_52 = 52;
    public static final int SET_29_VALUE_53 = 53;
    public static final int SET_29_VALUE_54 = 54;
    public static final int SET_29_VALUE_55 = 55;
    public static final int SET_29_VALUE_56 = 56;
    public static final int SET_29_VALUE_57 = 57;

    /**
     * SET_30 holds 15 and 16, then 72 to 75. Its 15 and 16 equal SET_31_VALUE_15 and
     * SET_31_VALUE_16.
     */
    public static final int SET_30_VALUE_15 = 15;
    public static final int SET_30_VALUE_16 = 16;
    public static final int SET_30_VALUE_72 = 72;
    public static final int SET_30_VALUE_73 = 73;
    public static final int SET_30_VALUE_74 = 74;
    public static final int SET_30_VALUE_75 = 75;

    /**
     * SET_31 is the contiguous run 13 to 16.
     */
    public static final int SET_31_VALUE_13 = 13;
    public static final int SET_31_VALUE_14 = 14;
    public static final int SET_31_VALUE_15 = 15;
    public static final int SET_31_VALUE_16 = 16;

    /**
     * SET_32 has ten contiguous values, 0 to 9, the same numbers as SET_43.
     */
    public static final int SET_32_VALUE_0 = 0;
    public static final int SET_32_VALUE_1 = 1;
    public static final int SET_32_VALUE_2 = 2;
    public static final int SET_32_VALUE_3 = 3;
    public static final int SET_32_VALUE_4 = 4;
    public static final int SET_32_VALUE_5 = 5;
    public static final int SET_32_VALUE_6 = 6;
    public static final int SET_32_VALUE_7 = 7;
    public static final int SET_32_VALUE_8 = 8;
    public static final int SET_32_VALUE_9 = 9;

    public static final int SET_33_VALUE_5 = 5;

    /**
     * The set holds only three scattered values, 1, 5 and 8.
     */
    public static final int SET_34_VALUE_1 = 1;
    public static final int SET_34_VALUE_5 = 5;
    public static final int SET_34_VALUE_8 = 8;

    /**
     * 1, 2 and 4 are distinct single bits and 0 has none set. No constant in this set is named for
     * 3.
     */
    public static final int SET_35_VALUE_0 = 0;
    public static final int SET_35_VALUE_1 = 1;
    public static final int SET_35_VALUE_2 = 2;
    public static final int SET_35_VALUE_4 = 4;

    /**
     * 1, 2, 4 and 8 are single bits like SET_15. 1024000 is not a power of two, since 2^19 =
     * 524288 and 2^20 = 1048576, so it is not one bit and does not belong in bit tests with the
     * others.
     */
    public static final int SET_36_VALUE_1 = 1;
    public static final int SET_36_VALUE_2 = 2;
    public static final int SET_36_VALUE_4 = 4;
    public static final int SET_36_VALUE_8 = 8;
    public static final int SET_36_VALUE_1024000 = 1024000;

    /**
     * SET_37 has fourteen contiguous values, 0 to 13.
     */
    public static final int SET_37_VALUE_0 = 0;
    public static final int SET_37_VALUE_1 = 1;
    public static final int SET_37_VALUE_2 = 2;
    public static final int SET_37_VALUE_3 = 3;
    public static final int SET_37_VALUE_4 = 4;
    public static final int SET_37_VALUE_5 = 5;
    public static final int SET_37_VALUE_6 = 6;
    public static final int SET_37_VALUE_7 = 7;
    public static final int SET_37_VALUE_8 = 8;
    public static final int SET_37_VALUE_9 = 9;
    public static final int SET_37_VALUE_10 = 10;
    public static final int SET_37_VALUE_11 = 11;
    public static final int SET_37_VALUE_12 = 12;
    public static final int SET_37_VALUE_13 = 13;

    /**
     * SET_38 holds two pairs, 0 and 1, and 30 and 31.
     */
    public static final int SET_38_VALUE_0 = 0;
    public static final int SET_38_VALUE_1 = 1;
    public static final int SET_38_VALUE_30 = 30;
    public static final int SET_38_VALUE_31 = 31;

    public static final int SET_39_VALUE_0 = 0;
    public static final int SET_39_VALUE_1 = 1;
    public static final int SET_39_VALUE_2 = 2;
    public static final int SET_39_VALUE_3 = 3;
    public static final int SET_39_VALUE_4 = 4;

    /**
     * SET_40 is contiguous from 0 to 11, twelve values.
     */
    public static final int SET_40_VALUE_0 = 0;
    public static final int SET_40_VALUE_1 = 1;
    public static final int SET_40_VALUE_2 = 2;
    public static final int SET_40_VALUE_3 = 3;
    public static final int SET_40_VALUE_4 = 4;
    public static final int SET_40_VALUE_5 = 5;
    public static final int SET_40_VALUE_6 = 6;
    public static final int SET_40_VALUE_7 = 7;
    public static final int SET_40_VALUE_8 = 8;
    public static final int SET_40_VALUE_9 = 9;
    public static final int SET_40_VALUE_10 = 10;
    public static final int SET_40_VALUE_11 = 11;

    public static final int SET_41_VALUE_0 = 0;
    public static final int SET_41_VALUE_1 = 1;
    public static final int SET_41_VALUE_2 = 2;

    public static final int SET_42_VALUE_0 = 0;
    public static final int SET_42_VALUE_1 = 1;
    public static final int SET_42_VALUE_2 = 2;

    public static final int SET_43_VALUE_0 = 0;
    public static final int SET_43_VALUE_1 = 1;
    public static final int SET_43_VALUE_2 = 2;
    public static final int SET_43_VALUE_3 = 3;
    public static final int SET_43_VALUE_4 = 4;
    public static final int SET_43_VALUE_5 = 5;
    public static final int SET_43_VALUE_6 = 6;
    public static final int SET_43_VALUE_7 = 7;
    public static final int SET_43_VALUE_8 = 8;
    public static final int SET_43_VALUE_9 = 9;

    public static final int SET_44_VALUE_0 = 0;
    public static final int SET_44_VALUE_1 = 1;
    public static final int SET_44_VALUE_2 = 2;
    public static final int SET_44_VALUE_3 = 3;
    public static final int SET_44_VALUE_4 = 4;

    /**
     * After 0 to 2 the set skips to 5 and 6, leaving 3 and 4 unnamed.
     */
    public static final int SET_45_VALUE_0 = 0;
    public static final int SET_45_VALUE_1 = 1;
    public static final int SET_45_VALUE_2 = 2;
    public static final int SET_45_VALUE_5 = 5;
    public static final int SET_45_VALUE_6 = 6;

    /**
     * This set has a single constant, 0. That is the default value of an int field, so an unset
     * field already equals it.
     */
    public static final int SET_46_VALUE_0 = 0;

    public static final int SET_47_VALUE_0 = 0;
    public static final int SET_47_VALUE_1 = 1;
    public static final int SET_47_VALUE_2 = 2;
    /**
     * After 0 to 2 the set jumps to 100 and 102. It has no constant for 101, although
     * SET_24_VALUE_101 and SET_50_VALUE_101 are 101.
     */
    public static final int SET_47_VALUE_100 = 100;
    public static final int SET_47_VALUE_102 = 102;

    /**
     * 5 and 6 equal SET_45_VALUE_5 and SET_45_VALUE_6, and 103 is the next number after
     * SET_47_VALUE_102.
     */
    public static final int SET_48_VALUE_5 = 5;
    public static final int SET_48_VALUE_6 = 6;
    public static final int SET_48_VALUE_103 = 103;

    /**
     * SET_49 is the pair 50 and 51, also present as SET_50_VALUE_50 and SET_50_VALUE_51.
     */
    public static final int SET_49_VALUE_50 = 50;
    public static final int SET_49_VALUE_51 = 51;

    /**
     * This is the largest int set. Values cluster by tens (0 to 7, 10 to 18, 20 to 33, 40 to 43
     * and onward) with many gaps. After 163 it jumps to 202 to 205, skipping 164 to 201.
     */
    public static final int SET_50_VALUE_0 = 0;
    public static final int SET_50_VALUE_1 = 1;
    public static final int SET_50_VALUE_2 = 2;
    public static final int SET_50_VALUE_3 = 3;
    public static final int SET_50_VALUE_4 = 4;
    public static final int SET_50_VALUE_5 = 5;
    public static final int SET_50_VALUE_6 = 6;
    public static final int SET_50_VALUE_7 = 7;
    public static final int SET_50_VALUE_10 = 10;
    public static final int SET_50_VALUE_11 = 11;
    public static final int SET_50_VALUE_12 = 12;
    public static final int SET_50_VALUE_13 = 13;
    public static final int SET_50_VALUE_14 = 14;
    public static final int SET_50_VALUE_15 = 15;
    public static final int SET_50_VALUE_16 = 16;
    public static final int SET_50_VALUE_17 = 17;
    public static final int SET_50_VALUE_18 = 18;
    public static final int SET_50_VALUE_20 = 20;
    public static final int SET_50_VALUE_21 = 21;
    public static final int SET_50_VALUE_22 = 22;
    public static final int SET_50_VALUE_23 = 23;
    public static final int SET_50_VALUE_24 = 24;
    public static final int SET_50_VALUE_25 = 25;
    public static final int SET_50_VALUE_26 = 26;
    public static final int SET_50_VALUE_27 = 27;
    public static final int SET_50_VALUE_28 = 28;
    public static final int SET_50_VALUE_29 = 29;
    public static final int SET_50_VALUE_30 = 30;
    public static final int SET_50_VALUE_31 = 31;
    public static final int SET_50_VALUE_32 = 32;
    public static final int SET_50_VALUE_33 = 33;
    public static final int SET_50_VALUE_40 = 40;
    public static final int SET_50_VALUE_41 = 41;
    public static final int SET_50_VALUE_42 = 42;
    public static final int SET_50_VALUE_43 = 43;
    /**
     * From 50 up, most tens hold only one or two values, for example 50, 51, 55, 56, then just 60.
     */
    public static final int SET_50_VALUE_50 = 50;
    public static final int SET_50_VALUE_51 = 51;
    public static final int SET_50_VALUE_55 = 55;
    public static final int SET_50_VALUE_56 = 56;
    public static final int SET_50_VALUE_60 = 60;
    public static final int SET_50_VALUE_70 = 70;
    public static final int SET_50_VALUE_71 = 71;
    public static final int SET_50_VALUE_72 = 72;
    public static final int SET_50_VALUE_73 = 73;
    public static final int SET_50_VALUE_80 = 80;
    public static final int SET_50_VALUE_85 = 85;
    public static final int SET_50_VALUE_86 = 86;
    public static final int SET_50_VALUE_90 = 90;
    public static final int SET_50_VALUE_91 = 91;
    public static final int SET_50_VALUE_92 = 92;
    public static final int SET_50_VALUE_93 = 93;
    /**
     * 100 to 105 is the last six-value run before the set thins out again at 110.
     */
    public static final int SET_50_VALUE_100 = 100;
    public static final int SET_50_VALUE_101 = 101;
    public static final int SET_50_VALUE_102 = 102;
    public static final int SET_50_VALUE_103 = 103;
    public static final int SET_50_VALUE_104 = 104;
    public static final int SET_50_VALUE_105 = 105;
    public static final int SET_50_VALUE_110 = 110;
    public static final int SET_50_VALUE_120 = 120;
    public static final int SET_50_VALUE_121 = 121;
    public static final int SET_50_VALUE_122 = 122;
    public static final int SET_50_VALUE_123 = 123;
    public static final int SET_50_VALUE_130 = 130;
    public static final int SET_50_VALUE_140 = 140;
    public static final int SET_50_VALUE_141 = 141;
    public static final int SET_50_VALUE_142 = 142;
    public static final int SET_50_VALUE_150 = 150;
    public static final int SET_50_VALUE_151 = 151;
    public static final int SET_50_VALUE_152 = 152;
    public static final int SET_50_VALUE_155 = 155;
    public static final int SET_50_VALUE_157 = 157;
    public static final int SET_50_VALUE_160 = 160;
    public static final int SET_50_VALUE_161 = 161;
    public static final int SET_50_VALUE_162 = 162;
    public static final int SET_50_VALUE_163 = 163;
    /**
     * 202 and 205 equal SET_51_VALUE_202 and SET_51_VALUE_205, and 202 to 205 also equal SET_06
     * values. Constants from these sets cannot share one switch.
     */
    public static final int SET_50_VALUE_202 = 202;
    public static final int SET_50_VALUE_203 = 203;
    public static final int SET_50_VALUE_204 = 204;
    public static final int SET_50_VALUE_205 = 205;

    /**
     * SET_51 starts at 170 and climbs in small clusters to 236. It partly overlaps SET_06, SET_07
     * and SET_28, for example at 200, 226 and 231.
     */
    public static final int SET_51_VALUE_170 = 170;
    public static final int SET_51_VALUE_171 = 171;
    public static final int SET_51_VALUE_172 = 172;
    public static final int SET_51_VALUE_180 = 180;
    public static final int SET_51_VALUE_181 = 181;
    public static final int SET_51_VALUE_182 = 182;
    public static final int SET_51_VALUE_190 = 190;
    public static final int SET_51_VALUE_191 = 191;
    public static final int SET_51_VALUE_192 = 192;
    public static final int SET_51_VALUE_193 = 193;
    public static final int SET_51_VALUE_194 = 194;
    public static final int SET_51_VALUE_195 = 195;
    public static final int SET_51_VALUE_200 = 200;
    public static final int SET_51_VALUE_201 = 201;
    public static final int SET_51_VALUE_202 = 202;
    public static final int SET_51_VALUE_205 = 205;
    public static final int SET_51_VALUE_206 = 206;
    public static final int SET_51_VALUE_207 = 207;
    public static final int SET_51_VALUE_208 = 208;
    public static final int SET_51_VALUE_209 = 209;
    /**
     * These five are short while the rest of SET_51 is int. Both widen to int in comparisons, so
     * SET_51_VALUE_215 == 215 holds. An int result such as SET_51_VALUE_215 + 1 must be cast back
     * before it is stored in a short. Because all members are constants, an int member that fits,
     * such as 230, can also be assigned to a short without a cast.
     */
    public static final short SET_51_VALUE_215 = 215;
    public static final short SET_51_VALUE_216 = 216;
    public static final short SET_51_VALUE_217 = 217;
    public static final short SET_51_VALUE_218 = 218;
    public static final short SET_51_VALUE_219 = 219;
    /**
     * 226, 230 to 233 and 235 here repeat SET_07 values of the same suffix.
     */
    public static final int SET_51_VALUE_225 = 225;
    public static final int SET_51_VALUE_226 = 226;
    public static final int SET_51_VALUE_229 = 229;
    public static final int SET_51_VALUE_230 = 230;
    public static final int SET_51_VALUE_231 = 231;
    public static final int SET_51_VALUE_232 = 232;
    public static final int SET_51_VALUE_233 = 233;
    public static final int SET_51_VALUE_234 = 234;
    public static final int SET_51_VALUE_235 = 235;
    public static final int SET_51_VALUE_236 = 236;

    /**
     * SET_52 is the contiguous run 10 to 12.
     */
    public static final int SET_52_VALUE_10 = 10;
    public static final int SET_52_VALUE_11 = 11;
    public static final int SET_52_VALUE_12 = 12;

    /**
     * The set holds 4 to 9, then 14, 61, 62 and 65 to 67. 63 and 64 have no constant.
     */
    public static final int SET_53_VALUE_4 = 4;
    public static final int SET_53_VALUE_5 = 5;
    public static final int SET_53_VALUE_6 = 6;
    public static final int SET_53_VALUE_7 = 7;
    public static final int SET_53_VALUE_8 = 8;
    public static final int SET_53_VALUE_9 = 9;
    public static final int SET_53_VALUE_14 = 14;
    public static final int SET_53_VALUE_61 = 61;
    public static final int SET_53_VALUE_62 = 62;
    public static final int SET_53_VALUE_65 = 65;
    public static final int SET_53_VALUE_66 = 66;
    public static final int SET_53_VALUE_67 = 67;

    /**
     * This lone value 8 equals SET_16_VALUE_8, SET_15_VALUE_8 and Flags.FLAG_EIGHT.
     */
    public static final int SET_54_VALUE_8 = 8;

    // Flag constants
    public static class Flags {
        /**
         * Unlike MessageTypes, this class is static nested. Each flag is a distinct power of two:
         * bits 0 to 4, then bits 7 to 10, 14 and 15, so bits 5, 6 and 11 to 13 have no flag.
         * Combine flags with | and test them with &. For example, FLAG_TWO | FLAG_128 is 130, (130
         * & FLAG_TWO) != 0 is true, and 130 & FLAG_FOUR is 0.
         */
        public static final int FLAG_ONE = 1;
        public static final int FLAG_TWO = 2;
        public static final int FLAG_FOUR = 4;
        public static final int FLAG_EIGHT = 8;
        public static final int FLAG_SIXTEEN = 16;
        public static final int FLAG_128 = 128;
        public static final int FLAG_256 = 256;
        public static final int FLAG_512 = 512;
        public static final int FLAG_1024 = 1024;
        public static final int FLAG_16384 = 16384;
        /**
         * 2^15 = 32768 is one more than the short maximum, so this flag needs an int, and casting
         * it to short gives -32768. OR-ing all eleven flags gives 51103, which is also beyond the
         * short range.
         */
        public static final int FLAG_32768 = 32768;
    }

    /**
     * The values are shorts from 0 to 3. STATUS_OK is 0, which also equals the default of an unset
     * short field.
     */
    public static class Statuses {
        public static final short STATUS_OK = 0;
        public static final short STATUS_ONE = 1;
        public static final short STATUS_TWO = 2;
        public static final short STATUS_THREE = 3;
    }

    /**
     * The values are shorts from 1 to 5. No level is 0, so a default-initialised short field
     * matches none of them.
     */
    public static class Levels {
        public static final short LEVEL_ONE = 1;
        public static final short LEVEL_TWO = 2;
        public static final short LEVEL_THREE = 3;
        public static final short LEVEL_FOUR = 4;
        public static final short LEVEL_FIVE = 5;
    }

    // Long constants
    public static final long SET_02_BIT_0 = 1L << 0;
    /**
     * The 1L literal makes each shift a long operation. With an int 1, Java masks the shift
     * distance to its low five bits, so 1 << 32 would give 1 and 1 << 31 would give -2147483648.
     * As written, SET_02_BIT_n is 2^n for n from 0 to 40, and OR-ing all 41 gives 2^41 - 1 =
     * 2199023255551.
     */
    public static final long SET_02_BIT_1 = 1L << 1;
    public static final long SET_02_BIT_2 = 1L << 2;
    public static final long SET_02_BIT_3 = 1L << 3;
    public static final long SET_02_BIT_4 = 1L << 4;
    public static final long SET_02_BIT_5 = 1L << 5;
    public static final long SET_02_BIT_6 = 1L << 6;
    public static final long SET_02_BIT_7 = 1L << 7;
    public static final long SET_02_BIT_8 = 1L << 8;
    public static final long SET_02_BIT_9 = 1L << 9;
    public static final long SET_02_BIT_10 = 1L << 10;
    public static final long SET_02_BIT_11 = 1L << 11;
    public static final long SET_02_BIT_12 = 1L << 12;
    public static final long SET_02_BIT_13 = 1L << 13;
    public static final long SET_02_BIT_14 = 1L << 14;
    public static final long SET_02_BIT_15 = 1L << 15;
    public static final long SET_02_BIT_16 = 1L << 16;
    public static final long SET_02_BIT_17 = 1L << 17;
    public static final long SET_02_BIT_18 = 1L << 18;
    public static final long SET_02_BIT_19 = 1L << 19;
    public static final long SET_02_BIT_20 = 1L << 20;
    public static final long SET_02_BIT_21 = 1L << 21;
    public static final long SET_02_BIT_22 = 1L << 22;
    public static final long SET_02_BIT_23 = 1L << 23;
    public static final long SET_02_BIT_24 = 1L << 24;
    public static final long SET_02_BIT_25 = 1L << 25;
    public static final long SET_02_BIT_26 = 1L << 26;
    public static final long SET_02_BIT_27 = 1L << 27;
    public static final long SET_02_BIT_28 = 1L << 28;
    public static final long SET_02_BIT_29 = 1L << 29;
    public static final long SET_02_BIT_30 = 1L << 30;
    /**
     * This is the first mask beyond the int range. It is 2147483648 as a long, but (int)
     * SET_02_BIT_31 is -2147483648.
     */
    public static final long SET_02_BIT_31 = 1L << 31;
    /**
     * From bit 32 up, casting a mask to int gives 0. A mask tested with & must stay long, because
     * narrowing it first would lose every bit from 32 upward.
     */
    public static final long SET_02_BIT_32 = 1L << 32;
    public static final long SET_02_BIT_33 = 1L << 33;
    public static final long SET_02_BIT_34 = 1L << 34;
    public static final long SET_02_BIT_35 = 1L << 35;
    public static final long SET_02_BIT_36 = 1L << 36;
    public static final long SET_02_BIT_37 = 1L << 37;
    public static final long SET_02_BIT_38 = 1L << 38;
    public static final long SET_02_BIT_39 = 1L << 39;
    /**
     * The highest SET_02 mask, 2^40 = 1099511627776.
     */
    public static final long SET_02_BIT_40 = 1L << 40;

    /**
     * SET_03 uses the same shifts as SET_02, so SET_03_BIT_n equals SET_02_BIT_n for each n the
     * two share. A long built from one set's masks cannot be told from the other set by value.
     */
    public static final long SET_03_BIT_0 = 1L << 0;
    public static final long SET_03_BIT_1 = 1L << 1;
    public static final long SET_03_BIT_2 = 1L << 2;
    public static final long SET_03_BIT_3 = 1L << 3;
    public static final long SET_03_BIT_4 = 1L << 4;
    public static final long SET_03_BIT_5 = 1L << 5;
    public static final long SET_03_BIT_6 = 1L << 6;
    public static final long SET_03_BIT_7 = 1L << 7;
    public static final long SET_03_BIT_8 = 1L << 8;
    public static final long SET_03_BIT_9 = 1L << 9;
    public static final long SET_03_BIT_10 = 1L << 10;
    public static final long SET_03_BIT_11 = 1L << 11;
    public static final long SET_03_BIT_12 = 1L << 12;
    public static final long SET_03_BIT_13 = 1L << 13;
    public static final long SET_03_BIT_14 = 1L << 14;
    public static final long SET_03_BIT_15 = 1L << 15;
    public static final long SET_03_BIT_16 = 1L << 16;
    public static final long SET_03_BIT_17 = 1L << 17;
    public static final long SET_03_BIT_18 = 1L << 18;
    public static final long SET_03_BIT_19 = 1L << 19;
    public static final long SET_03_BIT_20 = 1L << 20;
    public static final long SET_03_BIT_21 = 1L << 21;
    public static final long SET_03_BIT_22 = 1L << 22;
    public static final long SET_03_BIT_23 = 1L << 23;
    public static final long SET_03_BIT_24 = 1L << 24;
    public static final long SET_03_BIT_25 = 1L << 25;
    public static final long SET_03_BIT_26 = 1L << 26;
    public static final long SET_03_BIT_27 = 1L << 27;
    public static final long SET_03_BIT_28 = 1L << 28;
    public static final long SET_03_BIT_29 = 1L << 29;
    public static final long SET_03_BIT_30 = 1L << 30;
    public static final long SET_03_BIT_31 = 1L << 31;
    public static final long SET_03_BIT_32 = 1L << 32;
    public static final long SET_03_BIT_33 = 1L << 33;
    public static final long SET_03_BIT_34 = 1L << 34;
    public static final long SET_03_BIT_35 = 1L << 35;
    public static final long SET_03_BIT_36 = 1L << 36;
    /**
     * After bit 36 the set skips to bit 41, which is 2199023255552, so bits 37 to 40 have no
     * constant here. Bit 41 is one above the highest SET_02 mask, bit 40.
     */
    public static final long SET_03_BIT_41 = 1L << 41;
}
