package app.platform;

/** Marks the platform the shared code runs on; the application registers it at start. */
public class AndroidPlatform {
}
