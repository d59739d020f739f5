/*
 * Describes one share destination by resource ids, numeric id, sort order and an optional package
 * name; every id check below compares only the numeric id.
 */
package com.eldatia.share.share.entry;

public final  class ShareTarget  {
    public int iconRes, labelRes, id, sortOrder;
    public String packageName;

    public ShareTarget(int icon, int label, int id, int sortOrder) {
        this.iconRes = icon;
        this.labelRes = label;
        this.id = id;
        this.sortOrder = sortOrder;
    }

    public ShareTarget(int icon, int label, int id, int sortOrder, String packageName) {
        this(icon, label, id, sortOrder);
        this.packageName = packageName;
    }

    public final boolean isSaveTarget() {
        return matchesAnyId(148);
    }

    public final boolean isOthersTarget() {
        return matchesAnyId(129);
    }

    public final boolean isXenderOrShareIt() {
        return matchesAnyId(
                154,
                155
        );
    }

    /**
     * Returns true on the first argument equal to id; with no arguments the result is false.
     */
    public final boolean matchesAnyId(int... idsToMatch) {
        boolean res = false;
        for (int idToMatch : idsToMatch) {
            if (idToMatch == id) {
                res = true;
                break;
            }
        }
        return res;
    }

    /**
     * Ids 148 and 1001 to 1004 are incompatible by default and every other id is compatible. For
     * example, id 148 gives false for isCompatibleWith() but true for isCompatibleWith(148).
     */
    public final boolean isCompatibleWith(int... allowedIds) {
        boolean res = true;

        switch (id) {
            case 148:
            case 1001:
            case 1002:
            case 1003:
            case 1004:
                res = false;
                break;
            default:
                break;
        }

        // Ids passed in by the caller are always accepted.
        for (int allowedId : allowedIds) {
            if (allowedId == id) {
                return true;
            }
        }

        return res;
    }
}
