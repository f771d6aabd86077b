package config;

/** The configuration of the product: the features it offers. */
public class ProductConfig {
    public final Features features;

    public ProductConfig(Features features) {
        this.features = features;
    }

    public Features getFeatures() {
        return features;
    }
}
