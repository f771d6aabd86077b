// Stand-in for the app's Adobe DRM manager over the Adobe RMSDK (proprietary): the app registers
// none, as Adobe sign-in is not supported.
package core.drm.adobe;

public class AdobeDrmManager {
}
