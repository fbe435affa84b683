package tv.alnera.stb.fragments.videoFragm;

/**
 * Injector for VideoViewFragment.
 */
public interface VideoViewFragment_GeneratedInjector {
  /**
   * Injects the members into the provided {@link VideoViewFragment}.
   */
  void injectVideoViewFragment(VideoViewFragment videoViewFragment);
}
