package lib.db;

/** Receives the id of a row an insert created. */
public class KeyHolder {
    private Number key;

    public Number getKey() {
        return key;
    }

    public void setKey(Number key) {
        this.key = key;
    }
}
