package lib.db;

/** Receives an insert's row id. */
public class KeyHolder {
    /**
     * Null until an insert sets it.
     */
    private Number key;

    public Number getKey() {
        return key;
    }

    public void setKey(Number key) {
        this.key = key;
    }
}
