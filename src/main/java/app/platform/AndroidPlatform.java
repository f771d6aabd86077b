package app.platform;

/** Marks the platform the shared code runs on; registered at start. */
public class AndroidPlatform {
}
