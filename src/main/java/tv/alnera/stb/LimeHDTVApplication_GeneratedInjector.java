package tv.alnera.stb;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * SingletonC implements this interface. Hilt_LimeHDTVApplication calls it to inject the
 * application.
 */
@OriginatingElement(
    topLevelClass = LimeHDTVApplication.class
)
@GeneratedEntryPoint
@InstallIn(SingletonComponent.class)
public interface LimeHDTVApplication_GeneratedInjector {
  void injectLimeHDTVApplication(LimeHDTVApplication limeHDTVApplication);
}
