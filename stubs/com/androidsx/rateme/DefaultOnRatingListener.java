// Replacement for the androidsx rate-me library's default rating listener (com.androidsx:rate-me,
// not in the registry); the app only makes one and keeps its own.
package com.androidsx.rateme;

public class DefaultOnRatingListener {
}
