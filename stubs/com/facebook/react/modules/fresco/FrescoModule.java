package com.facebook.react.modules.fresco;

import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * Stand-in for React Native's stock image module, registered by MainReactPackage, and its
 * default Fresco configuration.
 */
public class FrescoModule extends ReactContextBaseJavaModule {
    public FrescoModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "FrescoModule";
    }

    public static ImagePipelineConfig.Builder getDefaultConfigBuilder(ReactContext context) {
        return ImagePipelineConfig.newBuilder(context.getApplicationContext());
    }
}
