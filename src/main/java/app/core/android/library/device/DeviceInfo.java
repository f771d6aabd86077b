/*
 * Builds one cached description of the device. It holds a processor name read from /proc/cpuinfo,
 * falling back to Build.HARDWARE, and the supported ABIs joined by commas. getInstance creates the
 * object on its first call under the class lock, and every later call returns that same object.
 */
package app.core.android.library.device;

import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/** The device's processor and instruction sets, read once. */
public class DeviceInfo {
    private static DeviceInfo instance;

    public final String processorName;
    public final String supportedArchitectures;

    public DeviceInfo(String processorName, String supportedArchitectures) {
        this.processorName = processorName;
        this.supportedArchitectures = supportedArchitectures;
    }

    public static synchronized DeviceInfo getInstance() {
        if (instance == null) {
            // Example: ABIs arm64-v8a and armeabi-v7a give the string "arm64-v8a, armeabi-v7a".
            instance = new DeviceInfo(readProcessorName(), TextUtils.join(", ", Build.SUPPORTED_ABIS));
        }
        return instance;
    }

    private static String readProcessorName() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    String name = line.substring(0, colon).trim();
                    String value = line.substring(colon + 1).trim();
                    // The first Hardware, model name or Processor line with a non-empty value
                    // wins, so the order of lines in the file decides which one is used.
                    if (!value.isEmpty() && (name.equals("Hardware") || name.equals("model name") || name.equals("Processor"))) {
                        return value;
                    }
                }
            }
        } catch (IOException e) {
        }
        // Reached when no such line exists or the file cannot be read, since the IOException is
        // swallowed.
        return Build.HARDWARE;
    }

    public String getProcessorName() {
        return processorName;
    }

    public String getSupportedArchitectures() {
        return supportedArchitectures;
    }
}
