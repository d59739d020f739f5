package sg.bigo.sdk.blivestat.database;

import java.io.Serializable;

/**
 * One cached stat record; ordering and equality depend on key and createTime, not on the payload
 * bytes.
 */
public class StatCacheDao implements Serializable, Comparable<StatCacheDao> {
    // the key column's value which will be stored in database
    private String key;
    // the value column's value which will be stored in database
    private byte[] value;
    // the createTimeColumn column's value which will be stored in database
    private long createTime;
    // the priority column's value which will be stored in database
    private int priority;

    /**
     * Fixed once per class load; splits records into this run versus earlier runs for ordering.
     */
    private static long sLoadTime = System.currentTimeMillis();

    /**
     * @return the priority field value
     */
    public int getPriority() {
        return priority;
    }

    /**
     * set the priority field value
     *
     * @param priority the priority value
     */
    public void setPriority(int priority) {
        this.priority = priority;
    }

    /***
     * get the key field value
     *
     * @return return the key value
     */
    public String getKey() {
        return key;
    }

    /**set the key field value
     *
     * @param key the key value
     */
    public void setKey(String key) {
        this.key = key;
    }

    /**get the value field value
     *
     * @return return the value value
     */
    public byte[] getValue() {
        return value;
    }

    /**set the value field value
     *
     * @param value the value value
     */
    public void setValue(byte[] value) {
        this.value = value;
    }

    /**get the createTime field value
     *
     * @return return the createTime value
     */
    public long getCreateTime() {
        return createTime;
    }

    /**set the createTime field value
     *
     * @param createTime the createTime value
     */
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /** print this object
     *
     * @return return all columns' value
     */
    @Override
    public String toString() {
        return "{StatCacheDao : key=" + key + ",priority=" + priority + ",createTime=" + createTime + "}";
    }


    /**
     * Data created after this class was loaded comes before older data. Otherwise the higher priority value
     * comes first, and with equal priority the older timestamp comes first.
     */
    @Override
    public int compareTo(StatCacheDao another) {

        // Negative sorts this record first. With equal priority a later createTime stays at the
        // initial 1.
        int result = 1;

        long anotherTimeStamp = another.getCreateTime();
        int anotherPriority = another.getPriority();
        // Other record from this run, this one older: the other goes first.
        if (sLoadTime < anotherTimeStamp && sLoadTime > this.createTime) {
            result = 1;
        } else if (sLoadTime > anotherTimeStamp && sLoadTime < this.createTime) {
            result = -1;
        }else if (this.priority == anotherPriority) {
            // Equal priority: older first, for example 100 before 200 gives -1; equal times give
            // 0.
            if (this.createTime <= anotherTimeStamp) {
                result = this.createTime < anotherTimeStamp ? -1 : 0;
            }
        } else if (this.priority > anotherPriority) {
            result = -1;
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Consistent with equals, which also compares only key and createTime; a null key throws
        // here.
        return key.hashCode() + String.valueOf(createTime).hashCode();
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        // Non-StatCacheDao arguments fall back to Object identity, which is then always false.
        if (o instanceof StatCacheDao == false) {
            result = super.equals(o);
        } else {
            StatCacheDao That = (StatCacheDao) o;
            if (this.key.equals(That.getKey()) && (this.createTime == That.getCreateTime())) {
                result = true;
            }
        }
        return result;
    }
}
