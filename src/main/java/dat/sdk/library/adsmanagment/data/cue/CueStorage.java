/*
 * Keeps pending cues in arrival order as a queue. The constructor copies the given list; addCues
 * appends only cues not already stored (judged by Cue.equals); callers read the head with getFirst
 * and drop it with isEmptyAfterRemove.
 */
package dat.sdk.library.adsmanagment.data.cue;

import dat.sdk.library.common.logs.NLog;

import java.util.LinkedList;

public class CueStorage {
    private final LinkedList<Cue> storedCues;

    public CueStorage(LinkedList<Cue> cues) {
        storedCues = new LinkedList<>(cues);
    }

    public void addCues(LinkedList<Cue> newCues) {
        LinkedList<Cue> uniqueCues = new LinkedList<>();
        newCues.forEach(cue -> {
            // New cues are checked only against stored ones, so two equal cues in the same batch
            // are both kept.
            if (storedCues.contains(cue)) {
                NLog.printSctePublic("### The same CUE with id = " + cue.getCueDateRangeId());
            } else {
                NLog.printSctePublic("### Unique CUE with id = " + cue.getCueDateRangeId());
                uniqueCues.add(cue);
            }
        });
        storedCues.addAll(uniqueCues);
        // Only logs; no cue is removed.
        if (storedCues.size() > 3) {
            NLog.printSctePublic(">>> ALARM !!! TOO MANY CUES!");
        }
    }

    public Cue getFirst() {
        // LinkedList.getFirst throws NoSuchElementException when empty.
        return storedCues.getFirst();
    }

    /**
     * Returns true only when removing the head left the queue empty, and false for a queue that
     * was already empty.
     */
    public boolean isEmptyAfterRemove() {
        if (!storedCues.isEmpty()) {
            NLog.printSctePublic(">>> CUE with id " + storedCues.getFirst().getCueDateRangeId() + " will be removed");
            storedCues.pollFirst();
            return storedCues.isEmpty();
        }
        return false;
    }

    public boolean isEmpty() {
        return storedCues.isEmpty();
    }

    public boolean isNotEmpty() {
        return !storedCues.isEmpty();
    }

    public int size() {
        return storedCues.size();
    }
}
