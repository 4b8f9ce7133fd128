/*
 * Flat table of integer and short codes used as results, types and statuses; MdmDownloadCallback
 * reports ERR_MDM_SUCCESS and ERR_MDM_FAILED from it.
 */
package agent;

public class ResultCodes {
    /**
     * Success is 0 and failures are negative; ERR_MDM_FAILED (-1) has the same value as ERR_1, so
     * a received -1 cannot show which constant produced it.
     */
    public static final int ERR_MDM_SUCCESS = 0;
    public static final int ERR_MDM_FAILED = -1;
    /**
     * ERR_MDM_2 and ERR_MDM_10 to ERR_MDM_14 equal ERR_2 and ERR_10 to ERR_14; a single switch can
     * name each value only once, since duplicate case labels do not compile.
     */
    public static final int ERR_MDM_2 = -2;
    public static final int ERR_MDM_10 = -10;
    public static final int ERR_MDM_11 = -11;
    public static final int ERR_MDM_12 = -12;
    public static final int ERR_MDM_13 = -13;
    public static final int ERR_MDM_14 = -14;

    /**
     * ERR_100 to ERR_106 repeat the values of RESULT_100 to RESULT_106.
     */
    public static final int ERR_100 = -100;
    public static final int ERR_101 = -101;
    public static final int ERR_102 = -102;
    public static final int ERR_103 = -103;
    public static final int ERR_104 = -104;
    public static final int ERR_105 = -105;
    public static final int ERR_106 = -106;

    /**
     * Each ERR_ name ends in the absolute value of its negative code, so ERR_1003 is -1003.
     */
    public static final int ERR_202 = -202;
    public static final int ERR_205 = -205;
    public static final int ERR_206 = -206;
    public static final int ERR_1000 = -1000;
    public static final int ERR_1001 = -1001;
    public static final int ERR_1002 = -1002;
    public static final int ERR_1003 = -1003;
    public static final int ERR_1004 = -1004;
    public static final int ERR_1005 = -1005;
    public static final int ERR_1006 = -1006;
    public static final int ERR_10000 = -10000;
    public static final int ERR_10001 = -10001;
    public static final int ERR_10002 = -10002;

    /**
     * Positive codes; CODE_1200 has the same value as STATUS_1200.
     */
    public static final int CODE_1200 = 1200;
    public static final int CODE_1404 = 1404;

    public static final int ERR_1 = -1;
    public static final int ERR_2 = -2;
    public static final int ERR_3 = -3;
    public static final int ERR_4 = -4;
    public static final int ERR_5 = -5;
    public static final int ERR_6 = -6;
    public static final int ERR_7 = -7;
    public static final int ERR_8 = -8;
    public static final int ERR_9 = -9;
    public static final int ERR_10 = -10;
    public static final int ERR_11 = -11;
    public static final int ERR_12 = -12;
    public static final int ERR_13 = -13;
    public static final int ERR_14 = -14;

    /**
     * Declared short, so 241 and 255 fit without a cast; narrowing them to byte would give -15 and
     * -1.
     */
    public static final short TYPE_0 = 0;
    public static final short TYPE_1 = 1;
    public static final short TYPE_2 = 2;
    public static final short TYPE_3 = 3;
    public static final short TYPE_4 = 4;
    public static final short TYPE_5 = 5;
    public static final short TYPE_6 = 6;
    public static final short TYPE_7 = 7;
    public static final short TYPE_241 = 241;
    public static final short TYPE_255 = 255;

    /**
     * Negative run from -100 to -119 with -117 absent.
     */
    public static final int RESULT_100 = -100;
    public static final int RESULT_101 = -101;
    public static final int RESULT_102 = -102;
    public static final int RESULT_103 = -103;
    public static final int RESULT_104 = -104;
    public static final int RESULT_105 = -105;
    public static final int RESULT_106 = -106;
    public static final int RESULT_107 = -107;
    public static final int RESULT_108 = -108;
    public static final int RESULT_109 = -109;
    public static final int RESULT_110 = -110;
    public static final int RESULT_111 = -111;
    public static final int RESULT_112 = -112;
    public static final int RESULT_113 = -113;
    public static final int RESULT_114 = -114;
    public static final int RESULT_115 = -115;
    public static final int RESULT_116 = -116;
    public static final int RESULT_118 = -118;
    public static final int RESULT_119 = -119;

    /**
     * Non-negative values with gaps: 4 to 7, 10 and 13 are absent.
     */
    public static final int STATUS_0 = 0;
    public static final int STATUS_1 = 1;
    public static final int STATUS_2 = 2;
    public static final int STATUS_3 = 3;
    public static final int STATUS_8 = 8;
    public static final int STATUS_9 = 9;
    public static final int STATUS_11 = 11;
    public static final int STATUS_12 = 12;
    public static final int STATUS_14 = 14;
    public static final int STATUS_1200 = 1200;
}
