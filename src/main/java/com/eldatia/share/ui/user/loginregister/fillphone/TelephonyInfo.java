/*
 * Holds presence, description and state values for up to two SIM slots plus the default SIM, and
 * renders them on one line in toString. The dualSim flag in that text is derived, not stored.
 */
package com.eldatia.share.ui.user.loginregister.fillphone;

public final class TelephonyInfo {
    private String defaultSimInfo;
    private boolean sim1Present;
    private boolean sim2Present;
    private String sim1Info;
    private String sim2Info;
    private int sim1State;
    private int sim2State;
    private int defaultSimState;
    private String extraInfo;
    private boolean defaultSim;

    @Override
    public final String toString() {
        // && binds tighter than ||, so dualSim is true when extraInfo is non-null, or when
        // sim2State is neither -1 nor 1. For example, sim2State 5 with no extraInfo gives true,
        // and sim2State 1 gives false.
        return "[TelephonyInfo]dualSim:"
                + (extraInfo != null || sim2State != -1 && sim2State != 1)
                + ",default:" + defaultSim + "," + defaultSimInfo + ", SIM#1:" + sim1Present + ","
                + sim1Info + ", SIM#2:" + sim2Present + "," + sim2Info + ", SIM#1 st:"
                + sim1State + ",SIM#2 st:" + sim2State + ",default SIM st:" + defaultSimState;
    }

    private static class GeminiMethodNotFoundException extends Exception {

        private static final long serialVersionUID = -996812356902545308L;

        public GeminiMethodNotFoundException(String info) {
            super(info);
        }

    }
}
