/*
 * Hilt entry point in the fragment component; through injectRegisterFragment the component fills
 * the fragment's @Inject fields.
 */
package tv.alnera.stb.fragments.loginRegister;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = RegisterFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface RegisterFragment_GeneratedInjector {
  void injectRegisterFragment(RegisterFragment registerFragment);
}
