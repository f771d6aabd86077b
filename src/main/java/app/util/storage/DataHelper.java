package app.util.storage;

/** Helps with the app's stored data. */
public class DataHelper {
}
