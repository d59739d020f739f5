/*
 * Sends a Marshallable stat record, either plain, with one or two result codes, or with a sequence
 * number and an upload-now flag.
 */
package sg.bigo.svcapi.stat;

import sg.bigo.svcapi.proto.Marshallable;

public interface StatReporter {
    void reportStat(Marshallable stat);

    void reportStatWithCode(Marshallable stat, int respCode);

    void reportStatWithFlag(Marshallable stat, int seq, boolean uploadImmediately);

    void reportStatWithTwoCodes(Marshallable stat, int resCode, int fromReqType);
}
