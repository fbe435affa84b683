/*
 * Lets a component that extends it, such as ActivityC, inject a MainActivity.
 */
package tv.alnera.stb;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
