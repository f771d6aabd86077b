// Replacement for com.androidsx:rate-me's default rating listener (not in the registry).
package com.androidsx.rateme;

public class DefaultOnRatingListener {
}
