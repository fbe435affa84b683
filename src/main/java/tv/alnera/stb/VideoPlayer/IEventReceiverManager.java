/*
 * Contract for registering and unregistering IEventReceiver listeners with some owner object.
 */
package tv.alnera.stb.VideoPlayer;

import tv.alnera.stb.fragments.videoFragm.IEventReceiver;

public interface IEventReceiverManager {
    void addEventReceiver(IEventReceiver eventReceiver);
    void removeEventReceiver(IEventReceiver eventReceiver);
}
