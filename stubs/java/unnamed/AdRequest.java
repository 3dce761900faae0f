// Stand-in for the ad library's ad request (what AdRequestBuilder.build() gives AdView.loadAd):
// it carries nothing, since the stand-in AdView loads nothing.
package unnamed;

public final class AdRequest {
}
