/*
 * Lists the five ad slot kinds that the listener and controller callbacks take.
 */
package tv.alnera.stb.advertising;

public enum AdSlot {
  POSTROLL,
  PAUSEROLL,
  PREROLL,
  MIDROLL,
  EXIT_FS
}
