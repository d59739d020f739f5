/*
 * Holds one push token together with its type, loaded from or saved to the "bigosdk_push" shared
 * preferences through TokenPrefs and saveToPrefs.
 */
package sg.bigo.sdk.push.token;

import sg.bigo.sdk.push.PushUtil;

final class TokenEntry {
    private final int tokenType;
    private String token;

    private TokenEntry(int tokenType) {
        this.tokenType = tokenType;
    }

    /**
     * A token created this way is always tagged as type 1.
     */
    TokenEntry(String token) {
        this.tokenType = 1;
        this.token = token;
    }

    static TokenEntry forType(int tokenType) {
        TokenEntry entry = new TokenEntry(tokenType);
        entry.token = TokenPrefs.getSavedToken(tokenType);
        return entry;
    }

    /**
     * The keys are suffixed with the type, so type 1 uses save_token_type_1 and save_time_type_1,
     * and the save time is the current clock. apply() writes the preferences asynchronously.
     */
    final void saveToPrefs() {
        String keyToken = "save_token_type_" + this.tokenType;
        String keyTime = "save_time_type_" + this.tokenType;
        PushUtil.getContext().getSharedPreferences("bigosdk_push", 0).edit().putString(keyToken, this.token).putLong(keyTime, System.currentTimeMillis()).apply();
    }

    final String getToken() {
        return this.token;
    }
}
