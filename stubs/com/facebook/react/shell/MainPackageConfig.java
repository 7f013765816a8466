package com.facebook.react.shell;

import com.facebook.imagepipeline.core.ImagePipelineConfig;

/**
 * Stand-in for React Native's MainPackageConfig: the settings of the main package, here its Fresco
 * configuration.
 */
public class MainPackageConfig {
    private final ImagePipelineConfig frescoConfig;

    public MainPackageConfig(ImagePipelineConfig frescoConfig) {
        this.frescoConfig = frescoConfig;
    }

    public ImagePipelineConfig getFrescoConfig() {
        return frescoConfig;
    }
}
