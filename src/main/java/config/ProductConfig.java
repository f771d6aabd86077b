/*
 * Wraps a Features object so the product configuration can be passed as one value.
 */
package config;

/** The product's configuration: its features. */
public class ProductConfig {
    public final Features features;

    public ProductConfig(Features features) {
        this.features = features;
    }

    public Features getFeatures() {
        return features;
    }
}
