// Stand-in for the Adobe DRM manager (proprietary RMSDK): no Adobe sign-in.
package core.drm.adobe;

public class AdobeDrmManager {
}
